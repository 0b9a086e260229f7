/*
 * Acts as the Picasso target that places a downloaded social icon above the text of one social
 * button.
 */
package com.lannedor.budget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lannedor.ui.PersianScrollableTextView;

class SocialIconTarget implements com.squareup.picasso.Target {
    final SocialLoadTask task;
    final PersianScrollableTextView textView;

    SocialIconTarget(SocialLoadTask task, PersianScrollableTextView textView) {
        this.task = task;
        this.textView = textView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, com.squareup.picasso.Picasso.LoadedFrom loadedFrom) {
        // Scales the bitmap to a square of task.iconSize pixels (48, or 96 on high-density
        // screens, as set in buildSocialViews) without filtering, whatever the source aspect
        // ratio.
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, task.iconSize, task.iconSize, false);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(task.activity.getResources(), bitmap);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
    }

    @Override public void onBitmapFailed(Drawable drawable) {

    }

    @Override public void onPrepareLoad(Drawable drawable) {
        // Shows the placeholder drawable, if any, in the top slot while the image loads.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
}
