package com.ixnerex.whitelabel.home.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.ixnerex.whitelabel.home.domain.BottomNavigation

/**
 * A row with one item per tab of the country. The selected item is shown bold and fully opaque.
 * A tap on the selected item reports a reselection; a tap on another selects it as a user action.
 */
class BottomNavigationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnNavigationItemSelectedListener {
        fun onNavigationItemSelected(index: Int, previousIndex: Int, userAction: Boolean)
        fun onNavigationItemReselected(index: Int)
    }

    private var listener: OnNavigationItemSelectedListener? = null

    var selectedIndex = -1
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setListener(listener: OnNavigationItemSelectedListener) {
        this.listener = listener
    }

    fun setNavigation(navigation: BottomNavigation, countryCode: String?) {
        removeAllViews()
        selectedIndex = -1
        val padding = (12 * resources.displayMetrics.density).toInt()
        navigation.getItems(countryCode).forEachIndexed { index, item ->
            val itemView = TextView(context).apply {
                text = item.title
                gravity = Gravity.CENTER
                setPadding(0, padding, 0, padding)
                setOnClickListener { onItemClicked(index) }
            }
            addView(itemView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        updateItems()
    }

    fun setSelectedItem(index: Int, runListener: Boolean) {
        val previousIndex = select(index)
        if (runListener) {
            listener?.onNavigationItemSelected(index, previousIndex, false)
        }
    }

    private fun onItemClicked(index: Int) {
        if (index == selectedIndex) {
            listener?.onNavigationItemReselected(index)
        } else {
            val previousIndex = select(index)
            listener?.onNavigationItemSelected(index, previousIndex, true)
        }
    }

    /** Returns the index selected before. */
    private fun select(index: Int): Int {
        val previousIndex = selectedIndex
        selectedIndex = index
        updateItems()
        return previousIndex
    }

    private fun updateItems() {
        children.forEachIndexed { index, itemView ->
            val selected = index == selectedIndex
            itemView.isSelected = selected
            itemView.alpha = if (selected) 1f else 0.6f
            (itemView as TextView).setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
