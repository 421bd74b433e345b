// Stand-in for com.reddit.indicatorfastscroll (not served by any registry): a column of the list's indicators; touching
// one scrolls the RecyclerView to the first item that carries it.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FastScrollerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var recyclerView: RecyclerView? = null
    private var getItemIndicator: (Int) -> FastScrollItemIndicator? = { null }

    /** Each indicator with the adapter position of the first item that carries it, in list order. */
    var itemIndicators: List<Pair<FastScrollItemIndicator, Int>> = emptyList()
        private set
    internal val listeners = mutableListOf<(FastScrollItemIndicator?, Float) -> Unit>()

    init {
        orientation = VERTICAL
    }

    fun setupWithRecyclerView(recyclerView: RecyclerView, getItemIndicator: (Int) -> FastScrollItemIndicator?) {
        this.recyclerView = recyclerView
        this.getItemIndicator = getItemIndicator
        // Only notifyDataSetChanged refreshes the column here, because the other
        // AdapterDataObserver callbacks do nothing by default; the library also reacts to item
        // range changes.
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateIndicators()
        })
        updateIndicators()
    }

    private fun updateIndicators() {
        val count = recyclerView?.adapter?.itemCount ?: 0
        itemIndicators = (0 until count).mapNotNull { pos -> getItemIndicator(pos)?.let { it to pos } }.distinctBy { it.first }
        removeAllViews()
        itemIndicators.forEach { (indicator, _) ->
            addView(TextView(context).apply {
                text = (indicator as FastScrollItemIndicator.Text).text
                gravity = Gravity.CENTER
            }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (itemIndicators.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val index = (event.y / height.coerceAtLeast(1) * itemIndicators.size).toInt().coerceIn(0, itemIndicators.size - 1)
                val (indicator, position) = itemIndicators[index]
                (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                    ?: recyclerView?.scrollToPosition(position)
                listeners.forEach { it(indicator, event.y) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listeners.forEach { it(null, event.y) }
        }
        return true
    }
}
