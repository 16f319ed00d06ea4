/*
 * Binding for a layout with an image view, a text view and no variables. The constructor maps the
 * LinearLayout root to slot 0 and the image and text IDs to slots 1 and 2, passes the two views to
 * AbstractLayoutBinding and schedules a bind. Nothing is bound, so a pass only clears the dirty
 * flags, and hasPendingBindings reports whether that has happened yet.
 */
package com.syviza.teleport.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syviza.teleport.R;

public class ImageTextBinding extends AbstractLayoutBinding
{
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    
    static {
        viewsWithIds = new SparseIntArray();
        // These slot numbers must match the indices cast in the private constructor. The size 3
        // given to mapBindings covers slots 0 to 2.
        ImageTextBinding.viewsWithIds.put(R.id.image, 1);
        ImageTextBinding.viewsWithIds.put(R.id.text, 2);
    }
    
    private final LinearLayout container;
    private long dirtyFlags;
    
    public ImageTextBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, ImageTextBinding.includes, ImageTextBinding.viewsWithIds));
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass has no views to update. Clearing the field under the lock is its whole
            // effect, and it makes hasPendingBindings turn false.
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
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
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    private ImageTextBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView)bindings[1], (TextView)bindings[2]);
        // Set to all ones, then narrowed to 1 by invalidateAll. In both cases a bind stays pending
        // until executeBindings runs.
        this.dirtyFlags = -1L;
        (this.container = (LinearLayout)bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
