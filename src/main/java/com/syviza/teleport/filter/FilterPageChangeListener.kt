/*
 * Reacts to page changes in the filter pager. It records the selected position on the activity,
 * maps it to a page type with CustomPagerAdapter.getItemId() and logs it. It passes that type to
 * the presenter only while TeleportApp holds a thumbnail.
 */
package com.syviza.teleport.filter

import androidx.viewpager.widget.ViewPager
import com.syviza.teleport.TeleportApp
import com.syviza.teleport.utils.LogUtils

internal class FilterPageChangeListener(private val activity: FilterActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) = Unit
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
    override fun onPageSelected(position: Int) {
        activity.currentPosition = position
        val filterType =
            activity.getBinding()?.viewPager?.adapter.let {
                // The cast requires the pager's adapter to be a CustomPagerAdapter; getItemId()
                // reduces the possibly very large position modulo the page count.
                it as CustomPagerAdapter
                val type = it.getItemId(activity.currentPosition)
                LogUtils.debug(this, "Filter type $type")
                type
            }
        // The presenter hears about page changes only once the segmented thumbnail is held.
        if (TeleportApp.getThumbnail() != null) activity.getPresenter().onPageChanged(filterType)
    }
}
