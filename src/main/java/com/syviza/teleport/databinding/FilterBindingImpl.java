/*
 * Concrete binding for the filter layout that observes no fields and only wires up clicks. Its
 * dirty flags use bit 1 for a new presenter and bit 2 for a full invalidation. executeBindings
 * attaches the five click listeners only when bit 2 is set. Each ClickListener carries a position,
 * which onItemClick routes to the matching FilterPresenter method, doing nothing while no
 * presenter is set.
 */
package com.syviza.teleport.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.syviza.teleport.filter.FilterPresenter;
import com.syviza.teleport.click.ClickListener;
import com.syviza.teleport.util.view.BlurImageView;
import com.syviza.teleport.util.view.CollageImageView;
import com.syviza.teleport.util.view.NonSwipeableViewPager;
import com.syviza.teleport.util.view.ProgressView;

public class FilterBindingImpl extends FilterBindingBase implements ClickListener.OnItemClickListener{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root of the inflated layout, taken from slot 0.
     */
    private final ConstraintLayout rootLayout;
    /**
     * The three floating buttons (slots 2 to 4) and the back image (slot 5) are private here
     * because the base class exposes no fields for them.
     */
    private final FloatingActionButton fabFirst;
    private final FloatingActionButton fabSecond;
    private final FloatingActionButton fabThird;
    private final ImageView backImage;
    private final android.view.View.OnClickListener onClickFifth;
    private final android.view.View.OnClickListener onClickThird;
    private final android.view.View.OnClickListener onClickFourth;
    private final android.view.View.OnClickListener onClickFirst;
    private final android.view.View.OnClickListener onClickSecond;
    /**
     * Pending-work bits guarded by synchronized(this). They start at -1, and markAllDirty in the
     * constructor narrows them to 2.
     */
    private long dirtyFlags;

    @Override
    public void setFilter(FilterPresenter filter) {
        this.filter = filter;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        // 2 is the variable id that setVariable maps to the filter.
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized(this) {
            flags = this.dirtyFlags;
            // Clearing under the lock keeps any bits set during this pass for the next one.
            this.dirtyFlags = 0L;
        }

        FilterPresenter filter = this.filter;

        // Worked example: after construction flags is 2, so the listeners attach. A later
        // setFilter sets only bit 1, and 1 & 2 is 0, so the listeners are not attached again.
        if ((flags & 2L) != 0L) {
            this.fabButton.setOnClickListener(this.onClickFirst);
            this.fabFirst.setOnClickListener(this.onClickSecond);
            this.fabSecond.setOnClickListener(this.onClickThird);
            this.fabThird.setOnClickListener(this.onClickFourth);
            this.backImage.setOnClickListener(this.onClickFifth);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        markAllDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 2) {
            setFilter((FilterPresenter) variable);
            return true;
        }
        return false;
    }

    public void markAllDirty() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bit 1 is replaced by 2.
            this.dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With localFieldCount 0, nothing is registered that could report a change.
        return false;
    }

    public FilterBindingImpl( DataBindingComponent bindingComponent,  View root) {
        // mapBindings fills 16 slots. Tagged views take slots 0 to 5, and sViewsWithIds supplies
        // slots 6 to 15.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent , root, 16, sIncludes, sViewsWithIds));

    }

    private FilterBindingImpl( DataBindingComponent bindingComponent,  View root,  Object[] bindings) {
        super(bindingComponent, root, 0,
                (BlurImageView)bindings[10],
                (FloatingActionButton)bindings[1],
                (CollageImageView)bindings[11],
                (RelativeLayout)bindings[9],
                (FloatingActionMenu)bindings[12],
                (FrameLayout)bindings[13],
                (NonSwipeableViewPager)bindings[8],
                (RecyclerTabLayout)bindings[7],
                (RelativeLayout)bindings[14],
                (RelativeLayout)bindings[6],
                (ProgressView)bindings[15]);
        // -1 marks every bit until markAllDirty at the end sets the flags to 2.
        this.dirtyFlags = (long)-1;
        this.fabButton.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.fabFirst = (FloatingActionButton)bindings[2];
        this.fabFirst.setTag(null);
        this.fabSecond = (FloatingActionButton)bindings[3];
        this.fabSecond.setTag(null);
        this.fabThird = (FloatingActionButton)bindings[4];
        this.fabThird.setTag(null);
        this.backImage = (ImageView)bindings[5];
        this.backImage.setTag(null);
        setRootTag(root);
        this.onClickFifth = new ClickListener(this, 5);

        this.onClickThird = new ClickListener(this, 3);
        this.onClickFourth = new ClickListener(this, 4);
        this.onClickFirst = new ClickListener(this, 1);
        this.onClickSecond = new ClickListener(this, 2);
        // The listeners are built first, so the first executeBindings pass attaches non-null
        // listeners.
        this.markAllDirty();
    }

    @Override
    public final void onItemClick(int position, View view) {
        FilterPresenter filter;
        // Routing: 1 fabButton to onFabButtonClicked, 2 fabFirst to onFirstFabClicked, 3 fabSecond
        // to onSecondFabClicked, 4 fabThird to onThirdFabClicked, 5 backImage to
        // onBackImageClicked.
        switch(position) {
            case 1:
                filter = this.filter;
                if (filter != null) {
                    filter.onFabButtonClicked();
                }
                return;
            case 2:
                filter = this.filter;
                if (filter != null) {
                    filter.onFirstFabClicked();
                }
                return;
            case 3:
                filter = this.filter;
                if (filter != null) {
                    filter.onSecondFabClicked();
                }
                return;
            case 4:
                filter = this.filter;
                if (filter != null) {
                    filter.onThirdFabClicked();
                }
                return;
            case 5:
                filter = this.filter;
                if (filter != null) {
                    filter.onBackImageClicked();
                }
            default:
        }
    }

    static {
        // Each entry maps a view id to a slot from 6 to 15, in the order the constructor casts
        // them; slot 11 is R.id.image.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131230980, 6);
        sViewsWithIds.put(2131230950, 7);
        sViewsWithIds.put(2131230949, 8);
        sViewsWithIds.put(2131230885, 9);
        sViewsWithIds.put(2131230788, 10);
        sViewsWithIds.put(com.syviza.teleport.R.id.image, 11);
        sViewsWithIds.put(2131230913, 12);
        sViewsWithIds.put(2131230947, 13);
        sViewsWithIds.put(2131230963, 14);
        sViewsWithIds.put(2131231109, 15);
    }
}
