/*
 * Abstract data-binding base for a layout whose only exposed view is its root ConstraintLayout,
 * which LayoutBinding supplies from binding slot 0.
 */
package com.syviza.teleport.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutBindingBase extends ViewDataBinding  {


    public final ConstraintLayout rootLayout;


    protected LayoutBindingBase( Object _bindingComponent,  View _root,
                                int localFieldCount,  ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, localFieldCount);
        this.rootLayout = rootLayout;

    }

}
