/*
 * UI-thread task that inserts a loaded recommendation's layout into the home screen and fills its
 * texts and icon. It also wires a long click to start a widget drag and a click to open the
 * recommendation's target. RecommendationLoadTask builds it from values parsed out of the
 * recommendation XML, and clicks come back to openRecommendation through
 * RecommendationClickListener.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class RecommendationBinder implements Runnable {
    final RecommendationLoadTask task;
    final View[] views;
    final String title, contentTitle, details;
    final String imageUrl, target1, target2;

    RecommendationBinder(final RecommendationLoadTask task, final View[] views, final String title,
                          final String contentTitle, final String details,
                          final String imageUrl, final String target1, final String target2) {
        this.task = task;
        this.views = views;
        this.title = title;
        this.contentTitle = contentTitle;
        this.details = details;
        this.imageUrl = imageUrl;
        this.target1 = target1;
        this.target2 = target2;
    }

    @Override
    public void run() {
        // Icon edge in pixels: 144 on high-density screens, otherwise 96; the same value is used
        // for both width and height.
        int imgSize = com.lannedor.budget.util.ScreenUtils.isHighDensity(this.task.activity) ? 144 : 96;
        ViewGroup recommendationLayout = (ViewGroup) this.task.activity.findViewById(R.id.container2);
        // The layout must be attached first, because the lookups below go through the activity,
        // which finds views only inside its own hierarchy.
        recommendationLayout.addView(views[0]);

        View recomLyt = this.task.activity.findViewById(R.id.lytRecommendationContent);
        recomLyt.setOnLongClickListener(this.task.activity.longClickListener);

        TextView titleTxt = (TextView) this.task.activity.findViewById(R.id.txtRecommendationTitle);
        titleTxt.setText(title);

        TextView contentTitleTxt = (TextView) this.task.activity.findViewById(R.id.txtRecommendationContentTitle);
        contentTitleTxt.setText(contentTitle);

        TextView txtDetailTxt = (TextView) this.task.activity.findViewById(R.id.txtRecommendationDetails);
        txtDetailTxt.setText(details);

        ImageView iconImg = (ImageView) this.task.activity.findViewById(R.id.imgRecommendationIcon);
        com.lannedor.budget.util.ImageLoader.loadImageResized(imageUrl, iconImg, imgSize, imgSize, R.drawable.tejarat_gray);    // recommendation image

        // view details
        recomLyt.setOnClickListener(RecommendationClickListener.create(this, target1, target2));
    }

    final void openRecommendation(final String uri1, final String uri2, final View view) {
        this.task.activity.sendToAnalyticsEvent("Widget", "Click", "Recommendation", 0l);

        // uri1 is tried first. When no installed activity can handle it, the same intent is
        // pointed at uri2 and started without a further check.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri1));
        if (!this.task.activity.isIntentResolvable(intent))
            intent.setData(Uri.parse(uri2));
        this.task.activity.startActivity(intent);
    }
}
