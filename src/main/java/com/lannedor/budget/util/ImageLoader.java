/*
 * Thin static wrappers around Picasso that load an image URL into an ImageView or a Picasso
 * Target, with the application instance as Picasso's context. Each shows a placeholder while
 * loading: a resource id, a Drawable, or a fixed gray drawable for the Target variant. The resized
 * variants also scale and center-crop to the given size.
 */
package com.lannedor.budget.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lannedor.budget.BudgetApplication;
import com.lannedor.budget.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageLoader {

    /**
     * The Target gets the loaded bitmap through its callbacks rather than an ImageView.
     */
    public static void loadImageInto(String imageUrl, Target imageTarget) {
        Picasso.with(BudgetApplication.getInstance())
                .load(imageUrl)
                .placeholder(R.drawable.tejarat_gray)
                .into(imageTarget);
    }

    public static void loadImageResource(String imageUrl, ImageView imageView, int placeholderResId) {
        Picasso.with(BudgetApplication.getInstance())
                .load(imageUrl)
                .placeholder(placeholderResId)
                .into(imageView);
    }

    public static void loadImageDrawable(String imageUrl, ImageView imageView, Drawable placeholderDrawable) {
        Picasso.with(BudgetApplication.getInstance())
                .load(imageUrl)
                .placeholder(placeholderDrawable)
                .into(imageView);
    }
    /**
     * Picasso's centerCrop needs the target size set by resize, so these loads depend on resize
     * being present.
     */
    public static void loadImageResized(String imageUrl, ImageView imageView, int imageWidth, int imageHeight, int placeholderResId) {
        // Width and height are passed before centerCrop() is called.
        Picasso.with(BudgetApplication.getInstance())
                .load(imageUrl)
                .placeholder(placeholderResId)
                .resize(imageWidth, imageHeight)
                .centerCrop()
                .into(imageView);
    }

    public static void loadImageResizedDrawable(String imageUrl, ImageView imageView, int imageWidth, int imageHeight, Drawable placeholderDrawable) {
        Picasso.with(BudgetApplication.getInstance())
                .load(imageUrl)
                .placeholder(placeholderDrawable)
                .resize(imageWidth, imageHeight)
                .centerCrop()
                .into(imageView);
    }
}
