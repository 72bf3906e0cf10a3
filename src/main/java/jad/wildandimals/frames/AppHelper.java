/*
 * Starts the FastSave key-value store when this Application is created, so later getInstance
 * calls, such as the ad flags, work; also holds static image lists and bitmaps shared across
 * screens.
 */
package jad.wildandimals.frames;

import android.app.Application;
import android.graphics.Bitmap;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.ArrayList;

public class AppHelper extends Application{

	public static ArrayList<ImageItem> fileNameList=new ArrayList<ImageItem>();
	public static Bitmap tempbitmap,donebitmap;
	

	public static boolean stick=false;
	public static Bitmap stickerbitmap;
	
	public static ArrayList<ImageItem> stickerlist=new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> worklist=new ArrayList<ImageItem>();

	@Override
	public void onCreate() {
		super.onCreate();
		FastSave.init(this);
	}
	
}
