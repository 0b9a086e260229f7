package com.lannedor.budget.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.R;
import com.c.a.ak;
import com.c.a.bi;

public class ImageLoader {

    /**
     * Unlike the other loaders here, this one always passes the fixed tejarat_gray drawable.
     */
    public static void loadImageInto(String imageUrl, bi imageTarget) {
        ak.a(BudgetApplication.getInstance())
                .a(imageUrl)
                .a(R.drawable.tejarat_gray)
                .a(imageTarget);
    }

    public static void loadImageResource(String imageUrl, ImageView imageView, int placeholderResId) {
        // Every loader builds its request from the application instance, not from a caller's
        // context.
        ak.a(BudgetApplication.getInstance())
                .a(imageUrl)
                .a(placeholderResId)
                .a(imageView);
    }

    public static void loadImageDrawable(String imageUrl, ImageView imageView, Drawable placeholderDrawable) {
        ak.a(BudgetApplication.getInstance())
                .a(imageUrl)
                .a(placeholderDrawable)
                .a(imageView);
    }
    public static void loadImageResized(String imageUrl, ImageView imageView, int imageWidth, int imageHeight, int placeholderResId) {
        // Width and height are passed before b() is called.
        ak.a(BudgetApplication.getInstance())
                .a(imageUrl)
                .a(placeholderResId)
                .a(imageWidth, imageHeight)
                .b()
                .a(imageView);
    }

    public static void loadImageResizedDrawable(String imageUrl, ImageView imageView, int imageWidth, int imageHeight, Drawable placeholderDrawable) {
        ak.a(BudgetApplication.getInstance())
                .a(imageUrl)
                .a(placeholderDrawable)
                .a(imageWidth, imageHeight)
                .b()
                .a(imageView);
    }
}
