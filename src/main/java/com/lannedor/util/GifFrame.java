/*
 * Pairs one decoded GIF frame bitmap with its display delay in milliseconds.
 */
package com.lannedor.util;

import android.graphics.Bitmap;

class GifFrame
{
	public Bitmap image;
	public int delay;

	public GifFrame(Bitmap client_image, int client_delay)
	{
		this.image = client_image;
		this.delay = client_delay;
	}
}
