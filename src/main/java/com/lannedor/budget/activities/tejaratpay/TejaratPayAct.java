/*
 * Activity that shows a two-page intro pager for the payment feature and, when the server reports
 * it enabled, a purchase button. onCreate builds the layout, and loadEnabling either enqueues a
 * request for the enabling flag or, when offline, shows the pager at once in its disabled form.
 * handleEnablingResult and showPager decide which images and controls appear, and onPageSelected
 * keeps one indicator dot per page in step with the pager. A URI in the launching intent skips the
 * intro and forwards its text to the first payment step. A scanned QR result that carries the app
 * name text does the same.
 */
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

public class TejaratPayAct extends BudgetBaseActivity implements ViewPager.OnPageChangeListener {
    private ImageView[] indicators;
    private LinearLayout indicatorContainer;
    private int pageCount;
    private TejaratPayConfig service = TejaratPayConfig.getInstance();
    /**
     * Starts false and is set true only in handleEnablingResult. The offline and disabled paths
     * pass this field to showPager, so they render the disabled form unless an earlier reply set
     * it.
     */
    boolean enabled = false;

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle, new Boolean[]{true, false, false}, getString(R.string.tejarat_pay));
        // The same value is assigned again at the top of onActivityResult.
        this.openedClassId = 73;
        String action = getIntent().getAction();
        // A null or empty action sends no analytics event.
        if (action != null && !action.equalsIgnoreCase("")) {
            sendToAnalyticsEvent("HasAction", action, "tp_merchant_qr_info", 0L);
        }
        // setupViews runs before the URI check, so the enabling request may already be enqueued
        // when openPaymentStep finishes this activity.
        setupViews();
        Uri data = getIntent().getData();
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
            // Offline, no request is made and enabled is still false, so the pager shows the _soon
            // images and the purchase button stays hidden.
            showPager(this.enabled);
        }
    }

    private void requestEnabling() {
        // enqueue runs the request asynchronously, so the answer reaches this activity through
        // TpEnablingCallback, not through a return value.
        createApi().getTPEnabling().enqueue(new TpEnablingCallback(this));
    }

    private TejaratPayApi createApi() {
        return TejaratPayClient.createSimpleXmlRetrofit().create(TejaratPayApi.class);
    }

    void handleEnablingResult(TejaratPayEnablingParser tejaratPayEnablingParser) {
        if (tejaratPayEnablingParser.getEnabled()) {
            // The listener is bound before showPager makes the button visible. A false reply
            // leaves enabled as it was, so an earlier true keeps the enabled layout.
            bindPurchaseButton();
            this.enabled = true;
            showPager(true);
            return;
        }
        showPager(this.enabled);
    }

    private void bindPurchaseButton() {
        findViewById(R.id.tp_purchase).setOnClickListener(new RetryClickListener(this));
    }

    void showPager(boolean enabled) {
        // A hidden purchase button takes no space.
        findViewById(R.id.lytWait).setVisibility(View.GONE);
        // Because the purchase button appears only after a true reply, it has a click listener
        // whenever it is visible.
        findViewById(R.id.tp_purchase).setVisibility(enabled ? View.VISIBLE : View.GONE);
        this.indicatorContainer = (LinearLayout) findViewById(R.id.pagerIndicator);
        // The new params replace whatever rules the layout file gave the indicator and keep only
        // these two. The 24 dp height is converted to pixels and truncated to int.
        if (!enabled) {
            // Without the purchase button the indicator sits at the bottom center
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) UiUtils.dpToPx(24.0f));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.indicatorContainer.setLayoutParams(layoutParams);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setVisibility(View.VISIBLE);
        ArrayList<View> arrayList = new ArrayList<>();
        // Each page is a full-size plain View showing one drawable, and the enabled flag picks the
        // regular or the _soon image for both pages.
        arrayList.add(createIntroPage(enabled ? R.drawable.tp_intro_0 : R.drawable.tp_intro_0_soon));
        arrayList.add(createIntroPage(enabled ? R.drawable.tp_intro_1 : R.drawable.tp_intro_1_soon));
        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(arrayList, null);
        viewPager.setAdapter(viewListPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // pageCount comes from the adapter, here 2, and sizes the indicators array that
        // onPageSelected indexes.
        this.pageCount = viewListPagerAdapter.getCount();
        createIndicators();
        // The page-change listener is already registered, so moving from page 0 to page 1 calls
        // onPageSelected(1), which moves the selected dot from the first indicator to the second.
        viewPager.setCurrentItem(1);
    }

    private View createIntroPage(int backgroundRes) {
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(backgroundRes);
        view.setOnClickListener(new IntroClickListener(this));
        return view;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Every dot is reset to unselected, then the one at position is set, so exactly one dot is
        // marked selected. Position must be below pageCount for the array index to work.
        for (int page = 0; page < this.pageCount; page++) {
            this.indicators[page].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.indicator_unselected));
        }
        this.indicators[position].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.indicator_selected));
    }

    private void createIndicators() {
        this.indicators = new ImageView[this.pageCount];
        for (int i = 0; i < this.pageCount; i++) {
            this.indicators[i] = new ImageView(this);
            this.indicators[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.indicator_unselected));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these are 4 raw pixels on each side, not dp.
            layoutParams.setMargins(4, 0, 4, 0);
            this.indicatorContainer.addView(this.indicators[i], layoutParams);
        }
        // Needs pageCount of at least 1; with the two pages built in showPager, this marks the
        // first dot as selected.
        this.indicators[0].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.indicator_selected));
    }

    final void startQrScan() {
        com.google.zxing.integration.android.IntentIntegrator qrScanner = new com.google.zxing.integration.android.IntentIntegrator(this);
        // The scan runs as a separate activity, and its result comes back through
        // onActivityResult, where parseActivityResult decodes it.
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

    private void openPaymentStep(String qrContent) {
        Intent intent = new Intent(this, TejaratPayPaymentStep0Act.class);
        // Unlike the scan path in onActivityResult, this also puts a true flag under the
        // URL-intent key. finish() then removes this activity from the back stack.
        intent.putExtra(this.service.getQrContentKey(), qrContent);
        intent.putExtra(this.service.getUrlIntentKey(), true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.openedClassId = 73;
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for a request code that is not the scanner's, so other
        // results pass through untouched. A null contents means the scan was cancelled, and then
        // nothing happens.
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String contents = result.getContents();
            if (contents != null) {
                // Only a merchant QR code of this app opens the payment; anything else restarts the scan
                if (contents.contains(this.service.getAppNameText())) {
                    Intent paymentIntent = new Intent(this, TejaratPayPaymentStep0Act.class);
                    paymentIntent.putExtra(this.service.getQrContentKey(), contents);
                    startActivity(paymentIntent);
                    finish();
                    return;
                }
                // Restarting the scan forms a loop that ends only when a matching code is read or
                // the user cancels, which gives null contents.
                startQrScan();
            }
        }
    }
}
