/*
 * Maps a tap on the help list to an action by row position. The first two rows open another screen
 * and close the help screen, and the last two open the dialer.
 */
package com.lannedor.budget.activities.help;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.activities.FaqAct;

class HelpItemClickListener implements AdapterView.OnItemClickListener {
    final HelpAct helpActivity;

    HelpItemClickListener(HelpAct activity) {
        helpActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        Intent intent;
        // Positions outside 0 to 3 do nothing.
        switch (position) {
            case 0:
                helpActivity.startActivity(new Intent(helpActivity, HelpUseAct.class));
                helpActivity.finish();
                break;
            case 1:
                helpActivity.startActivity(new Intent(helpActivity, FaqAct.class));
                helpActivity.finish();
                break;
            case 2:
                // ACTION_DIAL only fills the number into the dialer. The help screen is not
                // finished, so the user comes back to it.
                intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "+98215550100"));
                helpActivity.startActivity(intent);
                break;
            case 3:
                intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:+98215550199"));
                helpActivity.startActivity(intent);
                break;
        }
    }
}
