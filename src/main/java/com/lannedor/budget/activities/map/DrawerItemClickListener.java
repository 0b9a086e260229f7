/*
 * Handles a tap on the navigation drawer list: it looks up the tapped menu entry, records its
 * position in the default shared preferences, then branches on the entry's badge number. Most
 * badges start another screen and finish this activity, so the map screen is replaced rather than
 * kept underneath. Badge 19 keeps the activity open and either starts a review intent or offers an
 * install prompt. A badge outside 1 to 19 only updates the stored position.
 */
package com.lannedor.budget.activities.map;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.R;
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
import com.lannedor.budget.activities.tejaratpay.TejaratPayAct;
import com.lannedor.budget.applications.ApplicationsList;
import com.lannedor.budget.menu.MenuItem;
import com.lannedor.budget.utilacts.ActionListener;
import com.lannedor.budget.utilacts.MessageDialog;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final FindNearestAgentV1GPRSAct activity;

    public DrawerItemClickListener(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes straight into the activity's menuItems, so the adapter's rows must
        // stay in the same order as that list.
        MenuItem item = activity.menuItems.get(position);
        // commit writes synchronously before any new activity is started below; what is stored is
        // the list position, not the badge.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("selectedKey", position).commit();

        // Dispatch is on the badge, not the position, so reordering the menu does not change which
        // screen an entry opens.
        switch (item.getBadge()) {
            case 1: {
                // Sets the activity's static isRunning flag before leaving; within this listener
                // it is set only on this branch.
                FindNearestAgentV1GPRSAct.isRunning = true;
                activity.startActivity(new Intent(activity, TransferMoneyStep0ActChanged.class));
                // Finishing after startActivity removes this screen, so pressing back from the
                // target does not return to the map.
                activity.finish();
                break;
            }
            case 2:
                activity.startActivity(new Intent(activity, PayaSatnaTransferMoneyStep0.class));
                activity.finish();
                break;
            case 3:
                activity.startActivity(new Intent(activity, FlowAct.class));
                activity.finish();
                break;
            case 4:
                activity.startActivity(new Intent(activity, PayBillStep0.class));
                activity.finish();
                break;
            case 5:
                activity.startActivity(new Intent(activity, PurchaseChargeStep0Act.class));
                activity.finish();
                break;
            case 6:
                activity.startActivity(new Intent(activity, PurchaseInternetPackagesStep0Act.class));
                activity.finish();
                break;
            case 7:

                // Badge 7 reopens the find-agent flow, choosing the GPRS or SMS activity from
                // isSmsMode.
                if (!activity.isSmsMode()) {
                    activity.startActivity(new Intent(activity, FindNearestAgentV1GPRSAct.class));
                } else {
                    activity.startActivity(new Intent(activity, FindNearestAgentV1SMSAct.class));
                }
                // A fresh instance is started and this one finished, even when the target is the
                // same GPRS class.
                activity.finish();
                break;
            case 8:
                activity.startActivity(new Intent(activity, CharityAct.class));
                activity.finish();
                break;
            case 9:
                activity.startActivity(new Intent(activity, ChequeFollowActivity.class));
                activity.finish();
                break;
            case 10:
                activity.startActivity(new Intent(activity, LoanAct.class));
                activity.finish();
                break;
            case 11:
                activity.startActivity(new Intent(activity, ArchiveActivity.class));
                activity.finish();
                break;
            case 12:
                activity.startActivity(new Intent(activity, ManageAccounts.class));
                activity.finish();
                break;
            case 13:
                activity.startActivity(new Intent(activity, AdditionalServiceAct.class));
                activity.finish();
                break;
            case 14:
                activity.startActivity(new Intent(activity, TejaratPayAct.class));
                activity.finish();
                break;
            case 15:
                activity.startActivity(new Intent(activity, ApplicationsList.class));
                activity.finish();
                break;
            case 16:
                activity.startActivity(new Intent(activity, SettingsAct.class));
                activity.finish();
                break;
            case 17:
                activity.startActivity(new Intent(activity, HelpAct.class));
                activity.finish();
                break;
            case 18:
                activity.startActivity(new Intent(activity, AboutAct.class));
                activity.finish();
                break;

            // No finish here, so the drawer screen stays underneath the review target or the
            // dialog.
            case 19: {
                Intent localIntent = activity.buildLeaveReviewIntent();

                // The intent is checked first because startActivity throws when no activity can
                // handle it.
                if (activity.canHandleIntent(localIntent)) {
                    activity.startActivity(localIntent);
                } else {
                    // With no handler, a message dialog asks the user; accepting opens a download
                    // page in a viewer, and rejecting does nothing.
                    String canDoInstallMessage = activity.getString(
                            R.string.for_send_feesback_go_to_cando_site);
                    ActionListener iml = new ActionListener() {
                        @Override
                        public void onAccept() {
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri
                                    .parse("http://apps.example/apps/CanDo.apk")));
                        }

                        @Override
                        public void onReject() {
                        }
                    };
                    // The dialog uses the activity as context, so it appears over this screen,
                    // which stays open.
                    new MessageDialog(activity, canDoInstallMessage, 4, iml).show();
                }
                break;
            }
        }
    }
}
