// Stand-in for com.reddit.indicatorfastscroll (not served by any registry): shows the indicator being touched on a
// FastScrollerView beside the finger.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class FastScrollerThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val thumb = TextView(context).apply {
        gravity = Gravity.CENTER
        visibility = INVISIBLE
    }

    init {
        addView(thumb, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setupWithFastScroller(fastScrollerView: FastScrollerView) {
        fastScrollerView.listeners += { indicator, y ->
            thumb.text = (indicator as? FastScrollItemIndicator.Text)?.text
            thumb.translationY = y - thumb.height / 2f
            thumb.visibility = if (indicator == null) INVISIBLE else VISIBLE
        }
    }
}
