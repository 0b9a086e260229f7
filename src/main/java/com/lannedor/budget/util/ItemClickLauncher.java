package com.lannedor.budget.util;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * On a click, starts the Intent stored as the tag at the clicked position in the ShareSheet's
 * helper, using the ShareSheet's context. The tag must be an Intent or the cast fails.
 */
class ItemClickLauncher implements AdapterView.OnItemClickListener {

    final ShareSheet sheet;

    ItemClickLauncher(ShareSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View target, int position, long id) {
        Intent intent = (Intent) sheet.helper.getTag(position);
        sheet.context.startActivity(intent);
    }

}
