/*
 * Shows the about screen: a version line built from the package's version name and code, a release
 * date read from the installed package archive, and a share action that sends one of two texts
 * through ACTION_SEND. onCreate fills the views once, and clicks on the share view reach shareApp
 * through AboutClickListener.
 */
package com.lannedor.budget.activities.help;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AboutAct extends BudgetBaseActivity{
    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    private String getVersionName()
    {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getResources().getString(R.string.title_about));

        openedClassId = 27;
        setContentView(R.layout.about);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        TextView textViewVersion = (TextView) findViewById(R.id.txtVersion);
        // The name and code are joined with a dot, so a name of "3.2" and a code of 41 give
        // "3.2.41". When pInfo is null, only the name follows the label.
        textViewVersion.setText(getString(R.string.version) + ":  " + getVersionName() + (pInfo != null? "." + pInfo.versionCode: ""));

        // If reading or formatting the date fails for any reason, such as a missing dex entry
        // giving a null ZipEntry, the date view is hidden rather than left empty.
        try {
            DateValue date = getReleaseDate();
            TextView textViewReleaseDate = (TextView) findViewById(R.id.txtReleaseDate);
            // 1300 is subtracted from the year before it is shown, so a year of 1399 is passed as
            // "99".
            textViewReleaseDate.setText(getString(R.string.release_date_formatted, (date.getDay() + ""), date.getMonth(), (date.getYear() - 1300) + ""));
        } catch (Exception e) {
            findViewById(R.id.txtReleaseDate).setVisibility(View.GONE);
        }

        findViewById(R.id.txtShare).setOnClickListener(new AboutClickListener(this));
    }

    // The release date is taken from the timestamp of classes.dex inside the installed APK.
    private DateValue getReleaseDate() throws Exception {
        // sourceDir is the path of the installed package archive. It is opened here as a zip only
        // to read one entry's stored time in milliseconds.
        ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), 0);
        ZipFile zf = new ZipFile(ai.sourceDir);
        ZipEntry ze = zf.getEntry("classes.dex");
        long time = ze.getTime();
        zf.close();
        return DateConverter.julianDayToPersian(DateConverter.millisToJulianDay(time));
    }

    final void shareApp() {
        // rn is 0, 1 or 2, so the first message and subject are picked one time in three and the
        // second pair the rest of the time. Both lookups use the same rn, so the text and the
        // subject always belong to the same pair.
        int rn = (int) (Math.random() * 3);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String msg = getString(rn == 0 ? R.string.share_msg1 : R.string.share_msg2);
        String subject = getString(rn == 0 ? R.string.share_subject1 : R.string.share_subject2);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The intent is started directly, without a chooser. startActivity returns at once, so the
        // analytics event is sent whether or not the user goes on to complete the share.
        startActivity(sendIntent);
        sendToAnalyticsEvent("Engagement", "Share", "Via", (long) 1);
    }
}
