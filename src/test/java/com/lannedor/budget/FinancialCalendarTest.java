package com.lannedor.budget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Looper;
import android.view.ViewGroup;

import com.lannedor.budget.activities.ChequeFollowActivity;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.manager.OwnerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: Home's financial calendar: the app's cheques and the entries other apps add by broadcast (its loans: LoanTest). */
@RunWith(RobolectricTestRunner.class)
public class FinancialCalendarTest {
    private static final String GAS_APP = "com.example.gasbill";

    /** Persian yyyy/mm/dd of today plus the given days, by the platform's own Persian calendar. */
    private static String persianDay(int days) {
        Calendar c = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.DAY_OF_MONTH, days);
        return String.format("%04d/%02d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Another installed app, with a launcher entry, sends a calendar entry. */
    private static void gasAppAddsBill() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = GAS_APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAS_APP;
        info.applicationInfo.nonLocalizedLabel = "Gas company";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = GAS_APP;
        launcher.activityInfo.name = GAS_APP + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        launcher.nonLocalizedLabel = "Gas company";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(GAS_APP), launcher);

        PendingIntent pi = PendingIntent.getBroadcast(app, 0, new Intent("gas"), PendingIntent.FLAG_IMMUTABLE);
        shadowOf(pi).setCreatorPackage(GAS_APP);
        app.sendBroadcast(new Intent("FINANCIAL_CALENDAR.CREATE").putExtra("pi", pi).putExtra("Id", "bill-42")
                .putExtra("Date", persianDay(3)).putExtra("Title", "Gas bill").putExtra("Amount", "450000")
                .putExtra("Target", "https://gas.example/bill/42"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> calendar(HomeActivity home) {
        return AppStart.texts(home.findViewById(R.id.lytFinancialCalendarContent));
    }

    @Test
    public void calendarListsTheChequeAndTheBillOfAnAppOnceTrusted() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        String[] due = persianDay(2).split("/");
        ChequeTest.addCheque("123456", Integer.parseInt(due[0]), Integer.parseInt(due[1]), Integer.parseInt(due[2]));
        gasAppAddsBill();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> rows = calendar(home);
        assertEquals(Arrays.asList("Cheque 123456", "2,500,000"), rows.subList(2, 4));
        assertEquals(Arrays.asList("Gas company", "Yes", "No"), rows.subList(5, 8)); // the bill waits for trust

        home.findViewById(R.id.btnYes).performClick();
        assertEquals(Arrays.asList("Gas bill", "450,000"), calendar(home).subList(6, 8));
        ShadowLooper.idleMainLooper();
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm ->
                GAS_APP.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("PackageName"))));

        ViewGroup content = (ViewGroup) home.findViewById(R.id.lytFinancialCalendarContent);
        content.getChildAt(1).performClick();
        Intent cheque = shadowOf(home).getNextStartedActivity();
        assertEquals(ChequeFollowActivity.class.getName(), cheque.getComponent().getClassName());
        assertEquals(ACCOUNT, cheque.getStringExtra("AccountNum"));
    }

    @Test
    public void distrustedAppsBillIsDroppedAndItsNextOneRefused() throws Exception {
        gasAppAddsBill();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnNo).performClick();
        assertEquals(null, home.findViewById(R.id.lytFinancialCalendarContent));

        gasAppAddsBill();
        assertEquals(0, OwnerManager.getInstance().getOwners().size());
    }
}
