package com.lannedor.budget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.stubs.bank.BankServer;
import com.lannedor.stubs.content.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import static com.lannedor.budget.Bank.CARD;
import static com.lannedor.budget.Bank.accountInApp;
import static com.lannedor.budget.Bank.cardInApp;
import static com.lannedor.budget.Bank.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: source spinner and the six widgets, in the order LimitManager keeps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void catchBackgroundCrashes() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void noBackgroundCrashes() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void launcherOpensHomeWithCardAndWidgetsWhileFeedsAreUnreachable() throws Exception {
        ContentServer.stop();
        AppPreferences.getInstance().setFirstRun(false);
        AppPreferences.getInstance().setMBUseDialogSeen(true);
        cardInApp(BankServer.ledger().cards.get(CARD).cvv2);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = AppStart.run(launch);
        settle();

        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(Arrays.asList("6273-5311-2233-4455", "My card"), texts(home.findViewById(R.id.lytSource)));
        // calendar, tip, shortcuts, last transactions, aid, social: with no data and no feed the
        // calendar, archive, tip and social widgets stay empty
        assertEquals(Arrays.asList("", "", "Shortcuts", "", "Help and support", ""), widgetTitles(home));
        assertEquals(Arrays.asList("Card transfer", "Paya / Satna", "Balance"), texts(home.findViewById(R.id.lytShortcutContent)));
    }

    @Test
    public void servedFeedsFillTheTipAndSocialWidgetsAndTheClubLinkRegistersFirst() throws Exception {
        accountInApp(CommunicationMode.CM_GPRS);
        ChargeTest.chargeBought();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        assertEquals(Arrays.asList("", "Tip of the day", "Shortcuts", "Last transactions", "Help and support", "Social media"), widgetTitles(home));
        assertEquals("Pay bills on time", text(home, R.id.txtRecommendationContentTitle));
        assertEquals(Arrays.asList("Channel", "Club"), texts(home.findViewById(R.id.lytSocial)));
        assertEquals("20,000", text(home, R.id.txtAmount));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // the charge's wait dialog, gone: the store has no newer version

        // the club asks for the member's id, registers it with the partner and opens the club
        ((ViewGroup) home.findViewById(R.id.lytSocial)).getChildAt(1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.getInput_edtTxt)).setText("M-2041");
        ask.findViewById(R.id.getInput_btnContinue).performClick();
        waitFor(() -> ContentServer.registrations().size() == 1);
        assertEquals("M-2041", ContentServer.registrations().get(0).get("id"));
        settle();
        assertEquals("club://home", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerVersionInTheStoreShowsTheUpdateDialog() throws Exception {
        Path dir = Files.createTempDirectory("content");
        try (Stream<Path> files = Files.list(Paths.get(ContentServer.DEFAULT_DIR))) {
            for (Path file : (Iterable<Path>) files::iterator)
                Files.copy(file, dir.resolve(file.getFileName()));
        }
        Files.write(dir.resolve("version.xml"), "<versionInfo><versionName>1.1</versionName><versionCode>2</versionCode></versionInfo>".getBytes());
        System.setProperty("content.dir", dir.toString());
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            settle();
            assertEquals(home.getString(R.string.download_new_version),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnYes)).getText().toString());
        } finally {
            System.clearProperty("content.dir");
        }
    }

    @Test
    public void withoutAccountOrCardHomeSendsToManageAccounts() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();

        assertEquals(View.GONE, home.findViewById(R.id.lytSource).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnres_continue).performClick();
        assertEquals(ManageAccounts.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper until the app's background tasks are done. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (i > 10 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle())
                return;
            Thread.sleep(20);
        }
    }

    /** The first text of each home widget, "" for an empty one; the spacer at the end is left out. */
    static List<String> widgetTitles(Activity home) {
        ViewGroup widgets = home.findViewById(R.id.lytWidgets);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < widgets.getChildCount() - 1; i++) {
            List<String> texts = texts(widgets.getChildAt(i));
            titles.add(texts.isEmpty() ? "" : texts.get(0));
        }
        return titles;
    }

    static List<String> texts(View view) {
        return AppStart.texts(view);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the clickable view that holds this text, as a finger on it would. */
    static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        assertTrue(view.performClick());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
