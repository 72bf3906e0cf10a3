/*
 * Static fields shared between screens: three font file names, and bitmaps such as the original
 * photo, the crop input and the final rendering.
 */
package jad.wildandimals.frames;

import android.app.Application;
import android.graphics.Bitmap;

public class BhavikHelper extends Application {
	public static String font_path="Aller_Rg.ttf";
	public static String app_font_path="Belgrano-Regular.ttf";
	public static String roboto_font_path="Roboto-Regular.ttf";
	public static Bitmap orignalbitmap,finalbitmap, cropbitmap,gallarybitmap, stickerbitmap;
	
}
