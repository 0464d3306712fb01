// Stand-in for ShapeRipple (the library is not served): a view that draws its shape growing from
// its centre and fading, again and again, until it is detached.
package com.rodolfonavalon.shaperipplelibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rodolfonavalon.shaperipplelibrary.model.BaseShape;
import com.rodolfonavalon.shaperipplelibrary.model.Circle;

public class ShapeRipple extends View {
    private static final int RIPPLE_COUNT = 3;
    private static final long RIPPLE_DURATION = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseShape rippleShape = new Circle();
    private ValueAnimator animator;
    private float progress;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub takes its colour, ripple count and cycle length only from these fixed values
        // and reads no ripple settings from attrs, unlike ShapeRipple, which reads its colour,
        // count and duration from the layout's attributes.
        paint.setColor(0xFF4FC3F7);
    }

    public void setRippleShape(BaseShape rippleShape) {
        this.rippleShape = rippleShape;
    }

    public void startRipple() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The ripples are spread evenly over one cycle; each fades as it grows.
            float step = (progress + (float) i / RIPPLE_COUNT) % 1f;
            paint.setAlpha((int) (255 * (1f - step)));
            rippleShape.draw(canvas, getWidth() / 2f, getHeight() / 2f, maxRadius * step, paint);
        }
    }
}
