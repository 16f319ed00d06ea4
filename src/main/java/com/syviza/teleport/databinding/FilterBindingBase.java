/*
 * Abstract data-binding base for the filter screen. It exposes eleven views as final fields: a
 * blur image, a collage image, a floating action menu and button, a view pager with its tab
 * layout, containers, side panels and a progress view. It also holds the FilterPresenter that the
 * concrete binding forwards clicks to. The subclass locates the views and passes them to the
 * constructor in this order.
 */
package com.syviza.teleport.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.syviza.teleport.filter.FilterPresenter;
import com.syviza.teleport.util.view.BlurImageView;
import com.syviza.teleport.util.view.CollageImageView;
import com.syviza.teleport.util.view.NonSwipeableViewPager;
import com.syviza.teleport.util.view.ProgressView;

public abstract class FilterBindingBase extends ViewDataBinding {


    public final BlurImageView blurImage;
    public final FloatingActionButton fabButton;
    public final CollageImageView collageImage;
    public final RelativeLayout mainContainer;
    public final FloatingActionMenu fabMenu;
    public final FrameLayout frameContainer;
    public final NonSwipeableViewPager viewPager;
    public final RecyclerTabLayout tabLayout;
    public final RelativeLayout leftPanel;
    public final RelativeLayout rightPanel;
    public final ProgressView progressView;

    /**
     * Set through setFilter and null until then; clicks are dropped while it is null.
     */
    protected FilterPresenter filter;

    public abstract void setFilter(FilterPresenter filter);




    /**
     * Receives views the subclass has already located. localFieldCount is the number of observable
     * slots, which FilterBindingImpl passes as 0.
     */
    protected FilterBindingBase( Object _bindingComponent,  View _root,
                                int localFieldCount,  BlurImageView blurImage,  FloatingActionButton fabButton,  CollageImageView collageImage,  RelativeLayout mainContainer,  FloatingActionMenu fabMenu,  FrameLayout frameContainer,  NonSwipeableViewPager viewPager,  RecyclerTabLayout tabLayout,  RelativeLayout leftPanel,  RelativeLayout rightPanel,  ProgressView progressView) {

        super(_bindingComponent, _root, localFieldCount);
        this.blurImage = blurImage;
        this.fabButton = fabButton;
        this.collageImage = collageImage;
        this.mainContainer = mainContainer;
        this.fabMenu = fabMenu;
        this.frameContainer = frameContainer;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.progressView = progressView;

    }

}
