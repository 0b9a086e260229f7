package com.lannedor.budget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, with Robolectric as its host: the manifest's application and
 * launcher (or the intent given by -Dstart.component / -Dstart.action / -Dstart.data / -Dstart.extras=k=v,..),
 * lets timers and handlers run, follows each activity the app starts, and prints where it lands.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity landed = run(intentFromProperties());
        assertNotNull(landed);
        System.out.println("LANDED: " + landed.getClass().getName());
        for (String text : texts(landed.getWindow().getDecorView()))
            System.out.println("  " + text);
    }

    static Intent intentFromProperties() {
        Intent intent;
        String component = System.getProperty("start.component", "");
        if (component.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), component);
        }
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty())
            intent.setAction(action);
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty())
            intent.setData(Uri.parse(data));
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return intent;
    }

    /** Starts the intent's activity, then each activity the app starts after it; returns the last one. */
    static Activity run(Intent intent) throws ClassNotFoundException {
        Activity current = null;
        for (int hop = 0; intent != null && hop < 20; hop++) {
            ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            if (component == null) {
                System.out.println("STARTED OUTSIDE THE APP: " + intent);
                break;
            }
            Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            current = controller.get();
            settle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null)
                intent = shadowOf(current).getNextStartedActivity();
        }
        return current;
    }

    /** Runs the main looper's timers and handlers for a few seconds of app time. */
    static void settle() {
        for (int i = 0; i < 50; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
