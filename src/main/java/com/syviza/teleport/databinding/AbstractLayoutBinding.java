/*
 * Base data-binding class that holds the image and text views a subclass finds in its layout and
 * passes up with the root view and local field count.
 */
package com.syviza.teleport.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractLayoutBinding extends ViewDataBinding
{
    public final ImageView image;
    public final TextView text;
    
    protected AbstractLayoutBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageView image, final TextView text) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.text = text;
    }
}
