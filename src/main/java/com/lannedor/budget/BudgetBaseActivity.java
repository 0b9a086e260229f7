package com.lannedor.budget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.admob.AdView;
import com.lannedor.budget.activities.ActivityRegistry;
import com.lannedor.budget.activities.LoginAct;
import com.lannedor.budget.activities.UseShakeAChargeResponseAct;
import com.lannedor.budget.activities.UseWidgetChargeResponseAct;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.codes.OpcodeRegistry;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.communication.PendingMessage;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.menu.MenuAdapter;
import com.lannedor.budget.menu.MenuItem;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.receiver.ActionScreenOffReceiver;
import com.lannedor.budget.util.CardBankInfo;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.InsuranceRegistry;
import com.lannedor.budget.util.ShakeDetector;
import com.lannedor.budget.util.TejaratPayConfig;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.budget.utilacts.TransactionPasswordDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DataBlockC;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet17;
import com.lannedor.net.model.Packet30;
import com.lannedor.ui.GifView;
import com.lannedor.ui.popup.BalloonItem;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.util.AppInitializer;
import com.lannedor.util.FontChecker;
import com.lannedor.util.SpinnerManager;

import io.github.sporklibrary.Spork;

import java.util.ArrayList;
import java.util.List;

/**
 * Common base of the app's screens: title bar (home button, channel icon, bell, menu button), the
 * side menu, the app lock on resume and on screen-off, shake-to-charge, the balance request of the
 * source spinner, the update prompt, analytics and the bank-message hooks.
 */
public abstract class BudgetBaseActivity extends android.support.v7.app.AppCompatActivity implements MessageListener {

    /** Registry id of the screen in front; sent as the status of its requests. */
    public static int openedClassId = 0;
    /** Live instances; the last one to leave ends the process. */
    public static int InstanceCount = 0;
    /** The screen-off receiver, registered on the application context. */
    public static BroadcastReceiver actionScreenOffReceiver = null;
    /** Non-null while the screen-off receiver is registered. */
    public static Intent lockListenerIntent = null;
    public static boolean newVersionDownloaded = false;
    /** Position of the partner-apps entry (badge 15) in the side menu. */
    public static final int APPS_INDEX_IN_MENU = 14;
    public static ArrayList<MenuItem> menuItems;
    public static MenuAdapter adapter;
    public static boolean isNewActivity = false;
    /** The screen in front, for the static settings helpers. */
    private static Activity currentActivity;

    public CommunicationErrorDialog commErrorDlg;
    /** The screen's own pull-to-refresh view (id swipeRefreshLayout); null when its layout has none. */
    public SwipeRefreshLayout swipeRefreshLayout;
    public DrawerLayout mDrawerLayout;
    public SpinnerManager spnrSourceController;
    public View viewGuide;
    public GifView guideView;
    public View lytLoading;
    public BalloonPopup qaCommMethod;
    public MessageDialog areYouSureDlg;
    public ImageView btnMenu;
    public SensorManager mSensorManager;
    public ShakeDetector mSensorListener;
    public View.OnClickListener onGuideClicked = new GuideDismissListener(this);

    protected FrameLayout bodyLayout;
    protected ListView drawerList;
    protected KeyboardHidingDrawerToggle drawerToggle;
    private ImageView imgCommMethod;
    private ImageView imgNotification;
    private CommunicationChannelCallback channelCallback;
    private TransactionPasswordDialog shakePasswordDialog;
    private ToastMessage waitMessage;
    private Handler handler = new Handler();
    private final Runnable balloonRunnable = new BalloonShower(this);
    private final ViewTreeObserver.OnGlobalLayoutListener focusKeeper = GlobalLayoutAdapter.create(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, new Boolean[]{true, true, true}, "");
    }

    /**
     * Dialog-only screens (true): no title bar, no layout; the screen shows only its dialogs.
     */
    protected void onCreate(Bundle savedInstanceState, boolean dialogOnly) {
        if (!dialogOnly) {
            onCreate(savedInstanceState);
            return;
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        currentActivity = this;
        InstanceCount++;
        initShakeDetector();
    }

    /**
     * @param options  [0] home button, [1] channel icon, [2] notification bell
     * @param title    text of the title bar
     * @param adjustResize the screen has password fields: the window shrinks above the keyboard
     *                     and the focused field is kept in view
     */
    protected void onCreate(Bundle savedInstanceState, Boolean[] options, String title, boolean adjustResize) {
        if (adjustResize)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        onCreate(savedInstanceState, options, title);
        if (adjustResize)
            mDrawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(focusKeeper);
    }

    protected void onCreate(Bundle savedInstanceState, Boolean[] options, String title) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The root layout goes through super so that it skips the override below.
        super.setContentView(R.layout.root);
        bodyLayout = (FrameLayout) findViewById(R.id.lytBody);
        lytLoading = findViewById(R.id.lytLoading);
        currentActivity = this;
        InstanceCount++;

        initTitleBar(options, title);
        initDrawer();
        initShakeDetector();

        // @BindLayout screens get their body here, through the overridden setContentView.
        Spork.bind(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces the whole body.
        bodyLayout.removeAllViews();
        View contentView = getLayoutInflater().inflate(layoutResID, bodyLayout);
        TuneFontSize(contentView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    private void initTitleBar(Boolean[] options, String title) {
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(title);
        TuneFontSize(txtHeader);

        View btnBackHome = findViewById(R.id.btnBackHome);
        btnBackHome.setVisibility(options[0] ? View.VISIBLE : View.GONE);
        btnBackHome.setOnClickListener(new HomeButtonListener(this));

        imgCommMethod = (ImageView) findViewById(R.id.btnCommMethod);
        imgCommMethod.setVisibility(options[1] ? View.VISIBLE : View.GONE);
        imgCommMethod.setOnClickListener(new CommunicationSettingsClickListener(this));
        updateCommunicationMethodIcon();

        imgNotification = (ImageView) findViewById(R.id.btnNotification);
        imgNotification.setVisibility(options[2] ? View.VISIBLE : View.GONE);
        imgNotification.setOnClickListener(new BalloonClickListener(this));
        updateNotificationIcon();

        btnMenu = (ImageView) findViewById(R.id.btnMenu);
        btnMenu.setVisibility(isMenuButtonVisible() ? View.VISIBLE : View.GONE);
        btnMenu.setOnClickListener(new MainMenuClickListener(this));

        AdView adView = (AdView) findViewById(R.id.adHtml);
        adView.setVisibility(showAds() ? View.VISIBLE : View.GONE);
        adView.setEnable(showAds());
    }

    private void initDrawer() {
        String[] titles = getResources().getStringArray(R.array.menu_items);
        String[] descriptions = getResources().getStringArray(R.array.menu_items_content_description);
        TypedArray icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int titleFont = getFontSizeByType((int) (getResources().getDimension(R.dimen.textsize1_table2_header)
                / getResources().getDisplayMetrics().density));

        // One list for all screens; badges run from 1 and select the screen in MenuItemClickListener.
        menuItems = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            MenuItem menuItem = new MenuItem(titles[i], descriptions[i], icons.getResourceId(i, -1), titleFont);
            menuItem.setBadge(i + 1);
            if (i == APPS_INDEX_IN_MENU) {
                int count = preferences.getInt("lastAppListNewDLNum", 0);
                if (count != 0)
                    menuItem.setDetail("" + count);
            }
            menuItems.add(menuItem);
        }
        menuItems.get(APPS_INDEX_IN_MENU).setSplitterVisibility(View.VISIBLE);
        menuItems.get(APPS_INDEX_IN_MENU + 1).setSplitterVisibility(View.VISIBLE);
        icons.recycle();

        adapter = new MenuAdapter(this, R.layout.menu_item, R.id.itemText, menuItems);
        drawerList.setAdapter(adapter);
        drawerToggle = new KeyboardHidingDrawerToggle(this, this, mDrawerLayout, R.string.en_open_menu, R.string.en_close_menu);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerList.setOnItemClickListener(new MenuItemClickListener(this));
        if (!canShowMainMenu())
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initShakeDetector() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorListener = new ShakeDetector();
        mSensorListener.setOnShakeListener(new ShakeChargeCallback(this));
    }

    /** Screens opened with adjustResize: after the window shrinks for the keyboard, the field being typed in stays visible. */
    final void keepFocusedFieldVisible() {
        View focused = getCurrentFocus();
        if (focused != null) {
            Rect rect = new Rect();
            focused.getDrawingRect(rect);
            focused.requestRectangleOnScreen(rect);
        }
    }

    /* ---------------- overridable hooks ---------------- */

    protected boolean showAds() {
        return false;
    }

    /** False locks the side menu closed. */
    protected boolean canShowMainMenu() {
        return true;
    }

    protected boolean isMenuButtonVisible() {
        return true;
    }

    /** Called before the screen chosen in the side menu opens. */
    public void onMainMenuSelected(int activityId) {
    }

    /**
     * Back: a screen opened inside the app returns to HomeActivity; one opened from outside (its
     * intent has an action) leaves, and the process ends when it was the last screen.
     */
    public void goBack() {
        if (getIntent().getBooleanExtra("FinishOnBack", false)) {
            finish();
        } else if (getIntent().getAction() == null) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            leave();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
            return;
        }
        goBack();
    }

    /**
     * Back of a dialog-only screen (true): it leaves without opening HomeActivity, and the process
     * ends when it was the last screen.
     */
    public void onBackPressed(boolean dialogOnly) {
        if (dialogOnly)
            leave();
        else
            onBackPressed();
    }

    private void leave() {
        if (actionScreenOffReceiver != null)
            unregisterReceiver(actionScreenOffReceiver);
        lockListenerIntent = null;
        actionScreenOffReceiver = null;
        finish();
        if (InstanceCount <= 1)
            System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && canShowMainMenu()) {
            showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* ---------------- life cycle: lock, shake, bell ---------------- */

    @Override
    protected void onResume() {
        onResume(false);
    }

    /**
     * Resume with the lock check. dialogOnly: the screen was made with onCreate(Bundle, true), so
     * there is no title bar to refresh.
     */
    protected void onResume(boolean dialogOnly) {
        super.onResume();
        currentActivity = this;
        MessageManager.getInstance().setListener(this);
        if (!dialogOnly) {
            updateNotificationIcon();
            updateCommunicationMethodIcon();
        }
        if (mSensorManager != null)
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);

        registerScreenOffReceiver();

        // Login is required when the session is not marked authenticated and a password, the
        // fingerprint or a saved card password is set. Otherwise the session is marked
        // authenticated.
        if (!isAuthenticated() &&
                (AppPreferences.getInstance().getPassword().trim().length() > 0 ||
                        AppPreferences.getInstance().isFingerprintAuthenticationEnabling() ||
                        AppPreferences.getInstance().isAccCardPassSave())) {
            Intent intent = new Intent(this, LoginAct.class);
            intent.putExtra("fromClassId", openedClassId);
            startActivityForResult(intent, 7791);
        } else {
            CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "true");
        }
    }

    /** Resume without the lock check, for the lock screen itself. */
    protected void onResumeSuper() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mSensorManager != null && mSensorListener != null)
            mSensorManager.unregisterListener(mSensorListener);
        handler.removeCallbacks(balloonRunnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        InstanceCount--;
        MessageManager.getInstance().clearListener(this);
        MessageManager.getInstance().removeListenerFromAll(this);
        handler.removeCallbacks(balloonRunnable);
        if (mDrawerLayout != null)
            mDrawerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(focusKeeper);
        if (currentActivity == this)
            currentActivity = null;
        super.onDestroy();
    }

    private static boolean isAuthenticated() {
        String tmbAuthenticated = CacheManager.getInstance().getReminderValue("security", "tmbAuthenticated");
        return tmbAuthenticated != null && tmbAuthenticated.equalsIgnoreCase("true");
    }

    /** Registered once per session while a password or the fingerprint guards the app. */
    private void registerScreenOffReceiver() {
        if (lockListenerIntent == null && isAuthenticated()) {
            if (AppPreferences.getInstance().getPassword().trim().length() > 0 ||
                    AppPreferences.getInstance().isFingerprintAuthenticationEnabling()) {
                actionScreenOffReceiver = new ActionScreenOffReceiver();
                // registerReceiver returns null when no sticky broadcast matches; the action
                // itself stands for "registered" then.
                lockListenerIntent = getApplicationContext().registerReceiver(actionScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
                if (lockListenerIntent == null)
                    lockListenerIntent = new Intent(Intent.ACTION_SCREEN_OFF);
            }
        }
    }

    /**
     * The screen-off receiver outlives the screen that registered it, so it lives on the
     * application context; screens release it with the usual unregisterReceiver call.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null && receiver == actionScreenOffReceiver)
            getApplicationContext().unregisterReceiver(receiver);
        else
            super.unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back on the lock screen (result 2) ends the app.
        if (requestCode == 7791 && resultCode == 2) {
            if (actionScreenOffReceiver != null)
                unregisterReceiver(actionScreenOffReceiver);
            lockListenerIntent = null;
            actionScreenOffReceiver = null;
            finish();
            System.exit(0);
        }
    }

    /* ---------------- side menu ---------------- */

    public void showMenu() {
        if (!canShowMainMenu())
            return;
        if (mDrawerLayout.isDrawerOpen(Gravity.END))
            mDrawerLayout.closeDrawer(Gravity.END);
        else
            mDrawerLayout.openDrawer(Gravity.END);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /** Feedback goes to the CanDo store's review page of this app. */
    public Intent getFeedbackIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("cando://leave-review?id=" + getPackageName()));
    }

    public boolean isValidIntent(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /* ---------------- channel ---------------- */

    /** True when requests go by SMS: chosen directly, or internet preferred but unavailable. */
    public boolean isSMSFinal() {
        CommunicationMode mode = AppPreferences.getInstance().getCommunicationMethod();
        return mode == CommunicationMode.CM_SMS
                || (mode == CommunicationMode.CM_PREFER_GPRS && !MessageSender.getInstance().isNetworkAvailable(this));
    }

    /** The screen is told when the user picks another channel under the channel icon. */
    public void registerListener(CommunicationChannelCallback callback) {
        channelCallback = callback;
    }

    /** After the user chose a channel: new icon, and the registered screen is told. */
    public void refreshCommunicationMethodIcon() {
        updateCommunicationMethodIcon();
        if (channelCallback != null)
            channelCallback.onCommunicationChannel(AppPreferences.getInstance().getCommunicationMethod());
    }

    private void updateCommunicationMethodIcon() {
        if (imgCommMethod == null)
            return;
        switch (AppPreferences.getInstance().getCommunicationMethod()) {
            case CM_PREFER_GPRS:
                imgCommMethod.setImageResource(R.drawable.prefer_internet);
                break;
            case CM_SMS:
                imgCommMethod.setImageResource(R.drawable.icon_sms);
                break;
            case CM_GPRS:
                imgCommMethod.setImageResource(R.drawable.icon_internet);
                break;
        }
    }

    /** The channel chooser under the channel icon; built once per screen. */
    public void showCommunicationSettings() {
        if (qaCommMethod == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.settings_communication, null);
            TuneFontSize(content);
            content.findViewById(R.id.lytInternet).setOnClickListener(new GprsClickListener(this));
            content.findViewById(R.id.lytSMS).setOnClickListener(new SmsClickListener(this));
            content.findViewById(R.id.lytPreferInternet).setOnClickListener(new PreferGprsClickListener(this));
            qaCommMethod = new BalloonPopup(this, content);
        }
        qaCommMethod.show(imgCommMethod);
    }

    public static void openWifiSettings() {
        if (currentActivity != null)
            currentActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openMobileDataSettings() {
        if (currentActivity != null) {
            try {
                currentActivity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            } catch (ActivityNotFoundException e) {
                currentActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        }
    }

    /* ---------------- notification bell ---------------- */

    private void updateNotificationIcon() {
        if (imgNotification == null)
            return;
        // With no finished messages the bell is dimmed and takes no clicks.
        if (MessageManager.getInstance().countFinished() == 0) {
            imgNotification.setColorFilter(ContextCompat.getColor(this, R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);
            imgNotification.setClickable(false);
        } else {
            imgNotification.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
            imgNotification.setClickable(true);
        }
    }

    /** Lists the requests whose reply, or send failure, arrived while the user was elsewhere. */
    public void showBalloon() {
        if (imgNotification == null || imgNotification.getVisibility() != View.VISIBLE
                || MessageManager.getInstance().countFinished() == 0)
            return;
        BalloonPopup popup = new BalloonPopup(this, LinearLayout.VERTICAL);
        List<PendingMessage> messages = MessageManager.getInstance().getMessages();
        for (int i = 0; i < messages.size(); i++) {
            PendingMessage message = messages.get(i);
            int error = message.getErrorCode();
            if (!message.isNotified() && (error == 2 || error == 6 || error == 4)) {
                BalloonItem item = new BalloonItem();
                item.setBadge((int) message.getId());
                item.setDetail(ActivityRegistry.getInstance(this).getActivityTitle(message.getStatus()));
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.alert));
                popup.addItem(item);
            }
        }
        BalloonItem closing = new BalloonItem();
        closing.setBadge(-1);
        closing.setDetail(getString(R.string.closing));
        closing.setIcon(ContextCompat.getDrawable(this, R.drawable.close_admob));
        popup.addItem(closing);
        popup.setOnItemClickListener(new CommResultListener(this));
        popup.show(imgNotification);
    }

    /* ---------------- bank messages ---------------- */

    /**
     * Replies for requests of other screens: a shake-charge reply opens its result screen, a
     * balance reply of the source spinner ends the refresh (a wrong PIN asks it again); the rest
     * wait under the bell.
     */
    @Override
    public boolean Notify_MessageReceive(long id, ProtocolMessage message) {
        PendingMessage pending = MessageManager.getInstance().fetchMessage(id, false);
        // The reply to a shake or widget charge opens its result screen.
        if (pending != null && (pending.getStatus() == 49 || pending.getStatus() == 68)) {
            MessageManager.getInstance().fetchMessage(id, true);
            Intent intent = new Intent(this, pending.getStatus() == 49 ? UseShakeAChargeResponseAct.class : UseWidgetChargeResponseAct.class);
            intent.putExtra("ResponseCommand", message);
            intent.putExtra("ResponseNotificationID", id);
            startActivityForResult(intent, 5612);
            return true;
        }
        if (pending != null && pending.getStatus() == 56) {
            updateSpinnerSourceStatus(0);
            if (isPasswordError(message)) {
                askBalancePinAgain(id);
                return true;
            }
        }
        updateNotificationIcon();
        handler.removeCallbacks(balloonRunnable);
        handler.postDelayed(balloonRunnable, 500);
        return false;
    }

    @Override
    public void Notify_StatusChanged(long id, int prevStatus, int status) {
        if (status == 6 || status == 2) {
            PendingMessage pending = MessageManager.getInstance().fetchMessage(id, false);
            if (pending != null && pending.getStatus() == 56) {
                updateSpinnerSourceStatus(0);
                ScheduleWindow request = OutboxManager.getInstance().findReminder(id);
                if (request != null && (commErrorDlg == null || !commErrorDlg.isShowing())) {
                    commErrorDlg = new CommunicationErrorDialog(this, isSMSFinal(), new CommErrorActions(this, request), null);
                    commErrorDlg.show(true);
                }
            }
            updateNotificationIcon();
            handler.removeCallbacks(balloonRunnable);
            handler.postDelayed(balloonRunnable, 500);
        }
    }

    private static boolean isPasswordError(ProtocolMessage message) {
        try {
            DateRecord record = (DateRecord) message.getCommands().get(0);
            return MessageCodes.getInstance().getAction(record.getLengthA()) == ActionResult.ACTION_ERROR_PASSWORD;
        } catch (Exception e) {
            return false;
        }
    }

    /** The balance request was refused for its PIN: the saved PIN is dropped and the request goes again with a new one. */
    private void askBalancePinAgain(long id) {
        ScheduleWindow request = OutboxManager.getInstance().getReminder(id);
        OutboxManager.getInstance().deleteReminderAt(id);
        MessageManager.getInstance().removeMessage(id);
        if (request == null)
            return;
        Object command = new ProtocolMessage(request.getTitle(), true).getCommands().get(0);
        PasswordDialog dlg;
        if (command instanceof DataBlockC) {
            String uniqueId = ((DataBlockC) command).getPrimary().getValue();
            CacheManager.getInstance().removeFirstReminder("security", uniqueId);
            dlg = new PasswordDialog(this, uniqueId, new PinReplyConfirmListener(this, request), true, 1);
        } else {
            String uniqueId = ((Packet17) command).getFirst().getValue();
            if (uniqueId.startsWith("627353") && uniqueId.length() == 19 && uniqueId.endsWith("000"))
                uniqueId = uniqueId.substring(0, 16);
            CacheManager.getInstance().removeFirstReminder("security", uniqueId);
            dlg = new PasswordDialog(this, uniqueId, new AdPinReplyConfirmListener(this, request), true, 2);
            ((TextView) dlg.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
        }
        dlg.show();
    }

    /* ---------------- balance of the source spinner ---------------- */

    /** 1 while a balance request of the source spinner is out, 0 otherwise. */
    public void updateSpinnerSourceStatus(int status) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(status == 1);
    }

    /** Asks the PIN of the selected source (or takes the saved one) and requests its balance. */
    public void getBalance(SpinnerManager spinnerManager) {
        spnrSourceController = spinnerManager;
        Object tag = spinnerManager.getSelectedTag();
        if (!(tag instanceof Contact)) {
            updateSpinnerSourceStatus(0);
            return;
        }
        Contact contact = (Contact) tag;
        String uniqueId = contact.getContactType() == 1 ? "" + contact.getCard().getAccountNumber() : contact.getPerson().getNumber();
        if (AppPreferences.getInstance().isAccCardPassSave() && CacheManager.getInstance().isReminderActive("security", uniqueId)) {
            sendBalanceRequest(CacheManager.getInstance().getReminderValue("security", uniqueId), tag);
        } else {
            PasswordDialog dlg = new PasswordDialog(this, uniqueId, new BalanceRequestListener(this, spinnerManager), false, contact.getContactType());
            if (contact.getContactType() == 2)
                ((TextView) dlg.findView(R.id.getPass_txtMsg)).setText(R.string.enter_second_pass);
            dlg.show();
        }
    }

    /** Accounts go as DataBlockC, cards as Packet17; the reply is handled with status 56. */
    public void sendBalanceRequest(String pin, Object tag) {
        Contact contact = (Contact) tag;
        if (contact.getContactType() == 1) {
            BankCard account = contact.getCard();
            DataBlockC record = MessageFactory.getInstance().newPlainRecord(SequenceManager.getInstance().getNextTransactionSequenceString());
            record.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
            record.getPrimary().setValue("" + account.getAccountNumber());
            record.getSenary().setValue(isSMSFinal() ? "5" : "10");
            record.getSecondary().setValue("");
            record.getQuaternary().setValue("");
            record.getTertiary().setValue("");
            record.getQuinary().setValue("");
            record.getOctonary().setValue("1");
            record.getNonary().setValue(pin);
            MessageSender.getInstance().sendRequest(record, 56);
        } else {
            PersonInfo card = contact.getPerson();
            Packet17 packet = MessageFactory.getInstance().newIntRecord(SequenceManager.getInstance().nextTransactionSequence());
            packet.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
            String number = card.getNumber();
            if (number.startsWith("627353") && number.length() == 16)
                number = number + "000";
            packet.getFirst().setValue(number);
            packet.getThird().setValue(card.getCvv2());
            packet.getFourth().setValue(card.getExpiryYear());
            packet.getFifth().setValue(card.getExpiryMonth());
            packet.getSecond().setValue(pin);
            MessageSender.getInstance().sendRequest(packet, 56);
        }
        updateSpinnerSourceStatus(1);
    }

    /** Shows, a few times only, how to pull the source spinner to refresh the balance. */
    public void showUpdateBalanceGuide(SpinnerManager spinnerManager) {
        spnrSourceController = spinnerManager;
        if (viewGuide == null && AppPreferences.getInstance().getSeenUpdateBalanceGuide() < 3
                && findViewById(R.id.lytSpinner) != null)
            handler.post(new GuideInflater(this));
    }

    /* ---------------- update prompt ---------------- */

    /** A reply whose header text starts with "U" asks for an update; prompted at most every 48 hours. */
    public void checkUpdate(DateRecord response) {
        if (response != null) {
            String version = response.getExtra().getValue();
            if (version != null && version.startsWith("U")) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                long lastCheckedTime = preferences.getLong("showUpdateVersion", 0L);
                if (Math.abs(System.currentTimeMillis() - lastCheckedTime) > 172800000L) {
                    newVersionDownloaded = false;
                    preferences.edit().putLong("showUpdateVersion", System.currentTimeMillis()).commit();
                    show_newVersionDlg();
                }
            }
        }
    }

    public void show_newVersionDlg() {
        if (!newVersionDownloaded && !isFinishing()) {
            areYouSureDlg = new MessageDialog(this, getString(R.string.newVersion), 3, new AreYouSureCallback(this));
            areYouSureDlg.show();
        }
    }

    public void downloadNewVersion() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("cando://appdetails?id=com.lannedor.budget"));
            startActivity(intent);
            newVersionDownloaded = true;
        } catch (ActivityNotFoundException ex) {
            LayoutDialog getCandoDialog = new LayoutDialog(this, R.layout.get_cando_dlg, null);
            ((TextView) getCandoDialog.findView(R.id.txtMessage)).setText(getString(R.string.for_update));
            getCandoDialog.findView(R.id.btnOK).setOnClickListener(new DialogButtonClickListener(this, getCandoDialog));
            getCandoDialog.show();
        }
    }

    /* ---------------- shake to charge ---------------- */

    /** Shake with a saved default profile: PIN prompt, then the charge of that profile. */
    public void autoChargeSteps(SharedPreferences preferences, int defaultOwnerId) {
        if ((shakePasswordDialog != null && shakePasswordDialog.isShowing()) || isFinishing())
            return;
        // The owner's contact type: 1 account, 2 card.
        ArchiveItem source = AccountOwnerManager.getInstance().getAccount(defaultOwnerId);
        String sourceNumber;
        if (source.getSourceType() == 1)
            sourceNumber = "" + BankAccountManager.getInstance().getAccountAt(defaultOwnerId).getAccountNumber();
        else
            sourceNumber = SourceManager.getInstance().getCardByOwnerId(defaultOwnerId).getNumber();

        shakePasswordDialog = new TransactionPasswordDialog(this, sourceNumber, new ShakeChargeListener(this, preferences, source), false,
                source.getSourceType(), preferences.getString("shake_defChargeAmount", ""),
                preferences.getString("shake_defOperatorType", ""), preferences.getString("shake_defSimNo", ""));
        ((TextView) shakePasswordDialog.findView(R.id.getPass_txtMsg)).setText(
                getString(source.getSourceType() == 1 ? R.string.enter_mobilebank_pass : R.string.enter_second_pass));
        shakePasswordDialog.show();
    }

    /** Sends the shake charge (status 49); the reply opens UseShakeAChargeResponseAct. */
    public void sendShakeAChargeConfirmation(SharedPreferences preferences, int sourceType, String cardNum, String pin) {
        sendToAnalyticsEvent("ShakeCharge", "purchaseChargeWithShake", AppPreferences.getInstance().getCommunicationMethod().toString(), sourceType);
        Packet30 request = MessageFactory.getInstance().newListRecord(SequenceManager.getInstance().getNextTransactionSequenceString());
        request.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
        request.getEighth().setValue(pin);
        if (sourceType == 1) {
            request.getFirst().setValue(cardNum);
            request.getSecond().setValue("1");
        } else if (sourceType == 2) {
            PersonInfo sourceCard = SourceManager.getInstance().getSourceByName(cardNum);
            if (cardNum.startsWith("627353") && cardNum.length() == 16)
                cardNum = cardNum + "000";
            request.getFirst().setValue(cardNum);
            request.getSecond().setValue("2");
            request.getFifth().setValue(sourceCard.getCvv2());
            request.getSeventh().setValue(sourceCard.getExpiryYear());
            request.getSixth().setValue(sourceCard.getExpiryMonth());
        }
        if (preferences.getInt("shake_defChargedPhoneFlag", 1) == 1) {
            request.getTenth().setValue(preferences.getString("shake_defSimNo", ""));
            request.getThird().setValue(preferences.getString("shake_defOperatorType", ""));
            if (preferences.getBoolean("shake_defIsWonderful", false))
                request.getSecondaryBlock().setValue("TT:2");
            request.getNinth().setValue("1");
        }
        request.getFourth().setValue(preferences.getString("shake_defChargeAmount", ""));
        MessageSender.getInstance().sendMessage(request, 49);

        if (waitMessage == null)
            waitMessage = new ToastMessage("");
        waitMessage.setMessage(getString(R.string.sending_request));
        waitMessage.showFor(Toast.LENGTH_SHORT);
    }

    /* ---------------- analytics ---------------- */

    public void sendToAnalyticsEvent(String category, String action, String label, long value) {
        com.google.android.gms.analytics.Tracker t = BudgetApplication.getInstance().getTracker();
        if (t != null)
            t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(category)
                    .setAction(action).setLabel(label).setValue(value).build());
    }

    /** A purchase as an e-commerce transaction with its one item, on the e-commerce tracker; price is in rials. */
    public void sendPurchaseToAnalyticsECommerce(String category, String sku, String price, String name, String transactionId) {
        com.google.android.gms.analytics.Tracker t = BudgetApplication.getInstance().getEcommerceTracker();
        if (t != null) {
            double amount = com.lannedor.budget.util.FormatUtils.parseAmount(price);
            t.send(new com.google.android.gms.analytics.HitBuilders.TransactionBuilder().setTransactionId(transactionId)
                    .setRevenue(amount).build());
            t.send(new com.google.android.gms.analytics.HitBuilders.ItemBuilder().setTransactionId(transactionId)
                    .setName(name).setSku(sku).setCategory(category).setPrice(amount).setQuantity(1).build());
        }
    }

    /** A mobile number as "0" and its last ten digits ("09121234567" from "+989121234567"); "" when shorter. */
    public String getStandardMobileNumber(String mobileNo) {
        return (mobileNo != null && mobileNo.length() >= 10) ? "0" + mobileNo.substring(mobileNo.length() - 10) : "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.google.android.gms.analytics.Tracker t = BudgetApplication.getInstance().getTracker();
        if (t != null) {
            t.setScreenName("Image~" + getClass().getSimpleName());
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }

    /* ---------------- font size ---------------- */

    /** Scales a text size by the user's font setting (0..4, 2 = as designed). */
    public static int getFontSizeByType(int size) {
        int fontSize = AppPreferences.getInstance().getFontSize();
        return Math.round(size * (0.8f + 0.1f * fontSize));
    }

    /** Applies the font setting to a text view or to every text view under a layout; returns the view. */
    public static View TuneFontSize(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSizeByType((int) textView.getTextSize()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                TuneFontSize(group.getChildAt(i));
        }
        return view;
    }

    /* ---------------- application start ---------------- */

    /** Process start (BudgetApplication.onCreate): configuration, preferences and the code tables. */
    public static void InitAppBase(Context context) {
        Context appContext = context.getApplicationContext();
        ServerConfig.getInstance().init(appContext);
        AppPreferences.getInstance().loadPreferences();
        AppInitializer.getInstance().init(appContext);
        MessageCodes.getInstance().load();
        OpcodeRegistry.getInstance().load();
        CardBankInfo.getInstance().load(appContext);
        InsuranceRegistry.getInstance().init(appContext);
        TejaratPayConfig.getInstance().init(appContext);
    }

    /**
     * Splash (IntroAct): a new launch starts a locked session, the counters of the previous run
     * are reset, and the Persian font rendering is checked once.
     */
    public static void InitAppInSplash(Activity activity) {
        if (ServerConfig.getInstance().getContext() == null)
            InitAppBase(activity);
        FontChecker.getInstance().init(activity);
        CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "false");
        InstanceCount = 0;
        openedClassId = 0;
        newVersionDownloaded = false;
    }
}
