package com.lannedor.budget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lannedor.ui.PersianScrollableTextView;

/**
 * Image load callbacks for one social button. The icon is placed above the button text.
 */
class SocialIconTarget implements com.c.a.bi {
    final SocialLoadTask task;
    final PersianScrollableTextView textView;

    SocialIconTarget(SocialLoadTask task, PersianScrollableTextView textView) {
        this.task = task;
        this.textView = textView;
    }

    @Override
    public void a(Bitmap bmp, com.c.a.aq loadedFrom) {
        Bitmap bitmap = Bitmap.createScaledBitmap(bmp, task.iconSize, task.iconSize, false);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(task.activity.getResources(), bitmap);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
    }

    @Override public void a(Drawable drawable) {

    }

    /**
     * This drawable goes in the same top position as a loaded icon.
     */
    @Override public void b(Drawable drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
}
