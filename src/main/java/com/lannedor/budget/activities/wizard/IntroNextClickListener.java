/*
 * Routes a Next tap on the intro page to StartupWizardAct together with the ViewPager, so the
 * activity can step the pager back one slide or, at slide 0, open the sign-up page.
 */
package com.lannedor.budget.activities.wizard;

import android.support.v4.view.ViewPager;
import android.view.View;

final class IntroNextClickListener implements View.OnClickListener
{
    private final StartupWizardAct activity;
    private final ViewPager pager;

    private IntroNextClickListener(StartupWizardAct activity, ViewPager pager)
    {
        this.activity = activity;
        this.pager = pager;
    }

    public static View.OnClickListener create(StartupWizardAct activity, ViewPager pager)
    {
        return new IntroNextClickListener(activity, pager);
    }

    @Override
    public void onClick(View view)
    {
        activity.onIntroNextClicked(pager, view);
    }
}
