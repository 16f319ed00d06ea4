/*
 * Builds the pages of a horizontal filter pager and connects each page's controls to a
 * FilterPresenter and an AdTrigger. A page's position is reduced modulo the page count, and its
 * layout and title are looked up in two parallel arrays. createPage() then branches on the title
 * string to set up that page. List pages use FilterListAdapter, whose click callback updates
 * presenter state and scrolls the chosen item into place. Restoring a saved selection goes through
 * the same callback with its scroll flag false, so the ad trigger is not called. LUT pages
 * register a selection handler with the presenter, and destroyItem() removes it again.
 */
package com.syviza.teleport.filter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.PagerAdapter
import com.syviza.teleport.R
import com.syviza.teleport.ads.AdTrigger
import com.syviza.teleport.core.ItemAdapter
import com.syviza.teleport.core.ItemViewHolder
import com.syviza.teleport.filter2.Filter

class CustomPagerAdapter(
    val context: Context,
    val presenter: FilterPresenter,
    val adManager: AdTrigger
) :
    PagerAdapter() {

    companion object {
        /**
         * Read in step with getTitleIds(): the same index picks a page's layout and its title, and
         * both arrays are indexed with position modulo this array's size, so the two must keep the
         * same length, seven here.
         */
        fun getLayoutIds() = intArrayOf(
            R.layout.tab_filter,
            R.layout.tab_filter,
            R.layout.tab_filter,
            R.layout.tab_menu_collage,
            R.layout.tab_intensity,
            R.layout.tab_filter,
            R.layout.tab_filter
        )

        fun getTitleIds() = intArrayOf(
            R.string.tab_menu_filter,
            R.string.tab_menu_custom_lut,
            R.string.tab_menu_lut,
            R.string.tab_menu_frame,
            R.string.tab_menu_background,
            R.string.tab_menu_blend,
            R.string.tab_menu_shot
        )

        /**
         * True for the values 4, 5 and 6 only; isCollageMode() below answers for exactly the same
         * set.
         */
        fun isHairMode(filter: Long): Boolean {
            return filter == 4L
                    || filter == 5L
                    || filter == 6L
        }

        fun isCollageMode(filter: Long) = isHairMode(filter)
    }

    /**
     * Half the screen width in pixels, the point that list items are scrolled toward.
     */
    val halfWidth: Int
    /**
     * Screen height minus a 3:4 area spanning the full width; it is also handed to each
     * FilterListAdapter, which sizes its items from it.
     */
    private val offset: Int

    init {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // For a 1080 x 1920 screen, 1080 * 1.33 = 1436.4 truncates to 1436, so offset = 484 and
        // halfWidth = 540.
        display.getSize(size)
        // Height left over below a 3:4 preview of the full screen width
        offset = size.y - (size.x * 1.33f).toInt()
        halfWidth = size.x / 2
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The view leaves the container first; findViewById below still searches the detached page
        // for its list.
        container.removeView(item as View)
        // A LUT page's selection handler goes with its page.
        val adapter = item.findViewById<RecyclerView>(R.id.recycler_view)?.adapter
        presenter.filterListeners.removeAll { (it as? FilterSelectHandler)?.adapter == adapter }
    }

    override fun getCount(): Int {
        // The main flavours page endlessly; positions wrap around the page list
        return if ("mainapp".contains("main")) Integer.MAX_VALUE else getLayoutIds().size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles repeat every seven positions: position 10 gives 10 % 7 = 3, the tab_menu_frame
        // title.
        return context.getString(getTitleIds()[position % getLayoutIds().size])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Each call inflates a fresh page for the reduced index, 0 to 6.
        return createPage(container, position % getLayoutIds().size)
    }

    /**
     * instantiateItem() returns the page view itself, so a view belongs to an item only when the
     * two are the same object.
     */
    override fun isViewFromObject(view: View, item: Any) = view == item

    /**
     * If container is null, the page is inflated without a parent and added nowhere. position must
     * already lie in 0 until getLayoutIds().size, because it indexes the layout array directly.
     */
    fun createPage(container: ViewGroup?, position: Int): View {
        val layout = LayoutInflater.from(context).inflate(getLayoutIds()[position], container, false)
        container?.addView(layout)

        @Suppress("NestedLambdaShadowedImplicitParameter")
        when (getPageTitle(position)) {
            context.getString(R.string.tab_menu_filter) -> {
                val recyclerView = layout.findViewById<RecyclerView>(R.id.recycler_view).apply {
                    layoutManager = LinearLayoutManager(
                        this@CustomPagerAdapter.context, LinearLayoutManager.HORIZONTAL, false
                    )
                }

                // Acts only when the tapped filter differs from the pending one, so tapping the
                // current filter again does nothing. The lambda's offset parameter shadows the
                // field and is the offset supplied with each click.
                val adapter = FilterListAdapter(offset) { filter, index, offset, scroll ->
                    if (filter != presenter.pendingFilter) {
                        if (scroll) adManager.onFilterApplied()
                        presenter.previewFilter(filter)
                        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            index, halfWidth - offset
                        )
                    }
                }
                presenter.hairColorFilters.apply {
                    // first() throws if hairColorFilters is empty, so this list needs at least one
                    // entry when no filter is pending.
                    if (presenter.pendingFilter == null) {
                        presenter.setHairColorFilter(this.first())
                    }
                    adapter.addItems(this)
                    // Restoring through selectItem() hands the listener the pending filter itself,
                    // so the guard above skips preview and scroll and only the highlight moves.
                    // Index 0 is already highlighted by default, hence the check.
                    presenter.pendingFilter?.let {
                        adapter.selectedPosition = indexOf(it)
                        if (adapter.selectedPosition != 0) {
                            adapter.selectItem(adapter.selectedPosition)
                        }
                    }
                }
                recyclerView.adapter = adapter
            }
            context.getString(R.string.tab_menu_blend) -> {
                val recyclerView = layout.findViewById<RecyclerView>(R.id.recycler_view).apply {
                    layoutManager = LinearLayoutManager(
                        this@CustomPagerAdapter.context, LinearLayoutManager.HORIZONTAL, false
                    )
                }

                val adapter = FilterListAdapter(offset) { filter, index, offset, scroll ->
                    if (filter != presenter.pendingCategory) {
                        if (scroll) adManager.onFilterApplied()
                        presenter.pendingCategory = filter
                        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            index, halfWidth - offset
                        )
                    }
                }
                presenter.categories.apply {
                    // updateCategory() is called instead of assigning pendingCategory; if
                    // pendingCategory is still null afterwards, the restore step below is skipped.
                    if (presenter.pendingCategory == null) presenter.updateCategory(this.first())
                    adapter.addItems(this)
                    presenter.pendingCategory?.let {
                        adapter.selectedPosition = indexOf(it)
                        if (adapter.selectedPosition != 0) {
                            adapter.selectItem(adapter.selectedPosition)
                        }
                    }
                }
                recyclerView.adapter = adapter
            }
            context.getString(R.string.tab_menu_lut),
            context.getString(R.string.tab_menu_custom_lut) -> {
                // Change animations are turned off, so the pair of notifyItemChanged() calls in
                // selectItem() redraws the old and new selection without a cross-fade. The cast
                // assumes the list keeps an animator derived from SimpleItemAnimator.
                val recyclerView = layout.findViewById<RecyclerView>(R.id.recycler_view).apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(
                        this@CustomPagerAdapter.context, LinearLayoutManager.HORIZONTAL, false
                    )
                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                }

                // No equality guard here: every tap, including a repeat, calls replaceCollageFilter().
                val adapter = FilterListAdapter(offset) { filter, index, offset, scroll ->
                    if (scroll) adManager.onFilterApplied()
                    // With the offset 0 that selectItem() passes by default, halfWidth - 0 puts
                    // the item's start at the middle of the screen, for example at 540 px on a
                    // screen 1080 px wide.
                    presenter.replaceCollageFilter(filter)
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        index, halfWidth - offset
                    )
                }
                presenter.hairColorFilters.apply {
                    adapter.addItems(this)
                    // The handler is stored in presenter.filterListeners as a (Filter) -> Unit.
                    // destroyItem() takes it out again by matching this adapter, so it is dropped
                    // along with the page.
                    presenter.filterListeners.add(FilterSelectHandler(adapter, this) as (Filter) -> Unit)
                }
                recyclerView.adapter = adapter
            }
            context.getString(R.string.tab_menu_shot),
            context.getString(R.string.tab_menu_category) -> {
                val recyclerView = layout.findViewById<RecyclerView>(R.id.recycler_view).apply {
                    layoutManager = LinearLayoutManager(
                        this@CustomPagerAdapter.context, LinearLayoutManager.HORIZONTAL, false
                    )
                }

                val adapter = FilterListAdapter(offset) { filter, index, offset, scroll ->
                    if (scroll) adManager.onFilterApplied()
                    // Unlike the filter page, restoring a selection below also calls
                    // applyBackgroundFilter(), with the same filter.
                    presenter.applyBackgroundFilter(filter)
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        index, halfWidth - offset
                    )
                }
                (if ("mainapp" != "lowpoly") presenter.backgroundFilters
                else presenter.pendingFilters)
                    .apply {
                        // presenter.filter defaults to the first list entry, and first() throws on
                        // an empty list. The restore below then highlights presenter.filter and,
                        // if it is not at index 0, applies it again through the listener.
                        if (presenter.filter == null) presenter.filter = this.first()
                        adapter.addItems(this)
                        presenter.filter?.let {
                            adapter.selectedPosition = indexOf(it)
                            if (adapter.selectedPosition != 0) {
                                adapter.selectItem(adapter.selectedPosition)
                            }
                        }
                    }
                recyclerView.adapter = adapter
            }
            context.getString(R.string.tab_menu_frame) -> {
                val seekBar = layout.findViewById<SeekBar>(R.id.seekbar_title)
                // IntensitySeekListener receives this adapter, not the presenter.
                seekBar.setOnSeekBarChangeListener(IntensitySeekListener(this))
                // Only whether getSelectedPosition() yields a non-null value matters: the progress
                // is then set to 50 whatever that value is, and left untouched when the view or
                // the value is null.
                presenter.view?.getSelectedPosition()?.let {
                    seekBar.progress = 50
                }
            }
            context.getString(R.string.tab_menu_background) -> {

                val blackshotLayerLayout = layout.findViewById<View>(R.id.image)
                // The safe call leaves the page without a click handler when its layout has no
                // R.id.image view.
                blackshotLayerLayout?.setOnClickListener(ApplyClickListener(this))

            }
            context.getString(R.string.app_name) -> {
                val button = layout.findViewById<View>(R.id.button)
                // Same click handler type as the background page, here attached to R.id.button if
                // the layout has one.
                button?.setOnClickListener(ApplyClickListener(this))
            }
        }
        return layout
    }

    /**
     * parentWidth receives the pager's offset value, not a width. Items are squares of 45% of it,
     * e.g. 0.45 * 484 = 217.8, truncated to 217 px. The listener gets the filter, its index, an
     * offset and a flag that selectItem() always sets to false.
     */
    class FilterListAdapter(
        private val parentWidth: Int,
        val listener: (Filter, Int, Int, Boolean) -> Unit
    ) : ItemAdapter<Filter>() {
        /**
         * Index of the highlighted item; it starts at 0, so the first item is highlighted without
         * any call to selectItem().
         */
        var selectedPosition = 0
        /**
         * The offset that selectItem() passes to the listener; it stays 0 unless it is set from
         * outside the class.
         */
        var scrollOffset = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val filterItemView = FilterItemView(parent.context)
            filterItemView.setSize((0.45f * parentWidth).toInt())
            return ItemViewHolder(filterItemView)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            (holder.itemView as FilterItemView).bind(getItem(position)!!, selectedPosition == position)
            // A new click listener is attached on each bind so that it carries the position this
            // holder was bound to.
            holder.itemView.setOnClickListener(
                FilterItemClickListener(
                    this,
                    position,
                    holder
                )
            )
        }

        /**
         * Order matters: selectedPosition changes before the old row is notified, so that row
         * rebinds as unhighlighted, and the listener runs before the new row is notified.
         * getItem(position)!! throws if the position has no item.
         */
        fun selectItem(position: Int) {
            val oldSelection = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldSelection)
            listener(getItem(position)!!, position, scrollOffset, false)
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Maps a pager position to a fixed numeric page type through its title, e.g. position 10 → 10
     * % 7 = 3 → the frame title → 1. A title outside the list falls to 0, the same value as the
     * shot page.
     */
    fun getItemId(position: Int): Long {
        return when (getPageTitle(position)) {
            context.getString(R.string.tab_menu_shot) -> 0
            context.getString(R.string.tab_menu_frame) -> 1
            context.getString(R.string.tab_menu_background) -> 2
            context.getString(R.string.tab_menu_category) -> 3
            context.getString(R.string.tab_menu_filter) -> 4
            context.getString(R.string.tab_menu_lut) -> 5
            context.getString(R.string.tab_menu_custom_lut) -> 6
            context.getString(R.string.app_name) -> 7
            context.getString(R.string.tab_menu_blend) -> 8
            else -> 0
        }
    }

}
