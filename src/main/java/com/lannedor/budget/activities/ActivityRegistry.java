/*
 * Maps integer screen ids to an activity class and a localized title, so callers can turn a stored
 * or received id into something to launch and to label. One lazily built instance holds three
 * parallel lists that the constructor fills once; entry i of each list belongs together. Both
 * lookups find the id's position in the id list and read the same position from the class or title
 * list. Titles are read from the Context passed at construction, so they stay in that Context's
 * language, and an id that was never registered makes both lookups return null.
 */
package com.lannedor.budget.activities;

import android.content.Context;

import com.lannedor.budget.HomeActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.activities.help.AboutAct;
import com.lannedor.budget.activities.help.HelpAct;
import com.lannedor.budget.activities.help.HelpUseAct;
import com.lannedor.budget.activities.map.FindNearestAgentV1GPRSAct;
import com.lannedor.budget.activities.map.FindNearestAgentV1SMSAct;
import com.lannedor.budget.activities.tejaratpay.TejaratPayAct;
import com.lannedor.budget.activities.tejaratpay.TejaratPayPaymentStep0Act;
import com.lannedor.budget.applications.AppListPager;
import com.lannedor.budget.applications.ApplicationsList;
import com.lannedor.budget.utilacts.SaveAccountAct;
import com.lannedor.budget.utilacts.SelectAccountAct;
import com.lannedor.budget.utilacts.SelectInternetPackageAct;
import com.lannedor.budget.utilacts.SelectRecentContactAct;
import com.lannedor.budget.utilacts.SelectRecentEmailAct;
import com.lannedor.budget.utilacts.SelectShebaAct;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegistry {

    /**
     * Created by the first getInstance call and reused by every later call; Context arguments
     * passed after that are ignored.
     */
    private static ActivityRegistry instance;

    /**
     * Parallel to activityIds and activityTitles: each registration appends to all three in the
     * same order, so one index addresses one entry. Adding to one list without the others would
     * shift every later lookup onto the wrong class or title.
     */
    private List<Class> activityClasses = new ArrayList<>();
    /**
     * Searched with indexOf, which returns the first match, so a repeated id would hide any later
     * entry with that id; each id should appear once. Order and gaps carry no meaning: 4 is never
     * added, and 77 comes right after 6.
     */
    private List<Integer> activityIds = new ArrayList<>();
    /**
     * Holds strings already read from resources, not resource ids, so a title keeps the text it
     * had when this instance was built.
     */
    private List<String> activityTitles = new ArrayList<>();

    /**
     * Runs only when getInstance finds no instance. Every title is read through con.getString, so
     * con must be able to resolve resources at this point; con itself is not kept.
     */
    private ActivityRegistry(Context con) {
        activityClasses.clear();
        activityIds.clear();

        activityClasses.add(TransferMoneyStep1Act.class);
        activityIds.add(1);
        activityTitles.add(con.getString(R.string.title_transfer_step1));

        activityClasses.add(TransferMoneyStep2Act.class);
        activityIds.add(2);
        activityTitles.add(con.getString(R.string.title_transfer_step2));

        activityClasses.add(FlowAct.class);
        activityIds.add(3);
        activityTitles.add(con.getString(R.string.INVOICE_REQ_RESULT));

        activityClasses.add(PayBillStep2.class);
        activityIds.add(5);
        activityTitles.add(con.getString(R.string.CLASSLABEL_PAY_BILL_STEP2));

        activityClasses.add(PurchaseChargeStep1Act.class);
        activityIds.add(6);
        activityTitles.add(con.getString(R.string.CLASSLABEL_PURCHASE_CHARGE_STEP1));

        activityClasses.add(PurchaseInternetPackagesStep1Act.class);
        activityIds.add(77);
        activityTitles.add(con.getString(R.string.class_label_purchase_internet_packages_step1));

        // The map activity may be unavailable at runtime
        try {
            // The class literal is evaluated before anything is added, so if loading fails here
            // none of the three lists grows and they stay aligned. Id 7 is then absent, and both
            // lookups return null for it.
            activityClasses.add(FindNearestAgentV1GPRSAct.class);
            activityIds.add(7);
            activityTitles.add(con.getString(R.string.CLASSLABEL_FIND_NEAREST_AGENT_MAP));
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        // Id 12 uses the same title as id 7, but it is registered whether or not the class behind
        // id 7 loaded.
        activityClasses.add(FindNearestAgentV1SMSAct.class);
        activityIds.add(12);
        activityTitles.add(con.getString(R.string.CLASSLABEL_FIND_NEAREST_AGENT_MAP));

        activityClasses.add(ManageAccounts.class);
        activityIds.add(8);
        activityTitles.add(con.getString(R.string.CLASSLABEL_ACCOUNT_SYNC));

        // HomeActivity is registered under two ids, 9 here and 16 below, with different titles; a
        // class may appear several times as long as each id differs.
        activityClasses.add(HomeActivity.class);
        activityIds.add(9);
        activityTitles.add(con.getString(R.string.INVOICE_REQ_RESULT));

        activityClasses.add(CharityStep1Act.class);
        activityIds.add(10);
        activityTitles.add(con.getString(R.string.title_charity_step0));

        activityClasses.add(ChangePassStep1.class);
        activityIds.add(11);
        activityTitles.add(con.getString(R.string.CLASSLABEL_CHANGE_PASS_STEP1));

        activityClasses.add(PurchasedChargesAct.class);
        activityIds.add(13);
        activityTitles.add(con.getString(R.string.CLASSLABEL_PURCHASED_CHARGES));

        activityClasses.add(ArchiveActivity.class);
        activityIds.add(14);
        activityTitles.add(con.getString(R.string.CLASSLABEL_ARCHIVE));

        activityClasses.add(ChequeFollowActivity.class);
        activityIds.add(15);
        activityTitles.add(con.getString(R.string.CLASSLABEL_CHEQUEFOLLOW));

        activityClasses.add(HomeActivity.class);
        activityIds.add(16);
        activityTitles.add(con.getString(R.string.LABEL_NEWVERSION));

        activityClasses.add(Payment.class);
        activityIds.add(17);
        activityTitles.add(con.getString(R.string.purchase));

        activityClasses.add(PayaTransferMoneyStep1Act.class);
        activityIds.add(18);
        activityTitles.add(con.getString(R.string.title_paya_transfer_step1));

        // Id 20 is added before id 19. Registration order only matters to indexOf when an id
        // repeats, so it has no effect while the ids stay distinct.
        activityClasses.add(AddAccount_InsertSimcardNumber.class);
        activityIds.add(20);
        activityTitles.add(con.getString(R.string.CLASSLABEL_ADDACCOUNT_INSERTSIMCARDNUMBER));

        // Positions depend on the map entry above: with it loaded, id 19 sits at index 19, and
        // without it at index 18. Callers must always look up by id rather than by a fixed
        // position.
        activityClasses.add(AddAccount_InsertActivationCode.class);
        activityIds.add(19);
        activityTitles.add(con.getString(R.string.CLASSLABEL_ADDACCOUNT_INSERACTIVATIONCODE));

        activityClasses.add(ApplicationsList.class);
        activityIds.add(21);
        activityTitles.add(con.getString(R.string.title_application_list));

        activityClasses.add(BlockStep1Act.class);
        activityIds.add(22);
        activityTitles.add(con.getString(R.string.CLASSLABEL_BLOCK_STEP1));

        activityClasses.add(BlockStatusStep1Act.class);
        activityIds.add(23);
        activityTitles.add(con.getString(R.string.CLASSLABEL_BLOCK_STATUS_STEP1));

        activityClasses.add(ExternalPayBillStep1Ch.class);
        activityIds.add(24);
        activityTitles.add(con.getString(R.string.title_paybill_step1));

        activityClasses.add(ExternalPayInsuranceStep1Ch.class);
        activityIds.add(69);
        activityTitles.add(con.getString(R.string.title_pay_insurance_step1));

        activityClasses.add(AddCardStep1.class);
        activityIds.add(25);
        activityTitles.add(con.getString(R.string.title_register_card));

        activityClasses.add(PayaSatnaTransferMoneyStep0.class);
        activityIds.add(26);
        activityTitles.add(con.getString(R.string.title_paya_satna_transfer_step0));

        activityClasses.add(AboutAct.class);
        activityIds.add(27);
        activityTitles.add(con.getString(R.string.title_about));

        activityClasses.add(HelpAct.class);
        activityIds.add(28);
        activityTitles.add(con.getString(R.string.title_help));

        activityClasses.add(HelpUseAct.class);
        activityIds.add(29);
        activityTitles.add(con.getString(R.string.title_help));

        activityClasses.add(AddCardStep0.class);
        activityIds.add(30);
        activityTitles.add(con.getString(R.string.title_card_info));

        activityClasses.add(AdditionalServiceAct.class);
        activityIds.add(31);
        activityTitles.add(con.getString(R.string.menu_additional_services));

        activityClasses.add(ChangePassStep0.class);
        activityIds.add(32);
        activityTitles.add(con.getString(R.string.change_account_pass));

        activityClasses.add(CharityAbout.class);
        activityIds.add(33);
        activityTitles.add(con.getString(R.string.title_charity_about));

        activityClasses.add(CharityAct.class);
        activityIds.add(34);
        activityTitles.add(con.getString(R.string.title_charity));

        activityClasses.add(CharityDetailsAct.class);
        activityIds.add(79);
        activityTitles.add(con.getString(R.string.title_charity));

        activityClasses.add(ChequeActivity.class);
        activityIds.add(35);
        activityTitles.add(con.getString(R.string.title_add_cheque));

        activityClasses.add(PayBillStep0.class);
        activityIds.add(36);
        activityTitles.add(con.getString(R.string.title_paybill_step0));

        activityClasses.add(PayBillStep1Ch.class);
        activityIds.add(37);
        activityTitles.add(con.getString(R.string.title_paybill_step1));

        activityClasses.add(PurchaseChargeStep0Act.class);
        activityIds.add(38);
        activityTitles.add(con.getString(R.string.title_purchase_charge_step0));

        activityClasses.add(PurchaseInternetPackagesStep0Act.class);
        activityIds.add(75);
        activityTitles.add(con.getString(R.string.title_purchase_internet_package_step0));

        activityClasses.add(SettingsAct.class);
        activityIds.add(39);
        activityTitles.add(con.getString(R.string.title_settings));

        activityClasses.add(SignupAct.class);
        activityIds.add(40);
        activityTitles.add(con.getString(R.string.title_signup));

        activityClasses.add(TransferMoneyStep0ActChanged.class);
        activityIds.add(41);
        activityTitles.add(con.getString(R.string.title_transfer_step0));

        activityClasses.add(SaveAccountAct.class);
        activityIds.add(43);
        activityTitles.add(con.getString(R.string.title_save_account));

        activityClasses.add(SelectAccountAct.class);
        activityIds.add(44);
        activityTitles.add(con.getString(R.string.title_select_account));

        activityClasses.add(SelectShebaAct.class);
        activityIds.add(45);
        activityTitles.add(con.getString(R.string.title_select_sheba));

        activityClasses.add(MoreAct.class);
        activityIds.add(46);
        activityTitles.add(con.getString(R.string.more_abilities));

        activityClasses.add(ShakeAChargeStep0.class);
        activityIds.add(47);
        activityTitles.add(con.getString(R.string.shake_a_charge));

        activityClasses.add(ShakeAndWidgetChargeStep1.class);
        activityIds.add(48);
        activityTitles.add(con.getString(R.string.charge_setting));

        activityClasses.add(UseShakeAChargeResponseAct.class);
        activityIds.add(49);
        activityTitles.add(con.getString(R.string.use_charge));

        activityClasses.add(SatnaTransferMoneyStep1Act.class);
        activityIds.add(52);
        activityTitles.add(con.getString(R.string.title_satna_transfer_step1));

        activityClasses.add(SelectRecentContactAct.class);
        activityIds.add(53);
        activityTitles.add(con.getString(R.string.title_select_contact));

        activityClasses.add(SelectInternetPackageAct.class);
        activityIds.add(76);
        activityTitles.add(con.getString(R.string.title_select_internet_package_act));

        activityClasses.add(SendFlowStep0.class);
        activityIds.add(54);
        activityTitles.add(con.getString(R.string.send_to_email));

        activityClasses.add(SendFlowStep1.class);
        activityIds.add(55);
        activityTitles.add(con.getString(R.string.send_to_email_result));

        // FlowAct again, as with id 3 and with the same title, so lookups for 3 and 56 return the
        // same class and the same title.
        activityClasses.add(FlowAct.class);
        activityIds.add(56);
        activityTitles.add(con.getString(R.string.INVOICE_REQ_RESULT));

        activityClasses.add(AppListPager.class);
        activityIds.add(57);
        activityTitles.add(con.getString(R.string.title_application_list));

        activityClasses.add(HomeShortcutActivity.class);
        activityIds.add(58);
        activityTitles.add(con.getString(R.string.shortcuts));

        activityClasses.add(HomeWidgetActivity.class);
        activityIds.add(59);
        activityTitles.add(con.getString(R.string.widgets));

        activityClasses.add(FaqAct.class);
        activityIds.add(60);
        activityTitles.add(con.getString(R.string.faq));

        // Ids 18 and 61 both resolve to PayaTransferMoneyStep1Act, and 52 and 62 below both
        // resolve to SatnaTransferMoneyStep1Act. Each pair differs only in its title.
        activityClasses.add(PayaTransferMoneyStep1Act.class);
        activityIds.add(61);
        activityTitles.add(con.getString(R.string.confirm_paya));

        activityClasses.add(SatnaTransferMoneyStep1Act.class);
        activityIds.add(62);
        activityTitles.add(con.getString(R.string.confirm_satna));

        activityClasses.add(EmptyDialogActivity.class);
        activityIds.add(67);
        activityTitles.add(con.getString(R.string.empty_act_dialog));

        activityClasses.add(UseWidgetChargeResponseAct.class);
        activityIds.add(68);
        activityTitles.add(con.getString(R.string.widget_charge_response));

        activityClasses.add(SelectRecentEmailAct.class);
        activityIds.add(70);
        activityTitles.add(con.getString(R.string.title_select_email));

        activityClasses.add(LoanAct.class);
        activityIds.add(71);
        activityTitles.add(con.getString(R.string.title_loan));

        activityClasses.add(AddLoanAct.class);
        activityIds.add(72);
        activityTitles.add(con.getString(R.string.title_add_loan));

        activityClasses.add(TejaratPayAct.class);
        activityIds.add(73);
        activityTitles.add(con.getString(R.string.tejarat_pay));

        activityClasses.add(TejaratPayPaymentStep0Act.class);
        activityIds.add(74);
        activityTitles.add(con.getString(R.string.tp_payment));

        activityClasses.add(InstantSmsAct.class);
        activityIds.add(80);
        activityTitles.add(con.getString(R.string.instant_sms));
    }

    /**
     * Lazy singleton: the first call builds the instance with that call's Context, and every later
     * call returns it without reading con.
     */
    public static ActivityRegistry getInstance(Context con) {
        if (instance == null) {
            instance = new ActivityRegistry(con);
        }
        return instance;
    }

    /**
     * Returns the class registered for id, or null if the id was never added. The int is boxed to
     * Integer, so indexOf compares by value. Example: 10 returns CharityStep1Act, while 4 gives
     * index -1 and returns null, so callers must check for null before starting an activity.
     */
    public Class getActivityClass(int id) {
        int index = activityIds.indexOf(id);
        if (index >= 0)
            return activityClasses.get(index);
        else
            return null;
    }

    /**
     * Uses the same lookup as getActivityClass on the title list, so both results for one id come
     * from the same entry; unknown ids return null. Example: 29 returns the title_help string, the
     * same text as 28.
     */
    public String getActivityTitle(int id) {
        int index = activityIds.indexOf(id);
        if (index >= 0)
            return activityTitles.get(index);
        else
            return null;
    }
}
