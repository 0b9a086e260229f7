/*
 * Builds a row of icon-with-title views inside a LinearLayout, one per AccountSettings entry.
 * populateIcons inflates each view and gives it an equal weight share. It posts the view's
 * addition to the container through AddViewRunnable and attaches an IconClickListener, which
 * reports the entry's code to the shared OnIconClickListener.
 */
package com.lannedor.budget.widget;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.model.AccountSettings;

import java.util.ArrayList;

public class ContactIconBar {

    ArrayList<AccountSettings> contacts = new ArrayList<AccountSettings>();
    OnIconClickListener listener;

    public ContactIconBar(Activity activity, LinearLayout container, ArrayList<AccountSettings> contacts, OnIconClickListener listener) {
        this.container = container;
        this.activity = activity;
        this.contacts = contacts;
        this.listener = listener;
    }

    LinearLayout container;
    private Activity activity;

    public void populateIcons() {
        int count = contacts.size();
        // Each child gets width 0 and weight 1/count, so the row splits evenly; with 4 contacts
        // every icon takes 0.25 of the width.
        float weight = (float) 1 / (float) count;
        System.out.println("child weight: " + weight);

        for (int i = 0; i < count; i++) {
            View child;
            child = LayoutInflater.from(activity).inflate(R.layout.icon_text, null);
            child.setId(Integer.valueOf(contacts.get(i).getCode()));
            ((TextView) child).setText(contacts.get(i).getTitle());
            ((TextView) child).setCompoundDrawablesWithIntrinsicBounds(0, contacts.get(i).getVersion(), 0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {


            }
            child.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
            // runOnUiThread runs the add at once when already on the UI thread and otherwise
            // queues it there.
            activity.runOnUiThread(new AddViewRunnable(this, child));
            final int j = i;

            // The listener keeps the index i and looks up contacts by it only at click time.
            child.setOnClickListener(new IconClickListener(this, j, child));
        }
        BudgetBaseActivity.TuneFontSize(container);
    }
}
