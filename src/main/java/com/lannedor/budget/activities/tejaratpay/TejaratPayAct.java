package com.lannedor.budget.activities.tejaratpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.ViewListPagerAdapter;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.tejaratpay.TejaratPayApi;
import com.lannedor.budget.tejaratpay.TejaratPayClient;
import com.lannedor.budget.tejaratpay.logic.tpenabling.TejaratPayEnablingParser;
import com.lannedor.budget.util.TejaratPayConfig;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;

import java.util.ArrayList;

/**
 * Tejarat Pay intro screen: a pager of intro images, plus the purchase button only when the
 * enabling check reports the service enabled.
 */
public class TejaratPayAct extends BudgetBaseActivity implements ViewPager.OnPageChangeListener {
    private ImageView[] indicators;
    private LinearLayout indicatorContainer;
    private int pageCount;
    private TejaratPayConfig service = TejaratPayConfig.getInstance();
    /**
     * Stays false unless an enabling reply says true; offline or after a disabled reply, the pager
     * shows the "soon" images.
     */
    boolean enabled = false;

    static void access$3000(TejaratPayAct act, TejaratPayEnablingParser parser) {
        act.handleEnablingResult(parser);
    }

    static void access$3100(TejaratPayAct act, boolean z) {
        act.showPager(z);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle, new Boolean[]{true, false, false}, getString(R.string.tejarat_pay));
        this.openedClassId = 73;
        String action = getIntent().getAction();
        if (action != null && !action.equalsIgnoreCase("")) {
            sendToAnalyticsEvent("HasAction", action, "tp_merchant_qr_info", 0L);
        }
        setupViews();
        Uri data = getIntent().getData();
        // setupViews has already started the enabling request, so the request may still be in
        // flight when this activity finishes here.
        if (data != null && !data.toString().equalsIgnoreCase("")) {
            openPaymentStep(data.toString());
        }
    }

    private void setupViews() {
        setContentView(R.layout.activity_tejarat_pay);
        loadEnabling();
        createCommErrorDialog();
    }

    private void loadEnabling() {
        if (MessageSender.getInstance().isNetworkAvailable(this)) {
            requestEnabling();
        } else {
            // Offline, no request is sent and the pager shows at once with enabled still false.
            showPager(this.enabled);
        }
    }

    private void requestEnabling() {
        createApi().getTPEnabling().enqueue(new TpEnablingCallback(this));
    }

    private TejaratPayApi createApi() {
        return TejaratPayClient.createSimpleXmlRetrofit().create(TejaratPayApi.class);
    }

    private void handleEnablingResult(TejaratPayEnablingParser tejaratPayEnablingParser) {
        if (tejaratPayEnablingParser.getEnabled()) {
            // The listener is bound before showPager makes the button visible.
            bindPurchaseButton();
            this.enabled = true;
            showPager(true);
            return;
        }
        // A disabled reply leaves enabled unchanged, so the pager uses whatever value the field
        // already holds.
        showPager(this.enabled);
    }

    private void bindPurchaseButton() {
        findViewById(R.id.tp_purchase).setOnClickListener(new RetryClickListener(this));
    }

    private void showPager(boolean z) {
        // 0 is VISIBLE and 8 is GONE; a hidden purchase button takes no space.
        findViewById(R.id.lytWait).setVisibility(8);
        findViewById(R.id.tp_purchase).setVisibility(z ? 0 : 8);
        this.indicatorContainer = (LinearLayout) findViewById(R.id.pagerIndicator);
        if (!z) {
            // Without the purchase button the indicator sits at the bottom center
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, (int) UiUtils.dpToPx(24.0f));
            layoutParams.addRule(14);
            layoutParams.addRule(12);
            this.indicatorContainer.setLayoutParams(layoutParams);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setVisibility(0);
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(createIntroPage(z ? R.drawable.tp_intro_0 : R.drawable.tp_intro_0_soon));
        arrayList.add(createIntroPage(z ? R.drawable.tp_intro_1 : R.drawable.tp_intro_1_soon));
        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(arrayList, null);
        viewPager.setAdapter(viewListPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // pageCount sizes the indicator array, so it must be set before createIndicators runs.
        this.pageCount = viewListPagerAdapter.getCount();
        createIndicators();
        viewPager.setCurrentItem(1);
    }

    private View createIntroPage(int i) {
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setBackgroundResource(i);
        view.setOnClickListener(new IntroClickListener(this));
        return view;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        for (int i2 = 0; i2 < this.pageCount; i2++) {
            this.indicators[i2].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.indicator_unselected));
        }
        this.indicators[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.indicator_selected));
    }

    private void createIndicators() {
        // With pageCount 0 the array is empty, and the indicators[0] access below throws.
        this.indicators = new ImageView[this.pageCount];
        for (int i = 0; i < this.pageCount; i++) {
            this.indicators[i] = new ImageView(this);
            this.indicators[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.indicator_unselected));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            // Margins are raw pixels, unlike the 24dp container height converted in showPager.
            layoutParams.setMargins(4, 0, 4, 0);
            this.indicatorContainer.addView(this.indicators[i], layoutParams);
        }
        this.indicators[0].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.indicator_selected));
    }

    /**
     * The outcome is read back in onActivityResult.
     */
    final void startQrScan() {
        com.google.zxing.integration.android.IntentIntegrator qrScanner = new com.google.zxing.integration.android.IntentIntegrator(this);
        qrScanner.setDesiredBarcodeFormats(com.google.zxing.integration.android.IntentIntegrator.QR_CODE_TYPES);
        qrScanner.setPrompt(getString(R.string.plz_read_merchant_qr));
        qrScanner.setCameraId(0);
        qrScanner.setBeepEnabled(true);
        qrScanner.setBarcodeImageEnabled(true);
        qrScanner.initiateScan();
    }

    private void createCommErrorDialog() {
        this.commErrorDlg = new CommunicationErrorDialog(this, false, getString(R.string.error_msg_connect_to_internet), new CommErrorListener(this), null);
    }

    private void openPaymentStep(String str) {
        Intent intent = new Intent(this, TejaratPayPaymentStep0Act.class);
        // The boolean extra marks a launch from URI data; the scanned-QR path in onActivityResult
        // leaves it out.
        intent.putExtra(this.service.getQrContentKey(), str);
        intent.putExtra(this.service.getUrlIntentKey(), true);
        startActivity(intent);
        // Finishing removes this screen, so going back from the payment step skips the intro.
        finish();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        this.openedClassId = 73;
        super.onActivityResult(i, i2, intent);
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(i, i2, intent);
        // A null result or null contents ends handling with no rescan.
        if (result != null) {
            String contents = result.getContents();
            if (contents != null) {
                // Only a merchant QR code of this app opens the payment; anything else restarts the scan
                if (contents.contains(this.service.getAppNameText())) {
                    Intent intent2 = new Intent(this, TejaratPayPaymentStep0Act.class);
                    intent2.putExtra(this.service.getQrContentKey(), contents);
                    startActivity(intent2);
                    finish();
                    return;
                }
                // Codes that don't match restart scanning, until a matching code arrives or no
                // contents come back.
                startQrScan();
            }
        }
    }
}
