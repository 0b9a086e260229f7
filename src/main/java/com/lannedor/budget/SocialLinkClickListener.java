/*
 * Decides how a social button opens its link. The activity may first divert the click to a
 * registration flow. For Instagram it tries the app and falls back to the web alternative; for
 * other entries it opens the target in the given package when an app resolves it, and otherwise
 * opens the alternative URL.
 */
package com.lannedor.budget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SocialLinkClickListener implements View.OnClickListener {
    final SocialLoadTask task;
    final boolean openInAppFirst;
    final String registerLink;
    final String target;
    final String altTarget;
    final String packageName;

    SocialLinkClickListener(SocialLoadTask task, boolean openInAppFirst, String registerLink, String target, String altTarget, String packageName) {
        this.task = task;
        this.openInAppFirst = openInAppFirst;
        this.registerLink = registerLink;
        this.target = target;
        this.altTarget = altTarget;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // A true result means startRegistrationIfNeeded has already handled the click, so nothing
        // else is opened.
        if (task.activity.startRegistrationIfNeeded(openInAppFirst, registerLink, target, altTarget, packageName))
            return;

        //in appStart instagram
        if (packageName.contains("com.instagram.android")) {
            Intent iAppStart = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            iAppStart.setPackage(packageName);
            try {
                task.activity.startActivity(iAppStart);
            } catch (ActivityNotFoundException e) {
                Intent iWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(altTarget));
                task.activity.startActivity(iWeb);
            }
            return;
        }

        // i starts as a plain view of altTarget; it is switched to target and pinned to
        // packageName only when a matching activity resolves for that package.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(altTarget));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.setPackage(packageName);
        if (task.activity.isIntentResolvable(intent)) {
            i.setData(Uri.parse(target));
            i.setPackage(packageName);
        }

        task.activity.startActivity(i);
    }
}
