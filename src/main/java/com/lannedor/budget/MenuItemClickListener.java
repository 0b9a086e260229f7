/*
 * Handles taps on the main menu list. The tapped position indexes BudgetBaseActivity.menuItems and
 * is saved in default shared preferences as selectedKey. The item's badge is then reported to the
 * activity through onMainMenuSelected. The badge, not the position, picks what happens next.
 * Badges 1 to 6 and 8 to 18 start one screen and finish the current activity. Badge 7 picks a map
 * screen by channel, and badge 19 handles feedback. Any other badge does nothing beyond the saved
 * key and the notification.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.activities.AdditionalServiceAct;
import com.lannedor.budget.activities.ArchiveActivity;
import com.lannedor.budget.activities.CharityAct;
import com.lannedor.budget.activities.ChequeFollowActivity;
import com.lannedor.budget.activities.FlowAct;
import com.lannedor.budget.activities.LoanAct;
import com.lannedor.budget.activities.PayBillStep0;
import com.lannedor.budget.activities.PayaSatnaTransferMoneyStep0;
import com.lannedor.budget.activities.PurchaseChargeStep0Act;
import com.lannedor.budget.activities.PurchaseInternetPackagesStep0Act;
import com.lannedor.budget.activities.SettingsAct;
import com.lannedor.budget.activities.TransferMoneyStep0ActChanged;
import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.activities.help.AboutAct;
import com.lannedor.budget.activities.help.HelpAct;
import com.lannedor.budget.activities.map.FindNearestAgentV1GPRSAct;
import com.lannedor.budget.activities.map.FindNearestAgentV1SMSAct;
import com.lannedor.budget.activities.tejaratpay.TejaratPayAct;
import com.lannedor.budget.applications.ApplicationsList;
import com.lannedor.budget.menu.MenuItem;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ContinueMessageDialog;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {
  final BudgetBaseActivity activity;

  public MenuItemClickListener(BudgetBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // position indexes the static menuItems list directly, so the adapter must show items in that
    // same order.
    final MenuItem menuItem = BudgetBaseActivity.menuItems.get(position);
    final Intent intent;
    // commit writes synchronously, so the selected key is stored before any new screen starts.
    PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("selectedKey", position).commit();
    // The screen is told first, so it can pass the close up to the screen that opened it.
    activity.onMainMenuSelected(menuItem.getBadge());

    // Every case that opens a screen also finishes this activity, so backing out of the new screen
    // does not return here.
    switch (menuItem.getBadge()) {

      case 1:
        // Only the transfer case sets isNewActivity before starting its screen.
        BudgetBaseActivity.isNewActivity = true;
        intent = new Intent(activity, TransferMoneyStep0ActChanged.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      // Apart from badge 7, cases 2 through 18 follow this pattern: start the screen mapped to the
      // badge, then finish.
      case 2:
        intent = new Intent(activity, PayaSatnaTransferMoneyStep0.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 3:
        intent = new Intent(activity, FlowAct.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 4:
        intent = new Intent(activity, PayBillStep0.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 5:
        intent = new Intent(activity, PurchaseChargeStep0Act.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 6:
        intent = new Intent(activity, PurchaseInternetPackagesStep0Act.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 7:
        // When SMS is not the final channel, the GPRS map screen is tried first. If that class
        // fails to load with NoClassDefFoundError, the menu is shown again with a no-maps message,
        // and this activity is not finished.
        if (!activity.isSMSFinal()) {
          try {
            intent = new Intent(activity, FindNearestAgentV1GPRSAct.class);
            activity.startActivity(intent);
            activity.finish();
          } catch (NoClassDefFoundError ex) {
            activity.showMenu();
            new ContinueMessageDialog(activity, activity.getString(R.string.no_maps_message), new EmptyDialogListener(this)).show();
          }
        } else {
          // In SMS mode the SMS map screen opens, with no fallback.
          intent = new Intent(activity, FindNearestAgentV1SMSAct.class);
          activity.startActivity(intent);
          activity.finish();
        }
        break;

      case 8:
        intent = new Intent(activity, CharityAct.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 9:
        intent = new Intent(activity, ChequeFollowActivity.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 10:
        intent = new Intent(activity, LoanAct.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 11:
        intent = new Intent(activity, ArchiveActivity.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 12:
        intent = new Intent(activity, ManageAccounts.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 13:
        intent = new Intent(activity, AdditionalServiceAct.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 14:
        intent = new Intent(activity, TejaratPayAct.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 15:
        intent = new Intent(activity, ApplicationsList.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 16:
        intent = new Intent(activity, SettingsAct.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 17:
        intent = new Intent(activity, HelpAct.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 18:
        intent = new Intent(activity, AboutAct.class);
        activity.startActivity(intent);
        activity.finish();
        break;

      case 19:
        // Feedback uses the intent from getFeedbackIntent when isValidIntent accepts it, and this
        // activity is not finished. Otherwise a MessageDialog explains where to send feedback, and
        // on accept FeedbackDialogListener opens its download address.
        Intent intent1 = activity.getFeedbackIntent();
        if (activity.isValidIntent(intent1)) {
          activity.startActivity(intent1);
        } else {
          String message = activity.getString(R.string.for_send_feesback_go_to_cando_site);
          new MessageDialog(activity, message, 4, new FeedbackDialogListener(this)).show();
        }
        break;

      // Unknown badges start nothing, though selectedKey has been saved and onMainMenuSelected has
      // already run.
      default:
        break;
    }
  }
}
