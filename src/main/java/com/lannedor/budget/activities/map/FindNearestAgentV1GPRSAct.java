/*
 * Shows a map of nearby agents around the device's location and looks after the screen's side
 * features: a shake-started charge, a notification popup, a communication-mode picker and a drawer
 * menu. Control starts in onCreate, which builds the views and asks the MapView for its map;
 * onMapReady then starts a location request, and onLocationReceived sends a search whose id goes
 * into pendingRequestId. The reply comes back through Notify_MessageReceive to handleResponse,
 * which either shows a business error or draws agent markers. When the camera settles more than
 * searchRadius from the last search centre, onCameraIdle sends a new search. Tapping a marker
 * fills a bottom sheet and a direction button, and the shared fields bottomSheet and
 * directionFabVisible keep those two views in step.
 */
package com.lannedor.budget.activities.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.admob.AdView;
import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.HomeActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.ActivityRegistry;
import com.lannedor.budget.activities.LoginAct;
import com.lannedor.budget.activities.ShakeAChargeStep0;
import com.lannedor.budget.activities.UseShakeAChargeResponseAct;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.communication.PendingMessage;
import com.lannedor.budget.location.LocationCallback;
import com.lannedor.budget.location.LocationProvider;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.menu.MenuAdapter;
import com.lannedor.budget.menu.MenuItem;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.receiver.ActionScreenOffReceiver;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.util.ShakeDetector;
import com.lannedor.budget.utilacts.BusinessErrorDialog;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.DialogActionCallback;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;
import com.lannedor.budget.utilacts.TransactionPasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.core.protocol.message.record.LocationRecord;
import com.lannedor.net.model.BaseRecord;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet20;
import com.lannedor.net.model.Packet30;
import com.lannedor.net.model.Packet35;
import com.lannedor.ui.popup.BalloonItem;
import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.util.DisplayUtils;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class FindNearestAgentV1GPRSAct extends android.support.v7.app.AppCompatActivity implements MessageListener, LocationCallback, com.google.android.gms.maps.GoogleMap.OnCameraIdleListener, com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener, com.google.android.gms.maps.GoogleMap.OnCameraMoveListener, com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener, com.google.android.gms.maps.OnMapReadyCallback {
    public static boolean isRunning = false;
    private com.google.android.gms.maps.GoogleMap map;
    private MapView mapView;
    private TransactionPasswordDialog passwordDialog;
    private ToastMessage waitMessage;
    private WaitDialog loadingDialog;
    private BalloonPopup popupMenu;
    private ImageView commMethodImage;
    private ImageView menuButton;
    /**
     * Boxed flag that is true while the location error dialog is showing. initViews sets it to
     * false, and it must be set before onBackOrExit runs, because that method unboxes it.
     */
    private Boolean errorDialogVisible;
    MessageDialog updateDialog;
    BottomSheetBehavior bottomSheet;
    private Animation growAnimation;
    Animation shrinkAnimation;
    FloatingActionButton directionFab;
    /**
     * Id returned by MessageSender for the latest agent search, or taken from the launching
     * intent. Zero means no request. It is compared with incoming ids in Notify_MessageReceive and
     * Notify_StatusChanged, and each new search replaces it.
     */
    long pendingRequestId = 0;
    private CommunicationErrorDialog communicationDialog = null;
    private LayoutDialog errorLocationDialog = null;
    /**
     * Set to true when the user taps retry in the location error dialog, and set back to false
     * when a location request fails.
     */
    private boolean retryPending = false;
    private Handler handler = null;
    /**
     * Records whether the direction button was last grown. The shrink animation runs only while
     * this is true, so a hidden button is not shrunk twice. showDirectionButton sets it, and
     * collapseBottomSheet and expandMarkerSheet clear it.
     */
    boolean directionFabVisible = true;


    /**
     * Registered for the accelerometer in onResume and unregistered in onPause, so shakes are
     * detected only while the screen is in the foreground.
     */
    public SensorManager sensorManager;
    public ShakeDetector orientationListener;
    /**
     * Holds the id of the last tapped marker, not its title. It lets a repeat tap on the same
     * marker be ignored while the sheet is expanded.
     */
    private String selectedMarkerTitle = "";
    /**
     * latitude and longitude hold the last device fix. lastLatitude and lastLongitude hold the
     * centre of the last agent search. Zero counts as unset: showCurrentLocation and onCameraIdle
     * both skip their work when either value of their pair is 0.
     */
    private double latitude = 0d, longitude = 0d, lastLatitude = 0d, lastLongitude = 0d;
    /**
     * In metres, compared with the output of Location.distanceBetween in onCameraIdle().
     */
    private final double searchRadius = 1500d;
    /**
     * Stays true until the user drags the map. After that, redrawing the user's marker no longer
     * moves the camera back to it.
     */
    private boolean shouldCenterOnLocation = true;
    protected ArrayList<MenuItem> menuItems;
    protected MenuAdapter menuAdapter;
    protected DrawerLayout drawerLayout;
    protected ListView drawerList;
    protected android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    protected CharSequence title, drawerTitle;
    protected String[] menuItemTitles, menuItemDescriptions;
    protected TypedArray menuIcons;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set. The root layout goes
        // through super.setContentView because the overridden setContentView needs bodyLayout,
        // which exists only after root is inflated.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.root);
        // Set to 7 here and again in onActivityResult. onResume passes it to LoginAct as
        // fromClassId.
        BudgetBaseActivity.openedClassId = 7;
        bodyLayout = (FrameLayout) findViewById(R.id.lytBody);
        String action = getIntent().getAction();
        if (action != null && !action.equalsIgnoreCase(""))
            trackEvent("HasAction", action, "findNearstAgentGPRS", 0);

        // From here on, setContentView goes through the override, so maplyt is inflated inside
        // lytBody, not in place of the root layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maplyt);
        // Incremented here and decremented in onDestroy. onBackOrExit ends the process only when
        // this count is at most 1.
        BudgetBaseActivity.InstanceCount++;

        // Created on the main thread. It posts the delayed notification popup and is the handler
        // onDestroy cancels it on.
        this.handler = new Handler();

        // initViews must come before setupNotifications and initDrawer, because it sets
        // errorDialogVisible and the views the later steps use.
        initViews(savedInstanceState);
        setupNotifications();

        this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        this.orientationListener = new ShakeDetector();
        // Each shake calls onShakeDetected, but only while the listener is registered between
        // onResume and onPause.
        this.orientationListener.setOnShakeListener(this::onShakeDetected);
        initDrawer();

        // When this screen is opened from a notification, the intent carries either a response or
        // a send error. The request id comes from the extras, and the result is handled at once
        // with no new search.
        if (getIntent().hasExtra("ResponseCommand")) {
            pendingRequestId = getIntent().getLongExtra("ResponseNotificationID", 0L);
            ProtocolMessage responseMessage = (ProtocolMessage) getIntent().getSerializableExtra("ResponseCommand");
            handleResponse(pendingRequestId, responseMessage);
        } else if (getIntent().hasExtra("ResponseSendError")) {
            pendingRequestId = getIntent().getLongExtra("ResponseNotificationID", 0L);
            // -1 is never 6, so this path always shows the communication error dialog and never
            // switches to the SMS variant.
            handleSendFailure(-1);
        }
    }

    /**
     * Runs only when the cache marks the session as authenticated. With no default owner saved
     * (-1), the shake introduction screen opens once. Otherwise the password dialog for the saved
     * owner opens.
     */
    final void onShakeDetected() {
        String tmbAuthenticated = CacheManager.getInstance().getReminderValue("security", "tmbAuthenticated");
        if (tmbAuthenticated != null && tmbAuthenticated.equalsIgnoreCase("true")) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            int defaultOwnerId = preferences.getInt("shake_defOwnerId", -1);
            if (defaultOwnerId == -1) {
                if (!preferences.getBoolean("isShowShakeRecommendation", false)) {
                    trackEvent("ShakeCharge", "introduction_with_shake", AppPreferences.getInstance().getCommunicationMethod().toString(), 0);
                    // commit writes the flag synchronously, so a quick second shake finds it set
                    // and does not open the introduction again.
                    preferences.edit().putBoolean("isShowShakeRecommendation", true).commit();
                    startActivityForResult(new Intent(this, ShakeAChargeStep0.class), 7789);
                }
            } else {
                // defaultOwnerId is used as the account index in showShakeAuthDialog.
                showShakeAuthDialog(preferences, defaultOwnerId);
            }
        }
    }

    protected FrameLayout bodyLayout;
    protected AdView adView;

    /**
     * Replaces whatever is inside the body frame with the given layout and tunes its font sizes.
     * handleResponse also uses it to swap in the error_process layout. bodyLayout must already be
     * set, or this throws.
     */
    @Override
    public void setContentView(int layoutResID) {
        bodyLayout.removeAllViews();
        View contentView = getLayoutInflater().inflate(layoutResID, bodyLayout);
        BudgetBaseActivity.TuneFontSize(contentView);
    }

    /**
     * Builds the views in dependency order. The direction button and animations come first because
     * setupBottomSheet hides the button. The map is set up only when Google Play services report
     * success.
     */
    private void initViews(Bundle savedInstanceState) {
        errorDialogVisible = false;
        adView = (AdView) findViewById(R.id.adHtml);
        adView.setEnable(false);
        directionFab = (FloatingActionButton) findViewById(R.id.directionFAB);
        ColorStateList stateList = android.support.v4.content.ContextCompat.getColorStateList(this, R.color.fab);
        directionFab.setBackgroundTintList(stateList);
        growAnimation = AnimationUtils.loadAnimation(this, R.anim.simple_grow);
        shrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.simple_shrink);
        // The same shrink animation object is reused by collapseBottomSheet and expandMarkerSheet.
        shrinkAnimation.setAnimationListener(new FindNearestAnimationEndListener(this));

        setupBottomSheet();

        com.google.android.gms.common.GoogleApiAvailability api = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(this);
        // 0 is ConnectionResult.SUCCESS. On any other result the map view is hidden and mapView
        // stays null, which is why each lifecycle forward below checks it for null.
        if (resultCode != 0) {
            findViewById(R.id.map).setVisibility(View.GONE);
            // A user-resolvable error offers an update prompt. Any other error shows the no-maps
            // message with a retry listener.
            if (api.isUserResolvableError(resultCode)) {
                showConfirmDialog(getString(R.string.must_google_play_update), new GooglePlayUpdateCallback(this));
            } else {
                showConfirmDialog(getString(R.string.no_maps_message), new RetryListener(this));
            }
        } else {
            this.mapView = (MapView) findViewById(R.id.map);
            this.mapView.setVisibility(View.VISIBLE);
            this.mapView.onCreate(savedInstanceState);
            // Everything that needs the map starts in onMapReady, which this call triggers later.
            // Until then map is null.
            this.mapView.getMapAsync(this);
        }

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.title_findagent_and_ATM));
        BudgetBaseActivity.TuneFontSize(txtHeader);
        BudgetBaseActivity.TuneFontSize(findViewById(R.id.btnBackHome));
        findViewById(R.id.btnBackHome).setOnClickListener(this::onBackClick);

        commMethodImage = (ImageView) findViewById(R.id.btnCommMethod);

        // Sets the icon from the stored mode before any click, so it matches the preference when
        // the screen opens.
        updateCommMethodIcon();
        commMethodImage.setOnClickListener(this::onCommMethodClick);

        menuButton = (ImageView) findViewById(R.id.btnMenu);
        menuButton.setOnClickListener(menuClickListener);

    }

    private void showConfirmDialog(String s, DialogActionCallback res) {
        final ContinueMessageDialog confirmationDialog = new ContinueMessageDialog(this, s, new DelegatingListener(this, res));
        confirmationDialog.show();
    }

    /**
     * Maps each of the three communication modes to its icon. The switch has no default, so any
     * other value leaves the icon unchanged.
     */
    protected void updateCommMethodIcon() {
        CommunicationMode commMode = AppPreferences.getInstance().getCommunicationMethod();
        switch (commMode) {
            case CM_PREFER_GPRS:
                commMethodImage.setImageResource(R.drawable.prefer_internet);
                break;
            case CM_SMS:
                commMethodImage.setImageResource(R.drawable.icon_sms);
                break;
            case CM_GPRS:
                commMethodImage.setImageResource(R.drawable.icon_internet);
                break;
        }
    }

    /**
     * The popup is inflated once and reused. Each option handler below saves the mode, dismisses
     * the popup and refreshes the icon.
     */
    private void showCommMethodMenu() {
        if (popupMenu == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.settings_communication, null);
            BudgetBaseActivity.TuneFontSize(content);

            content.findViewById(R.id.lytInternet).setOnClickListener(this::onChooseGprsClick);
            content.findViewById(R.id.lytSMS).setOnClickListener(this::onChooseSmsClick);
            content.findViewById(R.id.lytPreferInternet).setOnClickListener(this::onChoosePreferInternetClick);
            popupMenu = new BalloonPopup(this, content);
        }
        popupMenu.show(commMethodImage);
    }


    /**
     * Makes this activity the global MessageManager listener. onDestroy clears it.
     */
    private void setupNotifications() {
        updateNotificationIcon();
        MessageManager.getInstance().setListener(this);
        findViewById(R.id.btnNotification).setOnClickListener(this::onNotificationClick);
    }

    final void onNotificationClick(View view) {
        showNotificationMenu();
    }

    /**
     * With no finished messages, the bell is tinted dark blue and made unclickable. With one or
     * more, it is white and clickable. The null check covers a layout without the button.
     */
    private void updateNotificationIcon() {
        int count = MessageManager.getInstance().countFinished();

        ImageView notificationButton = (ImageView) findViewById(R.id.btnNotification);
        if (notificationButton != null) {
            if (count == 0) {
                notificationButton.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, R.color.dark_blue), PorterDuff.Mode.SRC_ATOP);
                notificationButton.setClickable(false);
            } else {
                notificationButton.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                notificationButton.setClickable(true);
            }
        }
    }

    /**
     * -1 is the badge that showNotificationMenu gives the closing item, so choosing it does
     * nothing. Any other value is a message id. Its status picks the activity to open, and error
     * codes 2 or 6 are passed as a send error instead of a response.
     */
    final void openNotificationItem(BalloonPopup popup, int selectedIndex, int notificationId) {
        if (notificationId != -1) {
            PendingMessage mMessage = MessageManager.getInstance().fetchMessage(notificationId, true);

            Class clazz = ActivityRegistry.getInstance(this).getActivityClass(mMessage.getStatus());
            Intent intent = new Intent(this, clazz);
            if (mMessage.getErrorCode() == 2 || mMessage.getErrorCode() == 6) {
                intent.putExtra("ResponseSendError", true);
                intent.putExtra("ResponseNotificationID", mMessage.getId());
            } else {
                intent.putExtra("ResponseCommand", mMessage.getMessage());
                intent.putExtra("ResponseNotificationID", mMessage.getId());
            }
            startActivity(intent);

            // This screen finishes, so the opened activity takes its place.
            finish();
        }
    }

    Runnable pollRunnable;
    {
        // Kept as a single field so that the same Runnable posted by scheduleNotificationRefresh
        // can be removed in onDestroy.
        pollRunnable = this::showNotificationMenu;
    }

    /**
     * Shows the notification popup after 500 ms. The handler is created here if it does not exist
     * yet.
     */
    private void scheduleNotificationRefresh() {
        if (this.handler == null)
            this.handler = new Handler();

        handler.postDelayed(pollRunnable, 500);
    }

    /**
     * The sheet starts hidden and the direction button gone, until a marker is tapped.
     */
    private void setupBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_persistent));
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        directionFab.setVisibility(View.GONE);
    }

    /**
     * Returns early if the dialog is already up or the activity is finishing, so repeated shakes
     * do not stack dialogs. Source type 1 gets the mobile-bank prompt text, and every other type
     * gets the second-password prompt.
     */
    private void showShakeAuthDialog(SharedPreferences flagPref, int defaultAccountIndex) {
        if ((passwordDialog != null && passwordDialog.isShowing()) || isFinishing()) return;

        ArchiveItem sourceType = AccountOwnerManager.getInstance().getAccount(defaultAccountIndex);
        String sourceNumber;
        // Source type 1 takes the number from BankAccountManager, and other types take it from
        // SourceManager. The prompt text below follows the same split.
        if (sourceType.getSourceType() == 1)
            sourceNumber = "" + BankAccountManager.getInstance().getAccountAt(defaultAccountIndex).getLastUpdate();
        else
            sourceNumber = SourceManager.getInstance().getCardByOwnerId(defaultAccountIndex).getNumber();

        // The dialog is given the saved charge amount, operator and SIM number. The preferences
        // are also passed on for use when the charge is confirmed.
        passwordDialog = new TransactionPasswordDialog(this, sourceNumber, new SecurityCallback(this, flagPref, sourceType), false,
                sourceType.getSourceType(), flagPref.getString("shake_defChargeAmount", ""), flagPref.getString("shake_defOperatorType", ""), flagPref.getString("shake_defSimNo", ""));

        if (sourceType.getSourceType() == 1)
            ((TextView) (passwordDialog.findView(R.id.getPass_txtMsg))).setText(getString(R.string.enter_mobilebank_pass));
        else
            ((TextView) (passwordDialog.findView(R.id.getPass_txtMsg))).setText(getString(R.string.enter_second_pass));

        passwordDialog.show();
    }

    /**
     * Builds a Packet30 charge request with a fresh sequence, the device id and the amount. Type 1
     * sends the account number; type 2 also adds CVV2 and expiry from the stored card. The request
     * is sent with code 49 without changing pendingRequestId, so its reply reaches
     * Notify_MessageReceive through the non-pending path.
     */
    final void sendShakeCharge(SharedPreferences flagPref, int sourceType, String cardNum, String amount) {
        trackEvent("ShakeCharge", "purchaseChargeWithShake", AppPreferences.getInstance().getCommunicationMethod().toString(), sourceType);
        String seq = SequenceManager.getInstance().getNextTransactionSequenceString();
        Packet30 mRequest = MessageFactory.getInstance().newListRecord(seq);
        mRequest.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));
        mRequest.getEighth().setValue(amount);

        if (sourceType == 1) {
            mRequest.getFirst().setValue(cardNum);
            mRequest.getSecond().setValue("1");
        } else if (sourceType == 2) {
            // The card is looked up with the number as given, before any padding below changes it.
            PersonInfo sourceCard = SourceManager.getInstance().getSourceByName(cardNum);

            // A 16-digit number with this prefix gets "000" appended, so 16 digits become 19 in
            // the request.
            if (cardNum.startsWith("627353") && cardNum.length() == 16)
                cardNum = cardNum + "000";

            mRequest.getFirst().setValue(cardNum);
            mRequest.getSecond().setValue("2");
            mRequest.getFifth().setValue(sourceCard.getCvv2());
            mRequest.getSeventh().setValue(sourceCard.getExpiryYear());
            mRequest.getSixth().setValue(sourceCard.getExpiryMonth());
        }
        // A missing preference defaults to 1, so phone fields are filled unless the flag was saved
        // as something else.
        boolean chargedPhone = flagPref.getInt("shake_defChargedPhoneFlag", 1) == 1;
        if (chargedPhone) {
            mRequest.getNinth().setValue(flagPref.getString("shake_defSimNo", ""));
            mRequest.getThird().setValue(flagPref.getString("shake_defOperatorType", ""));
            boolean internetChargeAvailable = flagPref.getBoolean("shake_defIsWonderful", false);
            if (internetChargeAvailable) {
                // The extra block is set only when shake_defIsWonderful is true.
                mRequest.getSecondaryBlock().setValue("TT:2");
            }
            mRequest.getTenth().setValue("1");
        }

        mRequest.getFourth().setValue(flagPref.getString("shake_defChargeAmount", ""));
        MessageSender.getInstance().sendMessage(mRequest, 49);

        showWaitMessage(getString(R.string.sending_request), Toast.LENGTH_SHORT);
    }

    /**
     * The toast is created on first use and reused. Each call replaces its text.
     */
    private void showWaitMessage(String message, int duration) {
        if (waitMessage == null)
            waitMessage = new ToastMessage("");

        waitMessage.setMessage(message);
        waitMessage.showFor(duration);
    }

    final void onBackClick(View view) {
        onBackOrExit();
    }

    final void onCommMethodClick(View view) {
        showCommMethodMenu();
    }

    final void onChooseGprsClick(View view) {
        AppPreferences.getInstance().setCommunicationMethod(CommunicationMode.CM_GPRS);
        popupMenu.dismiss();
        updateCommMethodIcon();
    }

    final void onChooseSmsClick(View view) {
        AppPreferences.getInstance().setCommunicationMethod(CommunicationMode.CM_SMS);
        popupMenu.dismiss();
        updateCommMethodIcon();
    }

    final void onChoosePreferInternetClick(View view) {
        AppPreferences.getInstance().setCommunicationMethod(CommunicationMode.CM_PREFER_GPRS);
        popupMenu.dismiss();
        updateCommMethodIcon();
    }

    /**
     * Does nothing unless at least one message is finished. Lists messages not yet notified whose
     * error code is 2, 6 or 4, each badged with its id cast to int, then adds a closing item
     * badged -1. If none qualify, only the closing item is shown.
     */
    final void showNotificationMenu() {
        if (MessageManager.getInstance().countFinished() > 0) {
            final BalloonPopup popup = new BalloonPopup(this, LinearLayout.VERTICAL);
            List<PendingMessage> messages = MessageManager.getInstance().getMessages();
            for (int i = 0; i < messages.size(); i++) {
                if (!messages.get(i).isNotified()) {
                    int error = messages.get(i).getErrorCode();
                    if (error == 2 || error == 6 || messages.get(i).getErrorCode() == 4) {
                        BalloonItem balloonItem = new BalloonItem();
                        balloonItem.setBadge((int) messages.get(i).getId());
                        balloonItem.setDetail(ActivityRegistry.getInstance(this).getActivityTitle(messages.get(i).getStatus()));
                        balloonItem.setIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.alert));
                        popup.addItem(balloonItem);
                    }
                }
            }
            BalloonItem closing = new BalloonItem();
            closing.setBadge(-1);
            closing.setDetail(getString(R.string.closing));
            closing.setIcon(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.close_admob));
            popup.addItem(closing);

            // Item clicks go to openNotificationItem, which receives the badge as the notification
            // id.
            popup.setOnItemClickListener(this::openNotificationItem);
            popup.show(findViewById(R.id.btnNotification));
        }
    }

    /**
     * Returns true only for the pending search id, which goes to handleResponse. For other ids the
     * loop stops at the first message with status 21, 57 or 68 (removing it) or at a status-49
     * message with this id (opening the shake response screen). So with [57 id 3, 49 id 9],
     * receiving id 9 only removes id 3.
     */
    @Override
    public boolean Notify_MessageReceive(long id, final ProtocolMessage message) {
        if (pendingRequestId != id) {
            List<PendingMessage> messages = MessageManager.getInstance().getMessages();
            for (int i = 0; i < messages.size(); i++) {
                int messageStatus = messages.get(i).getStatus();

                if (21 == messageStatus || 57 == messageStatus || 68 == messageStatus) {
                    MessageManager.getInstance().removeMessage(messages.get(i).getId());
                    break;
                }
                if (49 == messageStatus && messages.get(i).getId() == id) {
                    final PendingMessage mMessage = MessageManager.getInstance().fetchMessage(id, true);
                    Intent intent = new Intent(this, UseShakeAChargeResponseAct.class);
                    if (mMessage.getErrorCode() == 2 || mMessage.getErrorCode() == 6) {
                        intent.putExtra("ResponseSendError", true);
                        intent.putExtra("ResponseNotificationID", mMessage.getId());
                    } else {
                        intent.putExtra("ResponseCommand", mMessage.getMessage());
                        intent.putExtra("ResponseNotificationID", mMessage.getId());
                    }
                    this.startActivityForResult(intent, 5612);
                    break;
                }
            }
            // After a foreign reply, the bell is refreshed and the popup is shown half a second
            // later.
            updateNotificationIcon();
            this.scheduleNotificationRefresh();

            return false;
        } else {
            handleResponse(id, message);
        }
        return true;
    }

    /**
     * For the pending request only, status 6 or 2 runs handleSendFailure and returns early, unless
     * a communication dialog is already up. Status 5 shows a temporary-down dialog whose dismissal
     * or return button leaves through onBackOrExit.
     */
    @Override
    public void Notify_StatusChanged(long id, int prevStatus, int status) {
        if (pendingRequestId == id && pendingRequestId > 0) {
            if (status == 6 || status == 2) {
                if ((this.communicationDialog == null || !this.communicationDialog.isShowing())) {
                    this.handleSendFailure(status);
                    return;
                }
            } else if (status == 5) {
                final LayoutDialog errorDlg = new LayoutDialog(this, R.layout.error_temporary_down_dlg, this::onDialogDismissed);
                errorDlg.findView(R.id.btnReturn).setOnClickListener(view -> dismissErrorDialog(errorDlg, view));
                errorDlg.show();
            }
        }
        // Any id that failed with 6 or 2 and did not return above refreshes the bell and schedules
        // the popup.
        if (status == 6 || status == 2) {
            this.updateNotificationIcon();
            this.scheduleNotificationRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the drawer, and the key still goes on to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                toggleDrawer();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The drawer opens from the END side. Any visible soft keyboard is hidden so it does not cover
     * the drawer.
     */
    private void toggleDrawer() {
        AdView.onMenuToggled(this);
        if (this.drawerLayout.isDrawerOpen(Gravity.END)) {
            this.drawerLayout.closeDrawer(Gravity.END);
        } else {
            this.drawerLayout.openDrawer(Gravity.END);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * No-op dismiss listener for the location error dialog, so dismissing that dialog does not
     * leave the screen.
     */
    static void ignoreDialog(DialogInterface dialog) {

    }

    /**
     * Leaving on dismissal makes the temporary-down dialog close the screen however it is closed.
     */
    final void onDialogDismissed(DialogInterface dialog) {
        this.onBackOrExit();
    }

    final void dismissErrorDialog(LayoutDialog dialog, View view) {
        dialog.dismiss();
        this.onBackOrExit();
    }

    /**
     * Only closes the dialog, with no navigation.
     */
    static void dismissDialog(LayoutDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opens the site in a viewer through ACTION_VIEW. It is used from the dialog shown when no app
     * handles the update link.
     */
    final void onOpenWebsiteClick(View view) {
        final Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
        appStoreIntent.setData(Uri.parse("http://cando.asr24.com"));
        startActivity(new Intent(appStoreIntent));
    }

    /**
     * Bound to the menu button through menuClickListener.
     */
    final void onMenuButtonClick(View view) {
        toggleDrawer();
    }

    /**
     * Any failure while reading the first command as a DateRecord (an empty list, a wrong type, or
     * a failure in checkForUpdate) cleans up the request, zeroes pendingRequestId and swaps the
     * body for an error view with description 2006. Otherwise the code's action picks the error
     * dialog or the markers, and other actions take neither branch.
     */
    private void handleResponse(long id, ProtocolMessage message) {
        DateRecord mResponse = null;
        try {
            mResponse = (DateRecord) message.getCommands().get(0);
            checkForUpdate(mResponse);
        } catch (Exception ex) {
            OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
            MessageManager.getInstance().removeMessage(pendingRequestId);
            pendingRequestId = 0;
            this.setContentView(R.layout.error_process);
            final TextView errorLabel = (TextView) findViewById(R.id.errorProcess_txtError);
            errorLabel.setText(MessageCodes.getInstance().getDescription(2006));
            return;
        }

        if (MessageCodes.getInstance().getAction(mResponse.getLengthA()) == ActionResult.ACTION_ERROR_BUSINESS)
            showResponseError(mResponse);
        else if (MessageCodes.getInstance().getAction(mResponse.getLengthA()) == ActionResult.ACTION_SUCCESS)
            showAgentMarkers(mResponse);
    }

    /**
     * Shows the update dialog when the response asks for an update
     * and the last prompt is older than 48 hours.
     *
     * @param mResponse the header received from response message.
     */
    public void checkForUpdate(DateRecord mResponse) {
        // Math.abs keeps the check working if the clock was moved back. A value never saved reads
        // as 0, so the first "U" response always shows the dialog. newVersionDownloaded is reset
        // so showUpdateDialog does not skip it.
        if (mResponse != null) {
            String currentStringVersion = mResponse.getExtra().getValue();
            if (currentStringVersion != null && currentStringVersion.startsWith("U")) {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                long lastCheckedTime = preferences.getLong("showUpdateVersion", 0L);
                if (Math.abs(System.currentTimeMillis() - lastCheckedTime) > 172800000L) {
                    BudgetBaseActivity.newVersionDownloaded = false;
                    showUpdateDialog();
                }
            }
        }
    }

    /**
     * The time is stored before the dialog shows, so the next prompt waits the full interval even
     * if this one is ignored.
     */
    protected void showUpdateDialog() {
        if (!BudgetBaseActivity.newVersionDownloaded) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putLong("showUpdateVersion", System.currentTimeMillis()).commit();

            updateDialog = new MessageDialog(this, getString(R.string.newVersion), 3, new ConfirmListener(this));
            updateDialog.show();
        }
    }

    /**
     * newVersionDownloaded is set only if startActivity succeeds. When no app handles the
     * custom-scheme link, ActivityNotFoundException shows a dialog with an OK button and a link to
     * the website.
     */
    protected void openStoreForUpdate() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("cando://appdetails?id=com.lannedor.budget"));
            startActivity(intent);
            BudgetBaseActivity.newVersionDownloaded = true;
        } catch (ActivityNotFoundException ex) {
            final LayoutDialog getCandoDialog = new LayoutDialog(this, R.layout.get_cando_dlg, null);
            final TextView updateText = (TextView) getCandoDialog.findView(R.id.txtMessage);
            updateText.setText(getString(R.string.for_update));
            getCandoDialog.findView(R.id.btnOK).setOnClickListener(view -> dismissDialog(getCandoDialog, view));
            getCandoDialog.findView(R.id.txtSite).setOnClickListener(this::onOpenWebsiteClick);
            getCandoDialog.show();
        }
    }

    /**
     * The reminder is read before it is deleted, so NetworkErrorListener still gets it. Error 6 in
     * prefer-internet mode moves to the SMS version of this screen. Every other case shows the
     * communication dialog in the mode isSmsMode reports.
     */
    private void handleSendFailure(int errorCode) {
        final ScheduleWindow mReminder = OutboxManager.getInstance().findReminder(pendingRequestId);
        OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
        MessageManager.getInstance().removeMessage(pendingRequestId);

        if (errorCode == 6 && AppPreferences.getInstance().getCommunicationMethod() == CommunicationMode.CM_PREFER_GPRS) {
            Intent mnuFindAgentSmsIntent = new Intent(this, FindNearestAgentV1SMSAct.class);
            startActivity(mnuFindAgentSmsIntent);
            this.finish();
        } else {
            this.communicationDialog = new CommunicationErrorDialog(this, isSmsMode(),
                    new NetworkErrorListener(this, mReminder), null);
            hideLoadingDialog();
            communicationDialog.show(true);
        }
    }

    /**
     * Redrawing the user's marker clears the map first, so markers from a previous search are
     * removed before the new ones are added. Coordinates come as text and go through
     * Double.parseDouble, which throws on a malformed value. Each agent marker carries the title
     * and, as its snippet, the phone number.
     */
    private void showAgentMarkers(DateRecord mResponse) {
        showCurrentLocation(this.shouldCenterOnLocation);
        OutboxManager.getInstance().findReminder(pendingRequestId);
        OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
        MessageManager.getInstance().removeMessage(pendingRequestId);
        this.hideLoadingDialog();
        Enumeration iterator = ((Packet20) mResponse).getReference().enumerate();

        while (iterator.hasMoreElements()) {
            LocationRecord recItem = (LocationRecord) iterator.nextElement();
            double lat = Double.parseDouble(recItem.getLatitude().getValue());
            double lon = Double.parseDouble(recItem.getLongitude().getValue());
            if (map != null) {
                LatLng coordinates = new LatLng(lat, lon);
                map.addMarker(
                        new MarkerOptions()
                                .position(coordinates)
                                .title(recItem.getTitle().getValue())
                                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ggreenmarker))
                                .snippet(recItem.getPhone().getValue())
                );
            }
        }

        // Click listeners are set only after markers exist. Each search sets them again with the
        // same objects.
        if (map != null) {
            map.setOnMapClickListener(this.mapClickListener);
            map.setOnMarkerClickListener(this.markerClickListener);
        }
    }

    /**
     * A tap on empty map closes the sheet if it is expanded.
     */
    final void onMapTapped(LatLng latLng) {
        this.collapseBottomSheet();
    }



    /**
     * Returns whether the sheet was expanded. onBackPressed uses this so that back first closes
     * the sheet.
     */
    private boolean collapseBottomSheet() {
        boolean expanded = bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
        if (expanded) {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            if (directionFabVisible)
                directionFab.startAnimation(shrinkAnimation);
            directionFabVisible = false;
        }
        return expanded;
    }


    /**
     * Returning true consumes the tap, so the map's default marker handling is not used. When the
     * sheet is hidden, details are filled and the sheet is expanded. When it is expanded on
     * another marker, expandMarkerSheet hides it and hands the marker to DismissSheetCallback.
     * Dragging, settling and collapsed states only remove the callback.
     */
    final boolean onMarkerSelected(final com.google.android.gms.maps.model.Marker marker) {
        if (this.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {

            // A tap on the already selected marker changes nothing.
            if (marker.getId().equalsIgnoreCase(this.selectedMarkerTitle))
                return true;


            this.selectedMarkerTitle = marker.getId();
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(marker.getPosition()));

            // Inside this branch the state was STATE_EXPANDED when checked, so that case is the one
            // normally taken.
            switch (this.bottomSheet.getState()) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    this.bottomSheet.setBottomSheetCallback((BottomSheetBehavior.BottomSheetCallback) null);
                    break;
                case BottomSheetBehavior.STATE_SETTLING:
                    this.bottomSheet.setBottomSheetCallback((BottomSheetBehavior.BottomSheetCallback) null);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    expandMarkerSheet(marker);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    this.bottomSheet.setBottomSheetCallback((BottomSheetBehavior.BottomSheetCallback) null);
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    showMarkerDetails(marker);
                    showDirectionButton();
                    break;
            }

        } else {
            this.selectedMarkerTitle = marker.getId();
            map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(marker.getPosition()));

            switch (bottomSheet.getState()) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    bottomSheet.setBottomSheetCallback((BottomSheetBehavior.BottomSheetCallback) null);
                    break;
                case BottomSheetBehavior.STATE_SETTLING:
                    bottomSheet.setBottomSheetCallback((BottomSheetBehavior.BottomSheetCallback) null);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    expandMarkerSheet(marker);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    bottomSheet.setBottomSheetCallback((BottomSheetBehavior.BottomSheetCallback) null);
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    showMarkerDetails(marker);
                    showDirectionButton();
                    break;
            }
        }

        return true;
    }

    /**
     * The user's own marker is recognised by its title matching youAreHere and shows only its
     * coordinates. Any other marker shows its title, phone and a geocoded address, and rebinds the
     * dial and navigate actions to this marker.
     */
    final void showMarkerDetails(com.google.android.gms.maps.model.Marker marker) {
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;

        if (marker.getTitle().equalsIgnoreCase(getString(R.string.youAreHere))) {
            findViewById(R.id.map_yourLocation).setVisibility(View.VISIBLE);
            findViewById(R.id.map_originLocation).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.map_txtYouAreHere)).setText(marker.getTitle());
            ((TextView) findViewById(R.id.map_txtYourLatLng)).setText(getString(R.string.your_lat_lng, latitude, longitude));
        } else {
            findViewById(R.id.map_yourLocation).setVisibility(View.GONE);
            findViewById(R.id.map_originLocation).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.map_txtBranchTitle)).setText(getString(R.string.map_branch_code_title, marker.getTitle()));
            ((TextView) findViewById(R.id.map_txtBranchTelNumber)).setText(marker.getSnippet());
            ((TextView) findViewById(R.id.map_txtBranchAddress)).setText(getAddressFromCoordinates(latitude, longitude));
            findViewById(R.id.map_txtBranchTelNumber).setOnClickListener(view -> onDialClick(marker, view));
            // The coordinates are captured now, so the button navigates to the marker that was
            // last shown in full.
            directionFab.setOnClickListener(view -> onNavigateClick(latitude, longitude, view));
        }
    }

    /**
     * ACTION_DIAL only fills the dialer with the snippet number; the user still places the call.
     */
    final void onDialClick(com.google.android.gms.maps.model.Marker marker, View dial) {
        Intent mBudgetIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + marker.getSnippet()));
        startActivity(mBudgetIntent);
    }

    /**
     * For 35.7, 51.4 the URI is "google.navigation:q=35.7,51.4". The intent is limited to the Maps
     * app package, and if it does not resolve, nothing happens.
     */
    final void onNavigateClick(double latitude, double longitude, View view) {
        String uriBegin = "google.navigation:q=";
        String uriEnd = latitude + "," + longitude;
        String query = uriBegin + uriEnd;
        Uri gmmIntentUri = Uri.parse(query);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }


    public String getAddressFromCoordinates(double lat, double lng) {

        if (lat != 0 && lng != 0) {
            try {
                Geocoder geocoder = new Geocoder(this, new Locale("fa", "IR"));
                List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
                String addressLine1 = "";
                String addressLine2 = "";
                try {
                    addressLine1 = addresses.get(0).getAddressLine(0);
                } catch (Exception e) {
                }

                try {
                    addressLine2 = addresses.get(0).getAddressLine(1);
                } catch (Exception e) {
                }
                return addressLine2 == null ? addressLine1 : addressLine1 + ", " + addressLine2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";

    }

    /**
     * The flag is set before the grow animation so a later collapse knows to shrink the button.
     * The new SheetStateCallback replaces any callback left by expandMarkerSheet.
     */
    final void showDirectionButton() {
        directionFabVisible = true;
        directionFab.setVisibility(View.VISIBLE);
        directionFab.startAnimation(growAnimation);
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheet.setBottomSheetCallback(new SheetStateCallback(this));
    }

    /**
     * Despite its name, this hides the sheet and shrinks the button. It then installs
     * DismissSheetCallback with the newly tapped marker.
     */
    private void expandMarkerSheet(com.google.android.gms.maps.model.Marker marker) {
        if (directionFabVisible)
            directionFab.startAnimation(shrinkAnimation);
        directionFabVisible = false;

        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.setBottomSheetCallback(new DismissSheetCallback(this, marker));
    }

    /**
     * Removes the request from the outbox and message list, hides the spinner and shows the
     * message text for the response code. Closing the dialog leaves the screen.
     */
    private void showResponseError(DateRecord mResponse) {
        OutboxManager.getInstance().deleteReminderAt(pendingRequestId);
        MessageManager.getInstance().removeMessage(pendingRequestId);
        this.hideLoadingDialog();
        final BusinessErrorDialog businessDialog = new BusinessErrorDialog(this, MessageCodes.getInstance().getDescription(mResponse.getLengthA()));
        businessDialog.setListener(this::onBackOrExit);
        businessDialog.show();
    }

    /**
     * Builds the drawer from three resource arrays, which must be at least as long as menu_items.
     * A saved selectedKey above 14 is reset to 0. With offset 0, item i gets badge i + 1, so the
     * first item shows 1.
     */
    private void initDrawer() {
        this.title = this.drawerTitle = getTitle();
        this.menuItemTitles = getResources().getStringArray(R.array.menu_items);
        this.menuItemDescriptions = getResources().getStringArray(R.array.menu_items_content_description);
        this.menuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.drawerList = (ListView) findViewById(R.id.left_drawer);

        this.menuItems = new ArrayList<>();

        final int offset = 0;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int selectedIndex = preferences.getInt("selectedKey", 0);
        Log.i("mbank", "selected index:" + selectedIndex);
        if (selectedIndex > 14)
            preferences.edit().putInt("selectedKey", 0).apply();

        int titleFont = DisplayUtils.convertDimension(this, getResources().getDimension(R.dimen.textsize1_table2_header));
        titleFont = BudgetBaseActivity.getFontSizeByType(titleFont);

        int itemCount = 1;
        for (int i = 0; i < this.menuItemTitles.length; i++) {
            // getResourceId returns -1 when an entry has no icon.
            MenuItem menuItem = new MenuItem(this.menuItemTitles[i], this.menuItemDescriptions[i], this.menuIcons.getResourceId(i - offset, -1), titleFont);
            menuItem.setBadge(itemCount + offset);
            itemCount++;

            if (i == BudgetBaseActivity.APPS_INDEX_IN_MENU) {
                int count = preferences.getInt("lastAppListNewDLNum", 0);
                if (count != 0)
                    menuItem.setDetail("" + count);
            }
            menuItems.add(menuItem);
        }

        // Both splitter lines need the list to hold at least APPS_INDEX_IN_MENU + 2 items, or get
        // throws.
        menuItems.get(BudgetBaseActivity.APPS_INDEX_IN_MENU).setSplitterVisibility(View.VISIBLE);
        menuItems.get(BudgetBaseActivity.APPS_INDEX_IN_MENU + 1).setSplitterVisibility(View.VISIBLE);

        // The TypedArray is recycled once all icon ids are read, and must not be used after this.
        this.menuIcons.recycle();

        this.menuAdapter = new MenuAdapter(this, R.layout.menu_item, R.id.itemText, this.menuItems);
        this.drawerList.setAdapter(menuAdapter);
        this.drawerToggle = new FindNearestDrawerToggle(this, this, this.drawerLayout, R.string.en_open_menu, R.string.en_close_menu);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
    }

    /**
     * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY.
     */
    final boolean canHandleIntent(Intent i) {
        List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a review link carrying this app's package name.
     */
    final Intent buildLeaveReviewIntent() {
        String review = "cando://leave-review?id=" + getPackageName();
        Uri uri = Uri.parse(review);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * SMS mode applies when SMS is chosen, or when prefer-internet is chosen and no network is
     * available. Plain internet mode always returns false.
     */
    public boolean isSmsMode() {
        CommunicationMode mode = AppPreferences.getInstance().getCommunicationMethod();
        boolean useCheapMethod = mode == CommunicationMode.CM_SMS || (mode == CommunicationMode.CM_PREFER_GPRS && !MessageSender.getInstance().isNetworkAvailable(this));
        return useCheapMethod;
    }

    /**
     * The dialog is created once and reused. The message is reset on every show, and touches
     * outside it cannot cancel it.
     */
    final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(this, "", EmptyWaitDialogOptions.getInstance());
        }
        loadingDialog.setMessage(getString(R.string.finding_location));
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
    }


    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * The spinner shows only if the provider accepted the request. Results come back through
     * onLocationReceived or onLocationFailed.
     */
    private void startLocationSearch() {
        LocationProvider.getInstance().setMode(4);
        boolean reqStatus = LocationProvider.getInstance().requestLocation(this);

        if (reqStatus) {
            showLoadingDialog();
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // The provider is stopped on the first fix, so each search uses one fix.
        LocationProvider.getInstance().stop();
        // The fix also becomes the reference point for the 1500 m re-search check in onCameraIdle().
        this.lastLatitude = this.latitude = location.getLatitude();
        this.lastLongitude = this.longitude = location.getLongitude();
        showCurrentLocation(this.shouldCenterOnLocation);
        hideLoadingDialog();
        searchAgentsNear(this.latitude, this.longitude);
    }

    /**
     * map.clear removes every marker, including agent markers. Zoom 15 is used when centring.
     * Nothing is drawn while either coordinate is 0.
     */
    private void showCurrentLocation(boolean moveCamera) {
        if (map != null)
            map.clear();

        if (latitude != 0 && longitude != 0) {
            LatLng position = new LatLng(latitude, longitude);
            if (moveCamera)
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 15));

            map.addMarker((new MarkerOptions())
                    .position(position)
                    .title(getString(R.string.youAreHere))
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory
                            .fromResource(R.drawable.gredmarker)));
        }
    }

    /**
     * Sends a Packet35 with the coordinates as text and "0" as the third value, using code 7. The
     * returned id replaces pendingRequestId, so a late reply to an earlier search no longer
     * matches and goes through the non-pending path.
     */
    private void searchAgentsNear(double latitude, double longitude) {
        this.showLoadingDialog();
        Packet35 mRequest = MessageFactory.getInstance().newItemRecord(SequenceManager.getInstance().getNextTransactionSequenceString());
        mRequest.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(this));

        mRequest.setFirstText("" + latitude);
        mRequest.setSecondText("" + longitude);
        mRequest.setThirdText("0");
        this.pendingRequestId = MessageSender.getInstance().sendMessage(mRequest, 7);
        MessageManager.getInstance().attachListener(this.pendingRequestId, this);
    }

    /**
     * The dialog is built once and reused. Retry starts a new location request, and the other
     * button opens the system location settings.
     */
    @Override
    public void onLocationFailed() {
        if (this.errorLocationDialog == null) {
            this.errorLocationDialog = new LayoutDialog(this, R.layout.error_location_dlg,
                    FindNearestAgentV1GPRSAct::ignoreDialog);
            this.errorLocationDialog.findView(R.id.btnRetry).setOnClickListener(this::onRetryLocationClick);
            this.errorLocationDialog.findView(R.id.btnLocationService).setOnClickListener(this::onLocationSettingsClick);
        }
        this.hideLoadingDialog();
        this.retryPending = false;
        this.errorDialogVisible = true;
        this.errorLocationDialog.show();
    }

    final void onRetryLocationClick(View view) {
        this.retryPending = true;
        this.errorLocationDialog.dismiss();
        this.errorDialogVisible = false;
        // Retrying shows the spinner again only if the provider accepts the request.
        this.startLocationSearch();
    }

    final void onLocationSettingsClick(View view) {
        this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Sends nothing when the application has no tracker.
     */
    public void trackEvent(String category, String action, String label, long value) {
        com.google.android.gms.analytics.Tracker t = BudgetApplication.getInstance().getTracker();
        if (t != null)
            t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
    }


    @Override
    public void onCameraMoveStarted(int reason) {
        // Reason 1 is REASON_GESTURE. Only a user drag turns off auto-centring and closes the
        // sheet; camera moves made by code do not.
        switch (reason) {
            case 1:
                shouldCenterOnLocation = false;
                collapseBottomSheet();
        }
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraMove() {

    }

    /**
     * Compares the camera target with the last search centre. If last search was at the fix and
     * the user pans 2 km, 2000 > 1500, so the centre moves there and a new search is sent; a 1 km
     * pan sends nothing. No search happens until the first fix, since both values start at 0.
     */
    @Override
    public void onCameraIdle() {
        float[] result = new float[1];

        double latitude = map.getCameraPosition().target.latitude;
        double longitude = map.getCameraPosition().target.longitude;

        if (this.lastLatitude != 0 && this.lastLongitude != 0) {
            Location.distanceBetween(this.lastLatitude, this.lastLongitude, latitude, longitude, result);

            if (result[0] > this.searchRadius) {
                this.lastLatitude = latitude;
                this.lastLongitude = longitude;
                this.searchAgentsNear(latitude, longitude);
            }
        }

    }

    /**
     * Registers this activity for camera events and turns on the my-location layer, which requires
     * the location permission to be granted. Map type 1 is the normal map. A location request
     * starts, and the camera moves to the point named iran at zoom 5 until a fix arrives.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        this.map = googleMap;

        this.map.setOnCameraIdleListener((com.google.android.gms.maps.GoogleMap.OnCameraIdleListener) this);
        this.map.setOnCameraMoveStartedListener((com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener) this);
        this.map.setOnCameraMoveListener((com.google.android.gms.maps.GoogleMap.OnCameraMoveListener) this);
        this.map.setOnCameraMoveCanceledListener((com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener) this);
        this.map.setMyLocationEnabled(true);
        map.setOnMyLocationButtonClickListener(this::onMyLocationButtonClick);
        this.map.setMapType(1);

        // The zoom-5 move below also ends in onCameraIdle, but no search runs then because the
        // last search centre is still 0.
        startLocationSearch();

        LatLng iran = new LatLng(32.4279, 53.688);
        this.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(iran, 5));
    }

    /**
     * Returning false lets the map's own my-location behaviour run after the marker is redrawn and
     * centred.
     */
    final boolean onMyLocationButtonClick() {
        collapseBottomSheet();
        showCurrentLocation(true);
        return false;
    }


    /**
     * MapView needs its host's lifecycle calls forwarded. Each forward checks mapView for null
     * because it stays unset when the map is hidden.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.mapView != null)
            this.mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mapView != null)
            this.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view named after this class when a tracker exists.
        com.google.android.gms.analytics.Tracker t = BudgetApplication.getInstance().getTracker();
        if (t != null) {
            t.setScreenName("Image~" + getClass().getSimpleName());
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }


    @Override
    protected void onPause() {
        if (this.mapView != null)
            mapView.onPause();

        // Unregistering here matches the registration in onResume, so the sensor is not read while
        // paused.
        if (this.orientationListener != null)
            this.sensorManager.unregisterListener(this.orientationListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));

        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (this.mapView != null)
            this.mapView.onResume();

        // Every resume registers the shake listener again, matching the removal in onPause.
        this.sensorManager.registerListener(orientationListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        registerScreenOffReceiver();

        String tmbAuthenticated = CacheManager.getInstance().getReminderValue("security", "tmbAuthenticated");
        // Login is requested only when the session is not yet authenticated and a password,
        // fingerprint or saved card password is set. With none of these, the session is marked
        // authenticated at once.
        if (!(tmbAuthenticated != null && tmbAuthenticated.equalsIgnoreCase("true")) &&
                (AppPreferences.getInstance().getPassword().trim().length() > 0 ||
                        AppPreferences.getInstance().isFingerprintAuthenticationEnabling() ||
                        AppPreferences.getInstance().isAccCardPassSave())) {
            Intent intent = new Intent(this, LoginAct.class);
            intent.putExtra("fromClassId", BudgetBaseActivity.openedClassId);
            startActivityForResult(intent, 7791);
        } else {
            CacheManager.getInstance().saveReminder("security", "tmbAuthenticated", "true");
        }
    }

    /**
     * lockListenerIntent and actionScreenOffReceiver are shared statics, so the screen-off
     * receiver is registered once across activities. It goes on the application context so it
     * outlives this activity.
     */
    private void registerScreenOffReceiver() {
        System.out.println("Registering Receivers...");
        // The receiver is registered at most once while lockListenerIntent or
        // actionScreenOffReceiver is non-null. A saved card password alone does not register it.
        if (BudgetBaseActivity.lockListenerIntent == null && BudgetBaseActivity.actionScreenOffReceiver == null) {
            String tmbAuthenticated = CacheManager.getInstance().getReminderValue("security", "tmbAuthenticated");
            if (tmbAuthenticated != null && tmbAuthenticated.equalsIgnoreCase("true")) {
                if (AppPreferences.getInstance().getPassword().trim().length() > 0 ||
                        AppPreferences.getInstance().isFingerprintAuthenticationEnabling()) {
                    ActionScreenOffReceiver screenOffReceiver = new ActionScreenOffReceiver();
                    BudgetBaseActivity.actionScreenOffReceiver = screenOffReceiver;
                    BudgetBaseActivity.lockListenerIntent = getApplicationContext().registerReceiver(screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
                    System.out.println("Receivers Registered!");
                }
            }
        }
    }


    /**
     * Stops location updates, cancels the pending popup Runnable and detaches both the global
     * listener and the per-request listener, so no callback reaches this activity once it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (this.mapView != null)
            this.mapView.onDestroy();

        BudgetBaseActivity.InstanceCount--;
        LocationProvider.getInstance().stop();
        if (this.handler != null)
            this.handler.removeCallbacks(pollRunnable);

        MessageManager.getInstance().clearListener(this);

        if (this.pendingRequestId > 0)
            MessageManager.getInstance().removeListener(this.pendingRequestId, this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the sheet was expanded, back only closes it.
        if (collapseBottomSheet())
            return;

        onBackOrExit();
    }

    /**
     * While the location error dialog is up, back only closes it. Launched without an action, it
     * returns to HomeActivity, reusing an existing instance through CLEAR_TOP and SINGLE_TOP.
     * Launched with an action, it unregisters the receiver, clears the statics, finishes, and ends
     * the process when at most one instance is counted.
     */
    public void onBackOrExit() {
        if (!this.errorDialogVisible) {
            if (getIntent().getAction() == null) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                this.finish();
            } else {
                if (BudgetBaseActivity.actionScreenOffReceiver != null)
                    try {
                        getApplicationContext().unregisterReceiver(BudgetBaseActivity.actionScreenOffReceiver);
                    } catch (IllegalAccessError ignored) {
                    }

                BudgetBaseActivity.lockListenerIntent = null;
                BudgetBaseActivity.actionScreenOffReceiver = null;
                System.runFinalizersOnExit(true);
                finish();
                if (BudgetBaseActivity.InstanceCount <= 1) {
                    System.runFinalizersOnExit(true);
                    System.exit(0);
                }
            }

        } else {
            this.errorLocationDialog.dismiss();
            this.errorDialogVisible = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores the class id, because LoginAct and other child screens can change it.
        BudgetBaseActivity.openedClassId = 7;
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 from any child screen takes the same shutdown path as leaving an
        // action-launched screen, but exits without checking the instance count.
        if (resultCode == 2) {
            if (BudgetBaseActivity.actionScreenOffReceiver != null)
                try {
                    getApplicationContext().unregisterReceiver(BudgetBaseActivity.actionScreenOffReceiver);
                } catch (IllegalAccessError ignored) {
                }

            BudgetBaseActivity.lockListenerIntent = null;
            BudgetBaseActivity.actionScreenOffReceiver = null;
            System.runFinalizersOnExit(true);
            finish();
            System.exit(0);
        }
    }

    /* Callback instances, retained for later use. */
    View.OnClickListener menuClickListener;

    {
        // Created in an instance initializer, so the listener exists before onCreate hands it to
        // the menu button.
        this.menuClickListener = this::onMenuButtonClick;
    }

    com.google.android.gms.maps.GoogleMap.OnMapClickListener mapClickListener;

    {
        // Kept as a field so showAgentMarkers sets the same listener object after every search.
        this.mapClickListener = this::onMapTapped;
    }

    com.google.android.gms.maps.GoogleMap.OnMarkerClickListener markerClickListener;
    {
        // The marker listener is stored the same way and set together with the map click listener.
        this.markerClickListener = this::onMarkerSelected;
    }
}
