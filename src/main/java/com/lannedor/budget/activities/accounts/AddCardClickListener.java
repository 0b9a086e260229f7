/*
 * Opens the first add-card screen from the pager's add button, then finishes the accounts activity
 * so that it leaves the back stack.
 */
package com.lannedor.budget.activities.accounts;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.AddCardStep0;

class AddCardClickListener implements android.view.View.OnClickListener {
    final DestinationPagerAdapter adapter;

    AddCardClickListener(DestinationPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.activity, AddCardStep0.class);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
    }
}
