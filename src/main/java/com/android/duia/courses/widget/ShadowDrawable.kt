/*
 * Draws a solid rounded rectangle with a paint shadow layer, for use as a view background. The
 * companion sets it on a view in software rendering. onBoundsChange then fits the shape inside the
 * bounds, and draw paints it with the shadowing paint.
 */
package com.android.duia.courses.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View

/**
 * A rounded rectangle of one colour casting a shadow, inset by the shadow's radius so the shadow
 * stays inside the bounds.
 */
class ShadowDrawable private constructor(
    shapeColor: Int,
    private val shapeRadius: Int,
    shadowColor: Int,
    private val shadowRadius: Int,
    private val offsetX: Int,
    private val offsetY: Int
) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = shapeColor
        // The shadow is blurred by shadowRadius and moved by offsetX/offsetY relative to the
        // shape.
        setShadowLayer(shadowRadius.toFloat(), offsetX.toFloat(), offsetY.toFloat(), shadowColor)
    }
    private val rect = RectF()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The shape is shifted against the offset so that its shadow exactly fills the bounds. For
        // example, bounds 0..100, radius 10 and offsetX 4 give a shape of 6..86; the shadow then
        // lies at 10..90, and its blur reaches 0..100.
        rect.set(
            (bounds.left + shadowRadius - offsetX).toFloat(),
            (bounds.top + shadowRadius - offsetY).toFloat(),
            (bounds.right - shadowRadius - offsetX).toFloat(),
            (bounds.bottom - shadowRadius - offsetY).toFloat()
        )
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, shapeRadius.toFloat(), shapeRadius.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * The corners and the shadow are partly transparent, so the drawable never reports itself as
     * opaque.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        /** Gives [view] this drawable as its background (shadow layers need a software layer). */
        @JvmStatic
        fun setShadowDrawable(
            view: View, shapeColor: Int, shapeRadius: Int, shadowColor: Int,
            shadowRadius: Int, offsetX: Int, offsetY: Int
        ) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            view.background =
                ShadowDrawable(shapeColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY)
        }
    }
}
