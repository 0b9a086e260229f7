package com.lannedor.budget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lannedor.budget.activities.ArchiveActivity;
import com.lannedor.budget.activities.FaqAct;
import com.lannedor.budget.activities.MoreAct;
import com.lannedor.budget.activities.help.AboutAct;
import com.lannedor.budget.activities.help.HelpAct;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.util.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static com.lannedor.budget.Bank.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: help, FAQ, about and a feature's introduction, from the side menu and the help buttons. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The screen of type the activity started last, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static <T extends Activity> T fromMenu(int item, Class<T> type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnMenu).performClick();
        shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(item - 1);
        return next(home, type);
    }

    @Test
    public void sideMenuHelpLeadsToTheUsePagesTheFaqAndSupportAndAboutSharesTheApp() throws Exception {
        ListView items = (ListView) fromMenu(17, HelpAct.class).findViewById(R.id.lstHelpItems);
        HelpAct help = (HelpAct) items.getContext();
        shadowOf(items).performItemClick(0);
        ViewPager pages = (ViewPager) next(help, HelpUseAct.class).findViewById(R.id.pager);
        assertEquals(HelpPage.values().length, pages.getAdapter().getCount());
        assertEquals(help.getString(R.string.use_help), pages.getAdapter().getPageTitle(pages.getCurrentItem()));

        shadowOf(items).performItemClick(1);
        WebView faq = (WebView) next(help, FaqAct.class).findViewById(R.id.appDetailWB);
        waitFor(() -> shadowOf(faq).getLastLoadedUrl() != null, CONNECTING); // the FAQ site's page, of which a copy is stored
        assertEquals("https://faq.example/help/android/faq/index.html", shadowOf(faq).getLastLoadedUrl());
        assertTrue(shadowOf(faq).getJavascriptInterface("app") != null);

        shadowOf(items).performItemClick(2);
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+98215550100", dial.getDataString());

        AboutAct about = fromMenu(18, AboutAct.class);
        about.findViewById(R.id.txtShare).performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(Arrays.asList(about.getString(R.string.share_msg1), about.getString(R.string.share_msg2))
                .contains(share.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void archiveHelpOpensItsPageAndMoreTheBudgetIntro() throws Exception {
        ArchiveActivity archive = fromMenu(11, ArchiveActivity.class);
        View more = archive.findViewById(R.id.recommTitleRight), transactions = more;
        while (transactions.findViewById(R.id.recommHelpIbtn) == null)
            transactions = (View) transactions.getParent();
        transactions.findViewById(R.id.recommHelpIbtn).performClick();
        HelpUseAct page = next(archive, HelpUseAct.class);
        assertEquals(HelpPage.TRANSACTION_FOLLOW.ordinal(), ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
        page.onBackPressed(); // back returns to the archive
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        more.performClick();
        WebView intro = (WebView) next(archive, MoreAct.class).findViewById(R.id.appDetailWB);
        assertEquals(MoreAct.introUrls[1], shadowOf(intro).getLastLoadedUrl());
        // the intros' download stores each page with its icon; once its time is recorded, 'more' opens the stored copy
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(archive).getLong("lastDLIntroductionAppsTime", 0) != 0, CONNECTING);
        more.performClick();
        intro = (WebView) next(archive, MoreAct.class).findViewById(R.id.appDetailWB);
        assertEquals("file://" + StorageHelper.getAppStorageFile(archive, "intro_budget/content.html").getAbsolutePath(),
                shadowOf(intro).getLastLoadedUrl());
    }
}
