/*
 * Image view that sets its scale type on creation so the image is scaled to fit and centered
 * within its bounds.
 */
package com.lannedor.admob.views;

import android.content.Context;
import android.widget.ImageView;

public class FitImageView extends ImageView {

    public FitImageView(Context context) {
        super(context);
        setupScaleType();
    }

    void setupScaleType() {
        setScaleType(ScaleType.FIT_CENTER);
    } // setupScaleType()
}
