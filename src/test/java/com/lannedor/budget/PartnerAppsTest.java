package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannedor.budget.applications.AppListPager;
import com.lannedor.budget.applications.ApplicationsList;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.content.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: the partner apps of the content server replacement, by tab and by group, and an app's store page. */
@RunWith(RobolectricTestRunner.class)
public class PartnerAppsTest {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void appsAreListedByTabAGroupOpensAndAnAppOpensItsStorePage() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeTest.settle(); // Home's daily refresh of the list
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(14);
        ApplicationsList apps = next(home, ApplicationsList.class);
        waitFor(() -> AppStart.texts(apps.findViewById(R.id.root_app_list)).containsAll(
                Arrays.asList("Banking apps", "Bill Pay", "Cheque Manager", "Games", "Word Puzzle")));

        // the install button: the registered mobile number is asked of the bank, then the store opens the app
        apps.findViewById(301).performClick();
        waitFor(() -> shadowOf(apps).peekNextStartedActivity() != null);
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals("cando://details?id=301", store.getDataString());
        assertTrue(store.hasExtra("user_tel"));
        assertEquals(TestBudgetApplication.SIM_NUMBER, PreferenceManager.getDefaultSharedPreferences(apps).getString("masterAccSimNo", ""));

        apps.findViewById(R.id.imgMoreApp).performClick();
        AppListPager group = next(apps, AppListPager.class);
        waitFor(() -> AppStart.texts(group.findViewById(R.id.pager)).contains("Bill Pay"));
    }

    /** The view under root that takes a tap and shows the text. */
    private static View tappable(View root, String shown) {
        if (root.hasOnClickListeners() && AppStart.texts(root).contains(shown))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = tappable(((ViewGroup) root).getChildAt(i), shown);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void theLastGroupOpensOnItsAppsAndAnAppThereOpensItsStorePage() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        ApplicationsList apps = Robolectric.buildActivity(ApplicationsList.class).setup().get();
        waitFor(() -> AppStart.texts(apps.findViewById(R.id.root_app_list)).contains("Word Puzzle"));
        ((ViewGroup) apps.findViewById(R.id.root_app_list)).getChildAt(1).findViewById(R.id.imgMoreApp).performClick();
        AppListPager group = next(apps, AppListPager.class);
        waitFor(() -> AppStart.texts(group.findViewById(R.id.pager)).contains("Word Puzzle"));

        // the registered mobile number is asked of the bank for the default account, then the store opens the app
        tappable(group.findViewById(R.id.pager), "Word Puzzle").performClick();
        waitFor(() -> shadowOf(group).peekNextStartedActivity() != null);
        Intent store = shadowOf(group).getNextStartedActivity();
        assertEquals("cando://details?id=401", store.getDataString());
        assertTrue(store.hasExtra("user_tel"));
    }

    @Test
    public void withTheServerDownTheListOffersToRetry() throws Exception {
        ContentServer.stop();
        ApplicationsList apps = Robolectric.buildActivity(ApplicationsList.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnRetry) != null);
        assertTrue(AppStart.texts(apps.findViewById(R.id.root_app_list)).isEmpty());
    }
}
