/*
 * Presents one swipeable tabbed page for each HelpPage constant. onCreate first reads the optional
 * ActivePage and FinishOnBack extras. initPages then inflates every page into arrays indexed by
 * the constant's ordinal, wraps them in a ViewListPagerAdapter and binds that adapter to a
 * ViewPager and a tab strip. PagerSelectRunnable later reads activePage to choose the first page
 * shown, so the extras must be read before initPages posts it.
 */
package com.lannedor.budget.activities.help;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.Arrays;

public class HelpUseAct extends BudgetBaseActivity{

    /**
     * Both arrays are sized from the enum, and initPages must fill every slot. A constant with no
     * assignment would leave a null entry that the adapter passes to addView.
     */
    private View[] pageViews = new View[HelpPage.values().length];
    private String[] pageTitles = new String[HelpPage.values().length];
    /**
     * -1 means no page was requested. PagerSelectRunnable then falls back to the last page.
     */
    int activePage = -1;
    private boolean finishOnBack = false;

    @Override
    protected boolean showAds() {
        return false;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{false, false, false}, "");
        openedClassId = 29;

        setContentView(R.layout.help_pager);
        // Without this extra the field keeps -1. With it, the value is a pager index, which
        // matches a HelpPage ordinal.
        if (getIntent().hasExtra("ActivePage"))
            activePage = getIntent().getIntExtra("ActivePage", -1);
        if (getIntent().hasExtra("FinishOnBack"))
            finishOnBack = getIntent().getBooleanExtra("FinishOnBack", false);

        initPages();
    }

    private void initPages() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.view_pager_tab);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Views are inflated without a parent, so their root layout params are dropped, and the
        // adapter supplies MATCH_PARENT params when it adds them. The order of the assignments
        // below does not matter, because each slot is chosen by ordinal.
        pageViews[HelpPage.SETTINGS.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p12, null));
        pageTitles[HelpPage.SETTINGS.ordinal()] = getString(R.string.title_settings);

        pageViews[HelpPage.TEJARAT_PAY.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p17, null));
        pageTitles[HelpPage.TEJARAT_PAY.ordinal()] = getString(R.string.tejarat_pay);

        pageViews[HelpPage.TRANSACTION_FOLLOW.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p9, null));
        pageTitles[HelpPage.TRANSACTION_FOLLOW.ordinal()] = getString(R.string.transaction_follow);

        pageViews[HelpPage.LOAN.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p16, null));
        pageTitles[HelpPage.LOAN.ordinal()] = getString(R.string.title_loan);

        pageViews[HelpPage.CHEQUE.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p8, null));
        pageTitles[HelpPage.CHEQUE.ordinal()] = getString(R.string.title_follow_cheque);

        pageViews[HelpPage.CHARITY_DONATION.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p7, null));
        pageTitles[HelpPage.CHARITY_DONATION.ordinal()] = getString(R.string.menu_charity);

        pageViews[HelpPage.NEAREST_BRANCH.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p6, null));
        pageTitles[HelpPage.NEAREST_BRANCH.ordinal()] = getString(R.string.menu_nearest_branch);

        pageViews[HelpPage.INTERNET_PACKAGE.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p18, null));
        pageTitles[HelpPage.INTERNET_PACKAGE.ordinal()] = getString(R.string.title_purchase_internet_package_step0);

        pageViews[HelpPage.CHARGE.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p5, null));
        pageTitles[HelpPage.CHARGE.ordinal()] = getString(R.string.title_purchase_charge_step0);

        pageViews[HelpPage.TRANSFER_PAYA.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p10, null));
        pageTitles[HelpPage.TRANSFER_PAYA.ordinal()] = getString(R.string.title_paya_satna_transfer_step0);

        pageViews[HelpPage.TRANSFER.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p4, null));
        pageTitles[HelpPage.TRANSFER.ordinal()] = getString(R.string.title_transfer_step0);

        pageViews[HelpPage.PAY_BILL.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p2, null));
        pageTitles[HelpPage.PAY_BILL.ordinal()] = getString(R.string.title_paybill_step0);

        pageViews[HelpPage.FLOW.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p3, null));
        pageTitles[HelpPage.FLOW.ordinal()] = getString(R.string.menu_flow);

        pageViews[HelpPage.ADDITIONAL_SERVICE.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p11, null));
        pageTitles[HelpPage.ADDITIONAL_SERVICE.ordinal()] = getString(R.string.menu_additional_services);

        pageViews[HelpPage.INSTANT_SMS.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p19, null));
        pageTitles[HelpPage.INSTANT_SMS.ordinal()] = getString(R.string.instant_sms);

        pageViews[HelpPage.ARCHIVE_MESSAGE.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p13, null));
        pageTitles[HelpPage.ARCHIVE_MESSAGE.ordinal()] = getString(R.string.archive_message);

        pageViews[HelpPage.WIDGET.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p15, null));
        pageTitles[HelpPage.WIDGET.ordinal()] = getString(R.string.widgets);

        pageViews[HelpPage.HOME.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p14, null));
        pageTitles[HelpPage.HOME.ordinal()] = getString(R.string.title_home);

        pageViews[HelpPage.MANAGE_ACCOUNT.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p1, null));
        pageTitles[HelpPage.MANAGE_ACCOUNT.ordinal()] = getString(R.string.menu_manage_accounts);

        pageViews[HelpPage.USE_HELP.ordinal()] = TuneFontSize(layoutInflater.inflate(R.layout.help_use_p0, null));
        pageTitles[HelpPage.USE_HELP.ordinal()] = getString(R.string.use_help);

        // Arrays.asList wraps the arrays without copying them, so the adapter's lists are the same
        // arrays filled above.
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(Arrays.asList(pageViews), Arrays.asList(pageTitles));
        pager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so setAdapter has to come before
        // setViewPager.
        viewPagerTab.setViewPager(pager);

        // Select the initial page once the pager has been laid out.
        new Handler().postDelayed(new PagerSelectRunnable(this, pager, adapter), 30);
    }

    public void tpClick(View view) {
        // Opens the address stored in the tejarat_pay_link string with whichever app handles
        // ACTION_VIEW. startActivity throws ActivityNotFoundException if no app does.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tejarat_pay_link))));
    }

    @Override
    public void onMainMenuSelected(int activityId) {
        super.onMainMenuSelected(activityId);
        // Result code 2 is set only when the caller passed FinishOnBack. It reaches the caller
        // only if that caller started this screen for a result.
        if (finishOnBack)
            setResult(2);
    }
}
