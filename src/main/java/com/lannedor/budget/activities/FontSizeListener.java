package com.lannedor.budget.activities;

import android.widget.SeekBar;

import com.lannedor.budget.AppPreferences;

/**
 * Font size seek bar of the settings screen. The size is kept when the thumb is let go, and the
 * screen is built again so it shows the new size at once.
 */
class FontSizeListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsAct activity;

    FontSizeListener(SettingsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppPreferences.getInstance().setFontSize(seekBar.getProgress());
        activity.showSettings();
    }
}
