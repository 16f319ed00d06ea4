/*
 * Minimal abstract data-binding base with no view fields or variables, extended by
 * RootOnlyBinding. It only forwards the component, the root and the observable-slot count to
 * ViewDataBinding.
 */
package com.syviza.teleport.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBindingBase  extends ViewDataBinding{
    protected ViewBindingBase( Object _bindingComponent,  View _root,
                              int localFieldCount) {
        super(_bindingComponent, _root, localFieldCount);
    }
}
