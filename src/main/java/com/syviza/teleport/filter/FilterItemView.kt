/*
 * A filter list cell: a vertical LinearLayout that inflates itemview_filter through data binding,
 * shows a Filter and marks it as selected by toggling an icon view. FilterListAdapter calls
 * setSize() on each new cell to give it side margins and a square inner container.
 */
package com.syviza.teleport.filter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.syviza.teleport.R
import com.syviza.teleport.databinding.ItemBindingBase
import com.syviza.teleport.filter2.Filter

class FilterItemView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    var binding: ItemBindingBase? = null

    init {
        orientation = VERTICAL
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.itemview_filter, this, true)
    }

    fun bind(item: Filter, selected: Boolean) {
        binding?.setItem(item)
        // GONE rather than INVISIBLE, so an unselected cell reserves no space for the icon.
        binding?.iconView?.visibility = if (selected) VISIBLE else GONE
    }

    fun setSize(itemSize: Int) {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            marginStart = resources.getDimensionPixelOffset(R.dimen.item_filter_margin)
            marginEnd = resources.getDimensionPixelOffset(R.dimen.item_filter_margin)
            gravity = Gravity.CENTER
        }
        // The inner container is a square with itemSize on each side, centered in the cell.
        binding?.container?.layoutParams = LinearLayout.LayoutParams(
            itemSize,
            itemSize
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    companion object
}
