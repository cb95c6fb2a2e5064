/*
 * Fills a pointy-top regular hexagon, centred in the drawable's bounds, with one colour.
 * onBoundsChange rebuilds the path from the bounds, the padding and the stroke width, and draw
 * only fills the stored path, so nothing appears until bounds are set.
 */
package com.selvabex.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 六边形背景：在边界内居中填充一个顶点朝上的正六边形（与 SexAngleView 同样朝向），
 * 描边宽度使图形向内收，offPadding 为四周留白。
 */
public class SexangleDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mStrokeWidth;
    private final int mOffPadding;
    private Path mPath = new Path();

    /**
     * @param strokeWidth 描边宽度(px)，六边形按它向内收
     * @param colorId     填充颜色资源
     * @param offPadding  四周留白(px)
     */
    public SexangleDrawable(Context context, int strokeWidth, int colorId, int offPadding) {
        mStrokeWidth = strokeWidth;
        mOffPadding = offPadding;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(context.getResources().getColor(colorId));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        float width = bounds.width() - mOffPadding * 2;
        float height = bounds.height() - mOffPadding * 2;
        double sqrt3 = Math.sqrt(3);
        // 外半径取宽高中较小一半，图形在边界内居中
        float outRadius = Math.min(width, height) / 2;
        // Cutting the circumradius by strokeWidth / sqrt(3) moves every side inward by half the
        // stroke width. Example: 100x100 bounds, no padding, stroke 6 gives outRadius 50 and
        // innerRadius about 46.54.
        float innerRadius = outRadius - (float) (mStrokeWidth / sqrt3);
        // Half the hexagon's width, innerRadius * sqrt(3) / 2; for innerRadius 46.54 it is about
        // 40.3.
        float x = (float) (innerRadius / 2 * sqrt3);
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
        mPath = new Path();
        // Starts at the top vertex and goes clockwise: the two right vertices, the bottom one,
        // then the two left ones.
        mPath.moveTo(cx, cy - innerRadius);
        mPath.lineTo(cx + x, cy - innerRadius / 2);
        mPath.lineTo(cx + x, cy + innerRadius / 2);
        mPath.lineTo(cx, cy + innerRadius);
        mPath.lineTo(cx - x, cy + innerRadius / 2);
        mPath.lineTo(cx - x, cy - innerRadius / 2);
        mPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since everything outside the hexagon stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
