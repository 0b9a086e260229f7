package com.lannedor.budget.util;

/**
 * Image of a table cell: the URL it is loaded from (size) and the pixel size it is resized to.
 */
public class ImageSize {

    public final String size;
    public final int width;
    public final int height;

    public ImageSize(String size, int width, int height) {
        this.size = size;
        this.width = width;
        this.height = height;
    }
}
