/*
 * Shows a list of ImageItem bitmaps as grid cells, inflating stickergrid2 for new cells and
 * reusing recycled ones through a ViewHolder kept in the view tag. Each bitmap is set as its
 * cell's background rather than as the image content.
 */
package jad.wildandimals.frames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class GridAnimalAdapter3 extends BaseAdapter {

	private Context context;
	ArrayList<ImageItem> array_thumb = new ArrayList<ImageItem>();	
	public LayoutInflater mInflater;
	/**
	 * Static; getView overwrites it on each bind, so it holds the bitmap of the last cell drawn,
	 * not a selected one.
	 */
	public static Bitmap sticker_bitmap;
	public static boolean alllock;

	public GridAnimalAdapter3(Context context, int imageIds,ArrayList<ImageItem> arrayList) {
		try
		{
			this.context = context;
			// The list is kept by reference, so changes the caller makes to it show up once the
			// adapter is notified.
			this.array_thumb = arrayList;
			mInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception e){
			e.printStackTrace();
		}		
		
	}

	public int getCount() {
		return array_thumb.size();
	}

	public ImageItem getItem(int position) {
		return array_thumb.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		ImageView imglist;
		RelativeLayout rel_main_layout;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		try
		{
			if (view != null) {
				holder = (ViewHolder) view.getTag();
			} else {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.stickergrid2, null);
				holder.rel_main_layout = (RelativeLayout) view.findViewById(R.id.rel_main_layout1);
				holder.imglist = (ImageView) view.findViewById(R.id.image1);
			}

			// Needed for newly inflated views so the next reuse finds the holder; recycled views
			// just get the same holder back.
			view.setTag(holder);
			sticker_bitmap= array_thumb.get(position).bitmap;
			BitmapDrawable background_drawable = new BitmapDrawable(context.getResources(),sticker_bitmap);
			holder.imglist.setBackground(background_drawable);
			return view;
		}catch(Exception e){
			e.printStackTrace();
		}				
		return view;
	}
}
