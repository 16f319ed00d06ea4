/*
 * Abstract data-binding base for a filter list item. It exposes the icon, badge, container and
 * title views and holds the Filter item that a concrete binding receives through setItem.
 */
package com.syviza.teleport.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syviza.teleport.filter2.Filter;

public abstract class ItemBindingBase  extends ViewDataBinding{


    public final ImageView iconView;
    public final ImageView badgeView;
    public final FrameLayout container;
    public final TextView titleView;
    /**
     * Set through setItem in a subclass and null until then.
     */
    protected Filter item;
    public abstract void setItem(Filter item);
    protected ItemBindingBase( Object _bindingComponent,  View _root,
                              int localFieldCount,  ImageView iconView,  ImageView badgeView,  FrameLayout container,  TextView titleView) {
        super(_bindingComponent, _root, localFieldCount);
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.container = container;
        this.titleView = titleView;
    }

}
