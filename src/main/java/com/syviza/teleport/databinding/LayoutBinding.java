/*
 * Binding for a layout whose only bound view is its root ConstraintLayout. It declares no
 * variables and observes nothing, so executeBindings only clears the dirty flag. The flag lets
 * hasPendingBindings report true from invalidateAll until the next pass.
 */
package com.syviza.teleport.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutBinding extends LayoutBindingBase{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Guarded by synchronized(this). It is nonzero only between invalidateAll and the next
     * executeBindings.
     */
    private long dirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is this pass's only effect, and it makes hasPendingBindings return
            // false.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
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
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public LayoutBinding( DataBindingComponent bindingComponent,  View root) {
        // With the root as the only view, mapBindings needs a single slot.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));

    }

    private LayoutBinding( DataBindingComponent bindingComponent,  View root,  Object[] bindings) {
        super( bindingComponent, root, 0,
                (ConstraintLayout)bindings[0]);
         // All bits set until invalidateAll narrows this to 1.
         this.dirtyFlags = (long)-1;
        // Clears the lookup tag; setRootTag then records this binding on the root.
        this.rootLayout.setTag( null);
        setRootTag(root);
        this.invalidateAll();

    }
}
