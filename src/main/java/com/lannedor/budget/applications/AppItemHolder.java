/*
 * Pairs a tile's icon view with the URL that is loaded into it.
 */
package com.lannedor.budget.applications;

import android.widget.ImageView;

class AppItemHolder {
    String imageUrl;
    ImageView icon;

    AppItemHolder() {
    }
}
