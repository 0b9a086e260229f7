package com.lannedor.budget.activities;

/**
 * Only onPageSelected(int) acts, passing its int to AdditionalServiceAct.loadItemsByType; the other two callbacks
 * do nothing.
 */
class AdditionalServicePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final AdditionalServiceAct activity;

    AdditionalServicePageListener(AdditionalServiceAct act) {
        activity = act;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
       activity.loadItemsByType(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
