/*
 * Every touch goes to a ScaleGestureDetector whose listener scales the view itself about the
 * pinch's focus point.
 */
package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** An image view that the user zooms with two fingers. */
class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val zoom = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            pivotX = detector.focusX
            pivotY = detector.focusY
            // The scale is clamped to 1–5: at 4, a factor of 1.5 gives 6, which is kept at 5;
            // zooming out stops at the original size.
            scaleX = (scaleX * detector.scaleFactor).coerceIn(1f, 5f)
            scaleY = scaleX
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        zoom.onTouchEvent(event)
        // Claiming every event keeps the gesture's events coming to this view.
        return true
    }
}
