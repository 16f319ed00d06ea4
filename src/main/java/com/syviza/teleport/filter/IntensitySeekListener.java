/*
 * Maps seek bar progress to the presenter's intensity. The start and stop tracking callbacks do
 * nothing.
 */
package com.syviza.teleport.filter;

import android.widget.SeekBar;

public final class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    final CustomPagerAdapter pagerAdapter;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    IntensitySeekListener(CustomPagerAdapter customPagerAdapter) {
        this.pagerAdapter = customPagerAdapter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress / 100 * 25, with 1 as the floor. Progress 0 to 4 gives 1.0, 40 gives 10.0 and
        // 100 gives 25.0. fromUser is ignored, so changes made in code also set the intensity.
        this.pagerAdapter.getPresenter().setIntensity(Math.max(1.0f, ((float) progress) / 100.0f * 25.0f));
    }
}
