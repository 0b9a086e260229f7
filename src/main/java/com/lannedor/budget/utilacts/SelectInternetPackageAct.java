/*
 * Lets the user pick an internet package of the kind given by the IPActivityID extra and sends its
 * profile id, amount, title and description back to the caller. onCreate starts one asynchronous
 * request behind a wait dialog. handleInternetPackagesResponse keeps the response and builds one
 * pager page per response tab, plus a bookmark page when any bookmarks are saved; each page holds
 * a RecyclerView driven by its own TableManager. A row click either finishes with the chosen
 * package or toggles its bookmark in InternetPackageManager. The size and price popups each store
 * one chosen value, rebuild the pages and push a combined filter string to every TableManager
 * adapter.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.Operator;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.activities.help.ViewListPagerAdapter;
import com.lannedor.budget.internetpackages.NetworkClientFactory;
import com.lannedor.budget.internetpackages.parsers.InternetPackages;
import com.lannedor.budget.manager.InternetPackageManager;
import com.lannedor.budget.util.SpacingItemDecoration;
import com.lannedor.budget.util.TableManager;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.ui.popup.BalloonPopup;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import io.github.sporklibrary.annotations.BindClick;
import io.github.sporklibrary.annotations.BindLayout;
import io.github.sporklibrary.annotations.BindView;

import java.util.ArrayList;
import java.util.List;

@BindLayout(R.layout.activity_select_internet_packages)
public class SelectInternetPackageAct extends BudgetBaseActivity {
    /**
     * Filter value meaning no filter. It matches none of the checkbox tags "1" to "5", so a popup
     * opened with this value shows nothing checked.
     */
    private static final String DEF_TAG = "0";
    /**
     * Text sizes in dp for titles and for the other labels. They are recomputed on every page
     * build from dimension resources scaled by getFontSizeByType.
     */
    int mediumSize, bigSize;
    @BindView
    View btnFilterPrice, btnFilterSize;
    @BindView(R.id.view_pager_tab)
    SmartTabLayout tabLayout;
    @BindView
    ViewPager pager;
    View btnBackHome;
    /**
     * Stays -1 when the extra is missing; onCreate then loads nothing and leaves the back button
     * unwired. A value other than 1, 2 or 3 also loads nothing.
     */
    int activityRequestID = -1; // 1-Pre Paid, 2-Post Paid , 3-TD LTE
    CommunicationErrorDialog commErrorDlg = null;
    /**
     * Filter popup currently on screen, kept so onFilterCheckChanged can dismiss it after a
     * choice.
     */
    private BalloonPopup filterPopup;
    private String priceFilters = DEF_TAG;
    private String sizeFilters = DEF_TAG;
    /**
     * Holds one TableManager per page, and refreshList filters every entry. Index 0 holds the
     * controller for the last entry in pages.
     */
    private List<TableManager> rvControllers = new ArrayList<>();
    /**
     * Last loaded response, kept so that filter changes can rebuild the pages without a new
     * request.
     */
    private InternetPackages response;
    /**
     * pages and titles are parallel lists given to ViewListPagerAdapter. Response tabs are stored
     * in reverse order, followed by the bookmark page if there is one.
     */
    private List<View> pages = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Saved bookmarks for the current package kind. The list is reloaded on each rebuild and
     * compared with response packages to pick each row's bookmark icon.
     */
    private List<com.lannedor.budget.internetpackages.parsers.Package> packageBookmarkList;
    /**
     * True when the bookmark page exists. It is set only in initBookmarkTab, so later bookmark
     * changes neither add nor remove that page.
     */
    boolean bookmarked = false;
    /**
     * Listeners are built once, at construction, and shared by every page's rows.
     */
    private View.OnClickListener onPackageSelectionListener = PackageItemClickListener.create(
            this);
    private View.OnClickListener OnPackageBookmarkListener = PackageBookmarkClickListener.create(
            this);
    private View.OnClickListener btnFilterSizeOnClickListener = (SizeFilterClickListener.create(this));
    private View.OnClickListener btnFilterPriceOnClickListener = (PriceFilterClickListener.create(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}
                , getResources().getString(R.string.title_select_internet_package_act));
        openedClassId = 76;
        if (getIntent().hasExtra("IPActivityID"))
            this.activityRequestID = getIntent().getIntExtra("IPActivityID", -1);
        if (activityRequestID != -1) {
            String hasAction = getIntent().getAction();
            // Analytics are sent only when the intent carries a non-empty action.
            if (hasAction != null && !hasAction.equalsIgnoreCase(""))
                sendToAnalyticsEvent("HasAction", hasAction, "selectInternetPackages" + this.activityRequestID, 0);
            initCommErrorDlg();
            getInternetPackages();
            btnBackHome = findViewById(R.id.btnBackHome);
            btnBackHome.setOnClickListener(PackageBackClickListener.create(this));
        }
    }

    /**
     * Back-button handler; goBack only calls finish, so no result is set.
     */
    final void onBackHomeClick(View v) {
        goBack();
    }

    /**
     * Builds the dialog used when loading fails; CommErrorHandler and the cancel listener both
     * receive this activity.
     */
    private void initCommErrorDlg() {
        commErrorDlg = new CommunicationErrorDialog(this, false,
                getString(R.string.load_internet_package_failed),
                new CommErrorHandler(this), PackageCancelListener.create(this));
    }

    /**
     * Ends the screen with RESULT_CANCELED, so the caller gets no package when loading is
     * abandoned.
     */
    final void onCommErrorDismissed(DialogInterface dlg) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void getInternetPackages() {
        // Only ids 1, 2 and 3 start a request; any other value shows no wait dialog and builds no
        // tabs.
        switch (activityRequestID) {
            case 1:
                getInternetPackagesPre();
                break;
            case 2:
                getInternetPackagesPost();
                break;
            case 3:
                getInternetPackagesTdLte();
                break;
        }
    }

    /**
     * Shows a wait dialog that cannot be cancelled, then enqueues the request asynchronously; the
     * callback receives this activity.
     */
    final void getInternetPackagesPre() {
        WaitDialog.getInstance(this).setCancelable(false).show();
        NetworkClientFactory.createApi().getInternetPackagesPrePaid()
                .enqueue(new InternetPrePaidCallback(this));

    }

    /**
     * Same flow as getInternetPackagesPre, using the postpaid endpoint and callback.
     */
    private void getInternetPackagesPost() {
        WaitDialog.getInstance(this).setCancelable(false).show();
        NetworkClientFactory.createApi().getInternetPackagesPostPaid()
                .enqueue(new InternetPostPaidCallback(this));
    }

    /**
     * Same flow as getInternetPackagesPre, using the TD-LTE endpoint and callback.
     */
    private void getInternetPackagesTdLte() {
        WaitDialog.getInstance(this).setCancelable(false).show();
        NetworkClientFactory.createApi().getInternetPackagesTdLte()
                .enqueue(new InternetTdLteCallback(this));
    }

    /**
     * Stores the response for later filter rebuilds, then builds the tabs and pages. The filter
     * buttons get their listeners only in initTabs, so they do nothing before a response arrives.
     */
    final void handleInternetPackagesResponse(InternetPackages response) {
        this.response = response;
        initTabs(response);
    }

    private void initTabs(InternetPackages response) {
        // Walks tabs from last to first, so pages and titles hold them reversed. With 3 tabs,
        // pages holds tab 2, tab 1 and tab 0, then the bookmark page.
        for (int i = response.getTabCount() - 1; i >= 0; i--) {
            View newPage = LayoutInflater.from(this).inflate(R.layout.select_internet_package, null);
            pages.add(TuneFontSize(newPage));
            titles.add(response.getTitle(i));
        }

        // Runs after the loop so the bookmark page is last; initPages relies on this when it
        // treats index tabsCount - 1 as the bookmark page.
        initBookmarkTab();
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pages, titles);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);
        // Opens on the last page, which is the bookmark page when present and otherwise response
        // tab 0.
        pager.setCurrentItem(adapter.getCount() - 1);

        initPages(response);

        btnFilterSize.setOnClickListener(btnFilterSizeOnClickListener);
        btnFilterPrice.setOnClickListener(btnFilterPriceOnClickListener);
    }

    private void initBookmarkTab() {
        // Loads bookmarks saved under the current request id; an empty list adds no page.
        packageBookmarkList = InternetPackageManager.getInstance().getPackages(activityRequestID);
        bookmarked = packageBookmarkList.size() != 0;
        if (bookmarked) {
            View newPage = LayoutInflater.from(this).inflate(R.layout.select_internet_package, null);
            pages.add(TuneFontSize(newPage));
            titles.add(getString(R.string.bookmarked));
        }
    }

    /**
     * Logs a help event, then opens the help screen on the internet-package page with FinishOnBack
     * set, using request code 1001.
     */
    @BindClick(R.id.OnRecommHelpIBtnClick)
    private void OnRecommHelpIBtnClick() {
        sendToAnalyticsEvent("BottomBar", "help", "selectInternetPackages" + this.activityRequestID, 0);
        Intent intent = new Intent(this, HelpUseAct.class);
        intent.putExtra("FinishOnBack", true);
        intent.putExtra("ActivePage", HelpPage.INTERNET_PACKAGE.ordinal());
        startActivityForResult(intent, 1001);
    }

    @Override
    protected boolean showAds() {
        return false;
    }

    /**
     * First build, which also adds the spacing decorations.
     */
    private void initPages(InternetPackages response) {
        initPages(response, true);
    }

    /**
     * Rebuild after a filter change. It reloads bookmarks first so row icons reflect bookmarks
     * toggled since the last build, and it skips the decorations that are already attached.
     */
    private void initPagesAgain(InternetPackages response) {
        packageBookmarkList = InternetPackageManager.getInstance().getPackages(activityRequestID);
        initPages(response, false);
    }

    /**
     * Fills every page with a fresh TableManager, walking pages from last to first. j is the page
     * index, i the controller index and m the response tab index, which advances only on
     * non-bookmark pages. With 3 tabs and bookmarks, j=3 is the bookmark page, then j=2, 1 and 0
     * take tabs m=0, 1 and 2, matching the reversed order in which initTabs stored them.
     */
    private void initPages(InternetPackages response, boolean decor) {
        bigSize = (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_title2
        )));
        mediumSize = (int) UiUtils.pxToDp(getFontSizeByType(getResources().getDimensionPixelSize(R.dimen.textsize1_title3
        )));

        TableManager controller;
        RecyclerView rv;
        int tabsCount = pages.size();
        // Pages were added in reverse tab order; the bookmark tab, if any, is the last page.
        for (int j = tabsCount - 1, i = 0, m = 0; j >= 0; j--, i++) {
            rv = (RecyclerView) pages.get(j).findViewById(R.id.recyclerView);
            rv.setLayoutManager(new LinearLayoutManager(this));
            // Item decorations accumulate on a RecyclerView, so adding them on every rebuild would
            // stack the spacing.
            if (decor)
                rv.addItemDecoration(new SpacingItemDecoration(24, 8));
            // The value arrays passed to addRow must follow this id order: container (null),
            // title, description, operator icon, select label, bookmark icon.
            controller = new TableManager(rv, R.layout.internet_packages_card, new int[]
                    {
                            R.id.ip_rlPackage,
                            R.id.ip_txtPackageTitle,
                            R.id.ip_txtPackageDesc,
                            R.id.ip_imgPackageOperator,
                            R.id.ip_txtPackageSelect,
                            R.id.ip_txtPackageBookmark,
                    });

            // Applies the sizes computed at the start of this build to each controller's title and
            // label ids.
            controller.setTextSizeStyle(R.id.ip_txtPackageTitle, bigSize);
            controller.setTextSizeStyle(R.id.ip_txtPackageDesc, mediumSize);
            controller.setTextSizeStyle(R.id.ip_txtPackageSelect, mediumSize);
            controller.setTextSizeStyle(R.id.ip_txtPackageBookmark, mediumSize);
            com.lannedor.budget.internetpackages.parsers.Package packageItem;
            // Every row on the bookmark page is a saved package, so each one shows the filled
            // bookmark icon.
            if (bookmarked && j == tabsCount - 1) {
                for (int k = 0; k < packageBookmarkList.size(); k++) {
                    packageItem = packageBookmarkList.get(k);
                    controller.addRow(new Object[]
                                    {
                                            null,
                                            packageItem.getTitle(),
                                            packageItem.getDesc(),
                                            Operator.getByName(packageItem.getOperator()).getIconRes(),
                                            getString(R.string.select),
                                            ContextCompat.getDrawable(this, R.drawable.bookmarked),
                                    },
                            packageItem);
                }
            } else {
                for (int k = 0; k < response.getPackagesSizeWithID(m); k++) {
                    packageItem = response.getPackage(m, k);
                    // initializeTags runs on response packages before they are added; bookmark
                    // rows skip it.
                    packageItem.initializeTags();
                    controller.addRow(new Object[]
                                    {
                                            null,
                                            packageItem.getTitle(),
                                            packageItem.getDesc(),
                                            Operator.getByName(packageItem.getOperator()).getIconRes(),
                                            getString(R.string.select),
                                            getDrawable(packageItem)
                                    },
                            packageItem);
                }
                // m moves to the next response tab only after a response page has been filled.
                m++;
            }
            // Inserts at position i instead of appending, so the controller for the last page sits
            // at index 0.
            rvControllers.add(i, controller);
            // The card container and the select label both pick the package; the bookmark label
            // toggles the bookmark instead.
            controller.setClickListener(R.id.ip_rlPackage,
                    onPackageSelectionListener);
            controller.setClickListener(R.id.ip_txtPackageSelect,
                    onPackageSelectionListener);
            controller.setClickListener(R.id.ip_txtPackageBookmark,
                    OnPackageBookmarkListener);
        }
    }

    /**
     * Returns the filled icon when the package is in the current bookmark list, and the outline
     * icon otherwise.
     */
    private Drawable getDrawable(
            com.lannedor.budget.internetpackages.parsers.Package packageItem) {
        return exist(packageBookmarkList, packageItem) ?
                ContextCompat.getDrawable(this, R.drawable.bookmarked) :
                ContextCompat.getDrawable(this, R.drawable.bookmark);
    }

    /**
     * Matches when both profile id and amount are equal, ignoring case; an empty list returns
     * false. A saved item with a null profile id or amount throws instead of returning false.
     */
    private boolean exist(List<com.lannedor.budget.internetpackages.parsers.Package> packageBookmarkList,
                          com.lannedor.budget.internetpackages.parsers.Package packageItem) {
        int listSize = packageBookmarkList.size();
        if (listSize > 0)
            for (int i = 0; i < listSize; i++) {
                com.lannedor.budget.internetpackages.parsers.Package item =
                        packageBookmarkList.get(i);
                if (item.getProfileId().equalsIgnoreCase(packageItem.getProfileId())
                        && item.getAmount().equalsIgnoreCase(packageItem.getAmount()))
                    return true;
            }
        return false;
    }

    /**
     * The view's tag holds the row's Package; a click on a view without a tag does nothing.
     */
    final void onPackageSelected(View v) {
        com.lannedor.budget.internetpackages.parsers.Package packageItem;
        if (v.getTag() != null) {
            packageItem = (com.lannedor.budget.internetpackages.parsers.Package) v.getTag();
            returnResult(packageItem.getProfileId(), packageItem.getAmount(), packageItem.getTitle(), packageItem.getDesc());
        }

    }

    /**
     * Sends the chosen package back under the IP* extras with RESULT_OK and closes the screen.
     */
    private void returnResult(String profileId, String amount, String title, String desc) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("IPProfileID", profileId);
        returnIntent.putExtra("IPAmount", amount);
        returnIntent.putExtra("IPTitle", title);
        returnIntent.putExtra("IPDesc", desc);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Toggles the bookmark for the tagged package and swaps the label's right-hand drawable to
     * match; the cast assumes the clicked view is a TextView. packageBookmarkList and the bookmark
     * page are not updated here; they change on the next initPagesAgain.
     */
    final void onBookmarkClick(View v) {
        if (v.getTag() != null) {
            com.lannedor.budget.internetpackages.parsers.Package packageItem =
                    (com.lannedor.budget.internetpackages.parsers.Package) v.getTag();
            // Looks up the bookmark by profile id and amount parsed as integers; non-numeric
            // values throw NumberFormatException.
            com.lannedor.budget.internetpackages.parsers.Package packageFound = InternetPackageManager.getInstance().getPackage(Integer.valueOf(packageItem.getProfileId()), Integer.valueOf(packageItem.getAmount()));
            if (packageFound == null) {
                // Saved under the current request id so that initBookmarkTab finds it for the same
                // package kind.
                InternetPackageManager.getInstance().savePackage(activityRequestID, packageItem);
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bookmarked, 0);
            } else {
                InternetPackageManager.getInstance().deletePackage(packageFound.getId());
                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bookmark, 0);
            }
        }

    }

    /**
     * Builds a new size popup on each click. Each checkbox is tagged with its filter value "1" to
     * "5", and only the box matching sizeFilters starts checked, so at most one box is checked.
     */
    final void onSizeFilterClick(View view) {
        View filterView = LayoutInflater.from(this).inflate(R.layout.internet_packages_size_filter, null);
        TuneFontSize(filterView);
        CheckBox C1 = (CheckBox) filterView.findViewById(R.id.chkSizeC1);
        CheckBox C2 = (CheckBox) filterView.findViewById(R.id.chkSizeC2);
        CheckBox C3 = (CheckBox) filterView.findViewById(R.id.chkSizeC3);
        CheckBox C4 = (CheckBox) filterView.findViewById(R.id.chkSizeC4);
        CheckBox C5 = (CheckBox) filterView.findViewById(R.id.chkSizeC5);
        C1.setTag("1");
        C2.setTag("2");
        C3.setTag("3");
        C4.setTag("4");
        C5.setTag("5");
        if (sizeFilters.equalsIgnoreCase("1"))
            C1.setChecked(true);
        if (sizeFilters.equalsIgnoreCase("2"))
            C2.setChecked(true);
        if (sizeFilters.equalsIgnoreCase("3"))
            C3.setChecked(true);
        if (sizeFilters.equalsIgnoreCase("4"))
            C4.setChecked(true);
        if (sizeFilters.equalsIgnoreCase("5"))
            C5.setChecked(true);
        // Each box gets its own listener marked as a size filter.
        C1.setOnClickListener(getOnCheckListener(true));
        C2.setOnClickListener(getOnCheckListener(true));
        C3.setOnClickListener(getOnCheckListener(true));
        C4.setOnClickListener(getOnCheckListener(true));
        C5.setOnClickListener(getOnCheckListener(true));

        filterPopup = new BalloonPopup(this, filterView);
        filterPopup.showAt(view);
    }

    /**
     * Same as onSizeFilterClick, but for the price checkboxes, priceFilters, and listeners marked
     * as price filters.
     */
    final void onPriceFilterClick(View view) {
        View filterView = LayoutInflater.from(this).inflate(R.layout.internet_packages_price_filter, null);
        TuneFontSize(filterView);
        CheckBox C1 = (CheckBox) filterView.findViewById(R.id.chkPriceC1);
        CheckBox C2 = (CheckBox) filterView.findViewById(R.id.chkPriceC2);
        CheckBox C3 = (CheckBox) filterView.findViewById(R.id.chkPriceC3);
        CheckBox C4 = (CheckBox) filterView.findViewById(R.id.chkPriceC4);
        CheckBox C5 = (CheckBox) filterView.findViewById(R.id.chkPriceC5);
        C1.setTag("1");
        C2.setTag("2");
        C3.setTag("3");
        C4.setTag("4");
        C5.setTag("5");
        if (priceFilters.equalsIgnoreCase("1"))
            C1.setChecked(true);
        if (priceFilters.equalsIgnoreCase("2"))
            C2.setChecked(true);
        if (priceFilters.equalsIgnoreCase("3"))
            C3.setChecked(true);
        if (priceFilters.equalsIgnoreCase("4"))
            C4.setChecked(true);
        if (priceFilters.equalsIgnoreCase("5"))
            C5.setChecked(true);
        C1.setOnClickListener(getOnCheckListener(false));
        C2.setOnClickListener(getOnCheckListener(false));
        C3.setOnClickListener(getOnCheckListener(false));
        C4.setOnClickListener(getOnCheckListener(false));
        C5.setOnClickListener(getOnCheckListener(false));

        filterPopup = new BalloonPopup(this, filterView);
        filterPopup.showAt(view);
    }

    /**
     * isSize tells onFilterCheckChanged which filter field a click belongs to.
     */
    private View.OnClickListener getOnCheckListener(boolean isSize) {
        return (PackageCheckedListener.create(this, isSize));
    }

    /**
     * Handles one checkbox click; isChecked is the box's new state, since a CheckBox toggles
     * before its click listener runs. Unchecking the active box resets that filter to DEF_TAG, and
     * any other click makes the box's tag the filter value. With sizeFilters "3", unchecking box 3
     * gives "0" and checking box 2 gives "2". Either way the pages are rebuilt, the combined
     * filter is reapplied and the popup closes.
     */
    final void onFilterCheckChanged(boolean isSize, View view) {
        WaitDialog.getInstance(this).setCancelable(false).show();
        String tag = (String) view.getTag();
        boolean isChecked = ((CheckBox) view).isChecked();
        changeFilterTint(isSize, isChecked);
        if (isSize) {
            // initPages does not read the filter fields, so rebuilding before or after the reset
            // gives the same pages.
            if (!isChecked && sizeFilters.equalsIgnoreCase(tag)) {
                initPagesAgain(response);
                sizeFilters = DEF_TAG;
                refreshList();
            } else {
                sizeFilters = tag;
                initPagesAgain(response);
                refreshList();
            }
        } else {
            if (!isChecked && priceFilters.equalsIgnoreCase(tag)) {
                initPagesAgain(response);
                priceFilters = DEF_TAG;
                refreshList();
            } else {
                priceFilters = tag;
                initPagesAgain(response);
                refreshList();
            }
        }
        // Dismissing here means each popup handles exactly one click.
        filterPopup.dismiss();

        WaitDialog.getInstance(this).dismiss();
    }

    /**
     * Tints the size or price button blue after a check and dark text colour after an uncheck; the
     * casts assume both buttons are ImageViews.
     */
    private void changeFilterTint(boolean isSize, boolean isChecked) {

        if (isChecked) {
            int color = ContextCompat.getColor(this, R.color.blue);
            if (isSize)
                ((ImageView) btnFilterSize).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            else
                ((ImageView) btnFilterPrice).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        } else {
            int color = ContextCompat.getColor(this, R.color.text_dark);
            if (isSize)
                ((ImageView) btnFilterSize).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            else
                ((ImageView) btnFilterPrice).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Applies both filters to every page's adapter; for example, size 2 with no price filter sends
     * "2-0".
     */
    private void refreshList() {
        // Filter query format: "<size>-<price>"
        for (int j = 0; j < rvControllers.size(); j++) {
            rvControllers.get(j).getAdapter().getFilter().filter(sizeFilters + "-" + priceFilters);
        }

    }

    /**
     * Closes the screen without setting a result.
     */
    @Override
    public void goBack() {
        finish();
    }
}
