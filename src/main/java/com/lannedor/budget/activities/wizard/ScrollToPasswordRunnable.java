/*
 * Runnable posted with a 200 ms delay when password mode is turned on; running it makes
 * StartupWizardAct scroll the sign-up page down to the new-password label.
 */
package com.lannedor.budget.activities.wizard;

final class ScrollToPasswordRunnable implements Runnable
{
    private final StartupWizardAct activity;

    private ScrollToPasswordRunnable(StartupWizardAct activity)
    {
        this.activity = activity;
    }

    public static Runnable create(StartupWizardAct activity)
    {
        return new ScrollToPasswordRunnable(activity);
    }

    @Override
    public void run()
    {
        activity.scrollToNewPassword();
    }
}
