/*
 * Click handler that tells the ad manager a filter was applied, then asks the presenter to pick a
 * background image. Both are reached through the pager adapter.
 */
package com.syviza.teleport.filter;

import android.view.View;

final class ApplyClickListener implements View.OnClickListener {
    final CustomPagerAdapter pagerAdapter;

    @Override
    public final void onClick(View view) {
        // The ad manager hears of the apply before the image picking starts.
        this.pagerAdapter.getAdManager().onFilterApplied();
        this.pagerAdapter.getPresenter().pickBackgroundImage();
    }

    ApplyClickListener(CustomPagerAdapter customPagerAdapter) {
        this.pagerAdapter = customPagerAdapter;
    }
}
