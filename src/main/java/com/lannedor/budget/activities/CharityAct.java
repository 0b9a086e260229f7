/*
 * Shows a list of donation targets and opens a details screen for the one tapped. The list comes
 * from the server when the network is available, or from a locally built list otherwise. onCreate
 * logs the launching intent, reads an optional id from a deep-link URI, builds the error dialog
 * and calls loadCharities. The remote path sends a request whose callback feeds
 * handleCharitiesResponse; the local path shuffles the entries CharityManager holds, which
 * initLocalCharities fills. Both paths end in initList, which builds two TableManager tables and
 * shows one of them, and onActivityResult closes this screen on result code 2 from the about or
 * details screen.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CharityManager;
import com.lannedor.budget.network.RetrofitClient;
import com.lannedor.budget.network.charity.CharityInfo;
import com.lannedor.budget.network.charity.CharityItem;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.util.ImageSize;
import com.lannedor.budget.util.InsuranceHelper;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.util.SpacingItemDecoration;
import com.lannedor.budget.util.TableManager;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.budget.utilacts.CommunicationErrorDialog;
import com.lannedor.budget.utilacts.WaitDialog;

import io.github.sporklibrary.annotations.BindClick;
import io.github.sporklibrary.annotations.BindLayout;
import io.github.sporklibrary.annotations.BindView;

import java.util.Collections;
import java.util.List;
import java.util.Random;

@BindLayout(R.layout.charity)
public class CharityAct extends BudgetBaseActivity {
    public Bundle backState;
    @BindView
    RecyclerView recyclerViewLocal;
    @BindView
    RecyclerView recyclerView;
    public int step = 0;
    /**
     * Lower-cased id from a deep link. In local state, initList opens the details screen for the
     * item whose id matches it, ignoring case.
     */
    String charityID = "";

    /**
     * Text sizes in dp, one for titles and one for the rest of the card text. Both are recomputed
     * at the start of every initList call.
     */
    int bigSize;
    int mediumSize;

    /**
     * Table for the server list, with full project cards. initList creates it anew on each call,
     * so it is null until the first list is built; the clearing code checks for that.
     */
    private TableManager rvController;
    /**
     * Table for the local list, with compact cards. Like rvController, it is rebuilt by every
     * initList call.
     */
    private TableManager rvControllerLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.title_charity));
        openedClassId = 34;
        Intent intent = getIntent();
        String action = intent.getAction();
        // Any non-empty action is logged as an event; the equalsIgnoreCase test against the empty
        // string only checks for emptiness.
        if (action != null && !action.equalsIgnoreCase("")) {
            String eventName = "charity_donate";
            sendToAnalyticsEvent("HasAction", action, eventName, 0L);
        }
        Uri data = intent.getData();
        if (data != null) {
            String myDataPath = data.getPath();
            // Only a URI whose path contains "donate" counts as a donation link and is logged
            // separately. The same action value is sent, so it may be null here.
            if (!TextUtils.isEmpty(myDataPath) && myDataPath.contains("donate")) {
                String eventName = "donateFromUri";
                sendToAnalyticsEvent("HasAction", action, eventName, 0L);
                String query = data.getQuery();
                // The contains test is a loose substring check, so a query such as "paid=1" passes
                // it. getQueryParameter then returns null, and the null check below leaves
                // charityID empty.
                if (!TextUtils.isEmpty(query) && query.contains("id")) {
                    // The id is the value of the "id" query parameter. For example, "id=AbC12"
                    // gives "abc12". Matching later ignores case.
                    String idParam = data.getQueryParameter("id");
                    if (idParam != null) {
                        charityID = idParam.toLowerCase();
                    }
                }
            }
        }
        // The dialog is built before loadCharities, so the commErrorDlg field is set before any
        // request is sent.
        initCommErrorDlg();
        loadCharities();
    }

    /**
     * Chooses the source on each call: the server when MessageSender reports a network, otherwise
     * the local list.
     */
    final void loadCharities() {
        if (MessageSender.getInstance().isNetworkAvailable(this))
            getCharityList();
        else
            getLocalCharityList();
    }

    private void initCommErrorDlg() {
        String title = getString(R.string.load_failed);
        // Stored in the inherited commErrorDlg field; it holds this activity through
        // CharityCommCallback and CharityCancelListener.
        commErrorDlg = new CommunicationErrorDialog(this, false, title, new CharityCommCallback(this), CharityCancelListener.create(this));
    }

    /**
     * Falls back to the local list after the error dialog closes. It first dismisses the wait
     * dialog that getCharityList opened.
     */
    final void onCommErrorDismissed(DialogInterface dialog) {
        WaitDialog.getInstance(this).dismiss();
        getLocalCharityList();
    }

    private void getCharityList() {
        // Both tables are emptied first, so a repeated load does not keep rows from an earlier
        // one. Either table may still be null before initList has run.
        if (rvController != null) {
            rvController.clearRows();
        }
        if (rvControllerLocal != null) {
            rvControllerLocal.clearRows();
        }
        WaitDialog waitDialog = WaitDialog.getInstance(this);
        // Touches outside do not close the wait dialog, and back presses go to
        // CharityBackCallback.
        waitDialog.setCanceledOnTouchOutside(false)
                .setListener(CharityBackCallback.create(this)).show();

        // The request runs asynchronously, and its reply arrives through
        // CharityListResponseCallback, which holds this activity. The insurance flag from
        // InsuranceHelper is passed with the other query values.
        RetrofitClient.createService(this).getCharities("mb-tejarat", "large", 0, 100, InsuranceHelper.getInstance().isAvailable()).enqueue(new CharityListResponseCallback(this));
    }

    /**
     * Sends one extra request, answered through CharityListCallback, for each item whose category
     * InsuranceHelper treats as a charity. It then builds the server table from the full list
     * without waiting for those replies.
     */
    final void handleCharitiesResponse(List<CharityInfo> charities) {
        for (CharityInfo obj : charities) {
            boolean isCharity = InsuranceHelper.getInstance().isCharity(obj.getCategory());

            if (isCharity) {
                RetrofitClient.createService(this).getEndlessCharitiesID(obj.getId()).enqueue(new CharityListCallback(this));
            }
        }
        initList(charities, false);
    }

    private void initList(List<CharityInfo> charities, boolean isLocalState) {
        // Pixel dimensions are adjusted by getFontSizeByType and then turned into dp.
        bigSize = (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_title2)));
        mediumSize = (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_title3)));

        final int logoSize;
        // The logo size is 96 on high-density screens and 48 otherwise; it goes into each logo's
        // ImageSize.
        if (ScreenUtils.isHighDensity(this))
            logoSize = 96;
        else
            logoSize = 48;
        // Cards take the full screen width and a quarter of the screen height, worked out in dp
        // and turned back into pixels. A 360 by 640 dp screen gives 360 dp by 160 dp.
        final int cardHeight = (int) ScreenUtils.dpToPx(this, ScreenUtils.getScreenSizeDp(this).y / 4);
        final int cardWidth = (int) ScreenUtils.dpToPx(this, ScreenUtils.getScreenSizeDp(this).x);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(30, 10);
        recyclerView.addItemDecoration(itemDecoration);
        // The view cache is sized to the number of charities, so that many off-screen rows can
        // stay bound while scrolling.
        recyclerView.setItemViewCacheSize(charities.size());

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewLocal.setLayoutManager(linearLayoutManager);
        itemDecoration = new SpacingItemDecoration(30, 10);
        recyclerViewLocal.addItemDecoration(itemDecoration);

        // The id array fixes the slot order, and each data array given to addStyledRow must list
        // its 21 values in the same order. Adding a view means adding a value at the same index in
        // both card branches below.
        rvController = new TableManager(recyclerView,
                R.layout.charity_card,
                R.layout.charity_footer,
                R.layout.charity_empty,
                new int[]{R.id.charity_imgProj, R.id.charity_imgCharityLogo,
                        R.id.charity_txtProjTitle, R.id.charity_txtProjDesc, R.id.charity_txtProjDescLocal,
                        R.id.charity_lytProjDetailRoot,
                        R.id.charity_txtProjProgress, R.id.charity_progressProj,

                        R.id.charity_lytProjBackerDetail, R.id.charity_txtBackerCount,
                        R.id.charity_lytProjDeadlineDetail, R.id.charity_txtRemainingDay,
                        R.id.charity_lytProjAmountDetail, R.id.charity_txtCurFund,
                        R.id.charity_txtTargetFund, R.id.charity_splitter,

                        R.id.charity_lytProjDetailLocal,
                        R.id.charity_txtPromote, R.id.charity_lytProjPromote,
                        R.id.charity_txtPromoteTo, R.id.charity_root},
                true);

        rvController.setTextSizeStyle(R.id.charity_txtProjTitle, bigSize);
        rvController.setTextSizeStyle(R.id.charity_txtProjDesc, mediumSize);
        rvController.setTextSizeStyle(R.id.charity_txtProjProgress, mediumSize);
        rvController.setTextSizeStyle(R.id.charity_txtBackerCount, mediumSize);
        rvController.setTextSizeStyle(R.id.charity_txtRemainingDay, mediumSize);
        rvController.setTextSizeStyle(R.id.charity_txtCurFund, mediumSize);
        rvController.setTextSizeStyle(R.id.charity_txtTargetFund, mediumSize);
        rvController.setTextSizeStyle(R.id.charity_txtPromote, mediumSize);

        // The local card binds five views: logo, title, description, promote text and root. These
        // match the five values in the local addRow call.
        rvControllerLocal = new TableManager(recyclerViewLocal,
                R.layout.charity_card_local,
                R.layout.charity_footer,
                R.layout.charity_empty,
                new int[]{R.id.charity_imgCharityLogo, R.id.charity_txtProjTitle, R.id.charity_txtProjDesc,
                        R.id.charity_txtPromote, R.id.charity_root},
                true);
        rvControllerLocal.setTextSizeStyle(R.id.charity_txtProjTitle, bigSize);
        rvControllerLocal.setTextSizeStyle(R.id.charity_txtProjDesc, mediumSize);
        rvControllerLocal.setTextSizeStyle(R.id.charity_txtPromote, mediumSize);

        for (CharityInfo obj : charities) {
            boolean isCharity = InsuranceHelper.getInstance().isCharity(obj.getCategory());

            // In local state only the local table gets rows, and the server table stays empty.
            if (isLocalState) {
                rvControllerLocal.addRow(new Object[]{
                        InsuranceHelper.getInstance().getLogoResource(obj.getLogoUrl()),

                        obj.getName(),
                        obj.getDescription(),
                        getString(R.string.promote_to, obj.getName()),
                        null
                }, obj);
            } else {
                // Charity-category cards put the description in the local-description slot, with
                // empty progress text and -1 progress. They hide the detail, backer, deadline and
                // amount blocks and the promote block, and show the splitter and the local detail
                // layout.
                if (isCharity) {

                    Object[] data = new Object[]{
                            R.drawable.tejarat_gray_horizontal,
                            R.drawable.tejarat_gray,

                            obj.getName(),
                            "",
                            obj.getDescription(),
                            View.GONE,
                            "",
                            -1,
                            View.GONE,
                            getString(R.string.charity_proj_backer_count, obj.getBackerCount()),
                            View.GONE,
                            FormatUtils.formatRemainingDays(this, obj.getRemainingDays()),
                            View.GONE,
                            FormatUtils.formatThousands(obj.getCurrentAmount()),
                            FormatUtils.formatThousands(obj.getGoal()),
                            View.VISIBLE,
                            View.VISIBLE,

                            getString(R.string.promote_to, obj.getName()),
                            View.GONE,
                            getString(R.string.promote_to, obj.getName()),
                            null};
                    // Each image is requested at its display size: the project image at card size
                    // and the logo as a logoSize square.
                    ImageSize[] imageSizes = {new ImageSize(obj.getImageUrl(), cardWidth, cardHeight),
                            new ImageSize(obj.getLogoUrl(), logoSize, logoSize)};
                    rvController.addStyledRow(data, imageSizes, obj);
                    // These image styles are set again after every row, and the values do not
                    // depend on the row.
                    rvController.setBooleanStyle(R.id.charity_imgProj, true);
                    rvController.setBooleanStyle(R.id.charity_imgCharityLogo, true);
                } else {
                    // Project cards use the opposite layout. The description goes in the main
                    // slot, progress shows as percent text and a value, and every detail block is
                    // shown. The splitter and local detail are hidden, and the promote text comes
                    // from promote_to_proj.
                    Object[] data = new Object[]{
                            R.drawable.tejarat_gray_horizontal,
                            R.drawable.tejarat_gray,

                            obj.getName(),
                            obj.getDescription(),
                            "",
                            View.VISIBLE,
                            getProgressText(obj),
                            getProgressVal(obj),
                            View.VISIBLE,
                            getString(R.string.charity_proj_backer_count, obj.getBackerCount()),
                            View.VISIBLE,
                            FormatUtils.formatRemainingDays(this, obj.getRemainingDays()),
                            View.VISIBLE,
                            FormatUtils.formatThousands(obj.getCurrentAmount()),
                            FormatUtils.formatThousands(obj.getGoal()),
                            View.GONE,
                            View.GONE,

                            getString(R.string.promote_to, obj.getName()),
                            View.VISIBLE,
                            getString(R.string.promote_to_proj, obj.getName()),
                            null};
                    ImageSize[] imageSizes = {new ImageSize(obj.getImageUrl(), cardWidth, cardHeight),
                            new ImageSize(obj.getLogoUrl(), logoSize, logoSize)};
                    rvController.addStyledRow(data, imageSizes, obj);
                    rvController.setBooleanStyle(R.id.charity_imgProj, true);
                    rvController.setBooleanStyle(R.id.charity_imgCharityLogo, true);
                }
            }
        }

        // The server table is shown only when its adapter reports more than one item; otherwise
        // the local table is shown. The local table is always shown after a call in local state,
        // because the server table then has no rows.
        if (rvController.getAdapter().getItemCount() > 1) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewLocal.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            recyclerViewLocal.setVisibility(View.VISIBLE);
        }

        // Taps on the card root are handled per table, each by a listener created from this
        // activity.
        rvController.setRowClickHandler(R.id.charity_root, CharityItemSelectListener.create(this));
        rvControllerLocal.setRowClickHandler(R.id.charity_root, LocalCharityItemSelectListener.create(this));

        // try to open item selected from external deep link
        for (CharityInfo item : charities) {
            // Only the local list is searched for the deep-linked id. A match starts the details
            // screen with request code 1403 but without the CharityIsLocal extra that
            // startCharityDetailsAct adds.
            if (isLocalState) {
                if (item.getId().equalsIgnoreCase(charityID)) {
                    Intent intent = new Intent(this, CharityDetailsAct.class);
                    intent.putExtra("CharityObj", item);
                    startActivityForResult(intent, 1403);
                }
            }
        }
    }

    /**
     * Server-table rows open details with CharityIsLocal false; the local-table handler below
     * passes true.
     */
    final void onCharitySelected(int position) {
        startCharityDetailsAct(position, rvController, false);
    }

    final void onLocalCharitySelected(int position) {
        startCharityDetailsAct(position, rvControllerLocal, true);
    }

    /**
     * Builds text from getProgressVal. A value of 25 becomes "25" followed by the percent string,
     * while -1 gives an empty string.
     */
    private String getProgressText(CharityInfo charity) {
        String text = "";
        try {
            int progressVal = getProgressVal(charity);
            text = progressVal != -1 ? progressVal + getString(R.string.percent) : "";
        } catch (Exception e) {
        }
        return text;
    }

    private int getProgressVal(CharityInfo charity) {
        int ret = -1;
        try {
            // Multiplying by 100L before dividing keeps long arithmetic and keeps the fraction.
            // With 250 toward a goal of 1000, this gives 25000 / 1000 = 25, whereas dividing first
            // would give 0. The result is not capped, so 1500 of 1000 gives 150. Any exception,
            // such as dividing by a zero whole-number goal, leaves -1.
            ret = (int) ((charity.getCurrentAmount() * 100L) / charity.getGoal());
        } catch (Exception e) {
        }
        return ret;
    }

    private void startCharityDetailsAct(int position, TableManager rvControl, boolean isLocal) {
        Intent intent = new Intent(this, CharityDetailsAct.class);

        // The row value is the CharityInfo given as the last argument of addRow or addStyledRow.
        // The table passed in must be the one the position came from.
        CharityInfo charity = (CharityInfo) rvControl.getRowValue(position);
        intent.putExtra("CharityObj", charity);
        intent.putExtra("CharityIsLocal", isLocal);

        // Request code 1403 is checked in onActivityResult.
        startActivityForResult(intent, 1403);
    }

    final void getLocalCharityList() {
        // Only the local table is cleared here, but initList replaces both tables anyway.
        if (rvControllerLocal != null) rvControllerLocal.clearRows();

        initCharity();
    }

    private void initCharity() {
        CharityManager myCharityManager = CharityManager.getInstance();

        List<CharityInfo> charities = myCharityManager.getCharityItems();

        if (charities.size() != 0) {
            // A fresh nanoTime seed gives a different order on each load, and Collections.shuffle
            // reorders the returned list in place. An empty list builds nothing, so whichever
            // table was shown before stays.
            long seed = System.nanoTime();
            Collections.shuffle(charities, new Random(seed));

            initList(charities, true);
        }
    }

    final void initLocalCharities(List<CharityItem> charityItems) {
        // Each entry starts with a built-in id plus resource strings for its title, body and site.
        // The loop below swaps in ids sent by the server.
        String mahakID = "12345678-1234-1234-4525-213698784567";
        String Title_Mahak = getString(R.string.about_title_mahak);
        String Content_Mahak = getString(R.string.about_body_mahak);
        String Source_Mahak = getString(R.string.about_site_mahak);

        String kadrizakID = "12345678-1234-1234-4525-213698784568";
        String Title_kadrizak = getString(R.string.about_title_kahrizak);
        String Content_kadrizak = getString(R.string.about_body_kahrizak);
        String Source_kadrizak = getString(R.string.about_site_kahrizak);

        String behzistiID = "12345678-1234-1234-4525-213698784569";
        String Title_behzisti = getString(R.string.about_title_behzisti);
        String Content_behzisti = getString(R.string.about_body_behzisti);
        String Source_behzisti = getString(R.string.about_site_behzisti);

        String noxaID = "12345678-1234-1234-4525-213698784570";
        String Title_noxa = getString(R.string.about_title_noxa);
        String Content_noxa = getString(R.string.about_body_noxa);
        String Source_noxa = getString(R.string.about_site_noxa);

        String wfpID = "12345678-1234-1234-4525-213698784571";
        String Title_wfp = getString(R.string.about_title_wfp);
        String Content_wfp = getString(R.string.about_body_wfp);
        String Source_wfp = getString(R.string.about_site_wfp);

        String diyeID = "12345678-1234-1234-4525-213698784573";
        String Title_diye = getString(R.string.about_title_diye);
        String Content_diye = getString(R.string.about_body_diye);
        String Source_diye = getString(R.string.about_site_diye);

        String komiteID = "12345678-1234-1234-4525-213698784572";
        String Title_komite = getString(R.string.about_title_komite);
        String Content_komite = getString(R.string.about_body_komite);
        String Source_komite = getString(R.string.about_site_komite);

        // Items are matched by identifier "1" to "7", and any other identifier is ignored. When
        // two items share an identifier, the later id wins.
        for (CharityItem charityItem : charityItems) {
            switch (charityItem.getIdentifier()) {
                case "1":
                    mahakID = charityItem.getId();
                    break;

                case "2":
                    kadrizakID = charityItem.getId();
                    break;

                case "3":
                    behzistiID = charityItem.getId();
                    break;

                case "4":
                    noxaID = charityItem.getId();
                    break;

                case "5":
                    wfpID = charityItem.getId();
                    break;

                case "6":
                    diyeID = charityItem.getId();
                    break;

                case "7":
                    komiteID = charityItem.getId();
                    break;
            }
        }

        // The manager is emptied and then refilled with the seven entries in a fixed order, so
        // calling this again does not add duplicates. initCharity shuffles them when they are
        // shown.
        CharityManager.getInstance().resetCharity();
        CharityManager.getInstance().addCharityItem(new CharityInfo(mahakID, Title_Mahak, Content_Mahak, "HealthCategory", Title_Mahak, "charity", "1", Source_Mahak, 0, 72826000L, "5001"));
        CharityManager.getInstance().addCharityItem(new CharityInfo(kadrizakID, Title_kadrizak, Content_kadrizak, "HealthCategory", Title_kadrizak, "charity", "2", Source_kadrizak, 0, 33034334L, "5005"));
        CharityManager.getInstance().addCharityItem(new CharityInfo(behzistiID, Title_behzisti, Content_behzisti, "HealthCategory", Title_behzisti, "charity", "3", Source_behzisti, 0, 131693176L, "5002"));
        CharityManager.getInstance().addCharityItem(new CharityInfo(noxaID, Title_noxa, Content_noxa, "HealthCategory", Title_noxa, "charity", "4", Source_noxa, 0, 98843418L, "5006"));
        CharityManager.getInstance().addCharityItem(new CharityInfo(wfpID, Title_wfp, Content_wfp, "LiveConditionsCategory", Title_wfp, "charity", "5", Source_wfp, 0, 115694456L, "5004"));
        CharityManager.getInstance().addCharityItem(new CharityInfo(diyeID, Title_diye, Content_diye, "ReliefCategory", Title_diye, "charity", "6", Source_diye, 0, 45099199L, "5007"));
        CharityManager.getInstance().addCharityItem(new CharityInfo(komiteID, Title_komite, Content_komite, "LiveConditionsCategory", Title_komite, "charity", "7", Source_komite, 0, 246617260L, "5003"));
    }

    @BindClick(R.id.charity_lytRecommend)
    private void OnRecommRelativeLyt() {
        // Opens the about screen with an external link and a title. Request code 1402 lets a
        // result code of 2 close this screen too.
        Intent intent = new Intent(this, CharityAbout.class);
        intent.putExtra("CharityExternalLink", "http://apps.vendor.example/partner/FAQ.html");
        intent.putExtra("CharityAboutActTitle", getString(R.string.charity_what_is));

        startActivityForResult(intent, 1402);
    }

    @BindClick(R.id.charity_iBtnHelp)
    private void OnRecommHelpIBtnClick() {
        String eventName = "help";
        String eventPlace = "charity";
        // Logs the help tap, then opens the help screen at the donation page with FinishOnBack
        // set. Results for request code 1001 do not close this screen.
        sendToAnalyticsEvent("BottomBar", eventName, eventPlace, 0L);
        Intent intent = new Intent(this, HelpUseAct.class);
        intent.putExtra("FinishOnBack", true);
        intent.putExtra("ActivePage", HelpPage.CHARITY_DONATION.ordinal());
        startActivityForResult(intent, 1001);
    }

    /**
     * Ads from the base activity are turned off for this screen.
     */
    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set again to the same value as in onCreate before the base handler runs.
        openedClassId = 34;
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the about or details screen closes this screen as well. Other result
        // codes, and any result from the help screen, leave it open.
        if ((requestCode == 1402 || requestCode == 1403) && resultCode == 2) {
            finish();
        }
    }
}
