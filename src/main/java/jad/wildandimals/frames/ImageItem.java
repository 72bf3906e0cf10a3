package jad.wildandimals.frames;

import android.graphics.Bitmap;

/**
 * One grid or strip item: the bitmap it shows.
 */
public class ImageItem {
	public Bitmap bitmap;

	public void setbitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
