/*
 * Draws a close button: a stroked outline with an × of two diagonals centred inside it. The
 * outline is either a rounded rectangle that fills the bounds or a circle fitted to the shorter
 * side. Both shapes use the one colour and stroke width given to the constructor. Alpha and
 * colour-filter changes go to both paints, so the outline and the cross always change together.
 */
package xyz.calretra.amps.adapter.jd.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <b>Description:<b/>关闭按钮
 */
public class JDCloseDrawable extends Drawable {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint xPaint;
    private final int borderWidth;
    private final int shapeRadius;
    private final int xMarginBorderPx;

    public JDCloseDrawable(int borderWidth, int radius, int xMarginBorderPx, int color) {
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        xPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xPaint.setColor(color);
        xPaint.setStyle(Paint.Style.STROKE);
        xPaint.setStrokeWidth(borderWidth);

        this.borderWidth = borderWidth;
        this.shapeRadius = radius;
        this.xMarginBorderPx = xMarginBorderPx;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        int size = Math.min(bounds.width(), bounds.height());

        // A positive radius selects the rounded rectangle, and zero or a negative value falls back
        // to the circle. The half-border inset keeps the centred stroke inside the bounds instead
        // of clipping half of it.
        if (shapeRadius > 0) {
            canvas.drawRoundRect(
                    bounds.left + borderWidth / 2f,
                    bounds.top + borderWidth / 2f,
                    bounds.right - borderWidth / 2f,
                    bounds.bottom - borderWidth / 2f,
                    shapeRadius,
                    shapeRadius,
                    borderPaint
            );
        } else {
            canvas.drawCircle(centerX, centerY, size / 2f - borderWidth / 2f, borderPaint);
        }

        // The int sum is doubled before it widens to float, so each side of the cross loses the
        // border plus the margin. For the interstitial close view at density 3, the bounds are
        // 60×45 px, so size is 45; with border 3 and margin 10 this gives 26, which leaves a 19 px
        // cross.
        float xPadding = (borderWidth + xMarginBorderPx) * 2; // 减去边框宽度与边距之和的两倍
        // If size is smaller than xPadding, xSize goes negative, and the lines swap their end
        // points but are still drawn.
        float xSize = size - xPadding;
        float start = centerX - xSize / 2f;
        float end = centerX + xSize / 2f;
        float startY = centerY - xSize / 2f;
        float endY = centerY + xSize / 2f;

        // 绘制两条对角线交叉为“×”
        canvas.drawLine(start, startY, end, endY, xPaint);
        canvas.drawLine(end, startY, start, endY, xPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
        xPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        xPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
