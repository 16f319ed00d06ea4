/*
 * Pushes one Filter into its views. setItem stores the item, marks it dirty and requests a rebind,
 * and executeBindings then writes the item's thumbnail resource and name to the badge and title
 * views. A dirty-flag long, guarded by the instance lock, records what still needs binding. The
 * private constructor maps the views, clears their tags and forces the first full bind.
 */
package com.syviza.teleport.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syviza.teleport.R;
import com.syviza.teleport.filter.FilterImageUtilsKt;
import com.syviza.teleport.filter2.Filter;

/**
 * Binds a Filter item to the badge image and title text. Only the check icon is looked up by ID,
 * landing in slot 3 of the four-slot bindings array; the root is the container.
 */
public class FilterBinding extends ItemBindingBase {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    // Views with IDs (non-merged only)
    private static final SparseIntArray viewsWithIds;
    
    static {
        viewsWithIds = new SparseIntArray();
        FilterBinding.viewsWithIds.put(R.id.icon_view, 3);
    }
    
    /**
     * Starts with every bit set, so a new binding counts as fully pending. Bit 0 marks a new item
     * and bit 1 marks invalidateAll.
     */
    private long dirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    
    public FilterBinding(final DataBindingComponent bindingComponent, final View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, FilterBinding.includes, FilterBinding.viewsWithIds));
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags under the lock means a setItem that races with this pass
        // sets its bit again and gets another pass, so the change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final Filter item = this.item;
        int thumbRes = 0;
        String name = null;
        // Both bits call for the item-driven views. After setItem the flags are 1 and after
        // invalidateAll they are 2, and either gives a nonzero result against 3.
        final long itemFlags = dirtyFlags & 0x3L;
        if (itemFlags != 0L) {
            // A null item leaves thumbRes at 0 and name at null, and these defaults are still
            // written to the views below.
            if (item != null) {
                thumbRes = item.getThumbRes();
                name = item.getName();
            }
        }
        if (itemFlags != 0L) {
            FilterImageUtilsKt.loadRoundedImage(this.badgeView, thumbRes);
            TextViewBindingAdapter.setText(this.titleView, name);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 0 is replaced. Bit 1 alone still passes
            // the 0x3 test in executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // ID 1 is the item. Any other ID returns false, meaning unhandled.
        if (variableId == 1) {
            setItem((Filter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(final Filter item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Property ID 1 is the same ID that setVariable accepts.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    private FilterBinding(final DataBindingComponent bindingComponent, final View[] roots, final Object[] bindings) {
        // mapBindings fills slots 0 to 2 from the layout and slot 3 from the icon_view ID
        // registered above. These casts fail if the layout's view types differ.
        super(bindingComponent, roots[0], 0, (ImageView)bindings[3], (ImageView)bindings[1], (FrameLayout)bindings[0], (TextView)bindings[2]);
        this.badgeView.setTag(null);
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.setRootTag(roots);
        // Schedules the first bind even before any item is set.
        this.invalidateAll();
    }
}
