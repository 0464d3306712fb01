// Stand-in for ShapeRipple's Circle (the library is not served): a ripple drawn as a circle.
package com.rodolfonavalon.shaperipplelibrary.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Circle extends BaseShape {
    @Override
    public void draw(Canvas canvas, float x, float y, float radius, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
