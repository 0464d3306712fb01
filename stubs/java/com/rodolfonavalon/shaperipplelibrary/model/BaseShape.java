// Stand-in for ShapeRipple's shape type (the library is not served): draws one ripple.
package com.rodolfonavalon.shaperipplelibrary.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseShape {
    public abstract void draw(Canvas canvas, float x, float y, float radius, Paint paint);
}
