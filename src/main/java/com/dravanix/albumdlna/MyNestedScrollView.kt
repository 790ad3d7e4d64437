/*
 * Lets a screen freeze a NestedScrollView. With setScrollable(false) both touch hooks return
 * false, so the view neither takes touches from its children nor scrolls itself.
 */
package com.dravanix.albumdlna

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/** A NestedScrollView that ignores touches while it is not scrollable. */
class MyNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

    /**
     * Starts as true, so the view behaves like a plain NestedScrollView until told otherwise.
     */
    private var scrollable = true

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scrollable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onTouchEvent(ev)
}
