/*
 * Binding for a layout with just a root ConstraintLayout. It extends ViewBindingBase, which
 * exposes no views, so it keeps the root in a private field. It declares no variables and observes
 * nothing. executeBindings only clears the dirty flag, so hasPendingBindings stays true from
 * invalidateAll until that pass runs.
 */
package com.syviza.teleport.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RootOnlyBinding extends ViewBindingBase{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout rootLayout;
    /**
     * Guarded by synchronized(this).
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

    public RootOnlyBinding( DataBindingComponent bindingComponent,  View root) {
        // A single slot, for the root view.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent , root, 1, sIncludes, sViewsWithIds));

    }

    private RootOnlyBinding( DataBindingComponent bindingComponent,  View root,  Object[] bindings) {
        super(bindingComponent, root, 0);
        // All bits set until invalidateAll narrows this to 1 below.
        this.dirtyFlags = -1;
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the lookup tag; setRootTag then records this binding on the root so it can be
        // retrieved from the view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
