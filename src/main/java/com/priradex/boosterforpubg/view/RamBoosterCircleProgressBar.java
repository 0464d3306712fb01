/*
 * Custom view with three parts: a grey full ring, an orange arc that sweeps progress percent of
 * 360 degrees, and the percentage written in the centre. setProgress stores the value and
 * invalidates the view, and onDraw repaints from it. The three paints and the bounds rectangle are
 * created once and reused on every draw.
 */
package com.priradex.boosterforpubg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priradex.boosterforpubg.util.RamBoosterUtil;

/**
 * A ring with an arc over it for the progress percent, which is also written in its middle.
 */
public class RamBoosterCircleProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int progress;

    public RamBoosterCircleProgressBar(Context context) {
        this(context, null);
    }

    public RamBoosterCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring and the arc share one 10 dp stroke, so the arc lies exactly over the ring.
        float strokeWidth = RamBoosterUtil.dp2px(getResources(), 10);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFF6F00);
        textPaint.setTextSize(RamBoosterUtil.sp2px(getResources(), 28f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    /**
     * Example: 75 gives a 270-degree arc that starts at the top and ends at the nine o'clock
     * position. The division by 100f keeps fractions, so the sweep is not truncated to whole
     * multiples.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path. Insetting by half the width keeps the outer half inside
        // the view; with a 20 px stroke the inset is 10 px.
        float inset = ringPaint.getStrokeWidth() / 2;
        // The bounds follow the view's width and height, so a view that is not square draws an
        // oval.
        ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        // The arc starts at the top and runs clockwise.
        canvas.drawArc(ringBounds, -90, 360 * progress / 100f, false, arcPaint);
        // ascent is negative and descent is positive. Subtracting their mean from mid-height puts
        // the glyphs' visual centre, not their baseline, at the middle of the view.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, textY, textPaint);
    }
}
