/*
 * Feeds a grid with one square ImageView per entry of paths. Each time a cell is shown, its file
 * is decoded again at a quarter of its width and height. names gives the content description for
 * the cell at the same index, getItem returns the path, and the item id is the position.
 */
package jad.wildandimals.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * One grid cell per saved file, showing a small copy of its picture.
 */
public class MyWorkAdapter extends BaseAdapter {

	private Context context;
	private String[] paths;
	private String[] names;

	public MyWorkAdapter(Context context, String[] paths, String[] names) {
		this.context = context;
		this.paths = paths;
		this.names = names;
	}

	public int getCount() {
		return paths.length;
	}

	public Object getItem(int position) {
		return paths[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// Cells are 110 dp square; for example, a density of 2.0 gives 220 px.
			int size = (int) (110 * context.getResources().getDisplayMetrics().density);
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		// If the file can't be opened or decoded, the cell is given a null bitmap, so a recycled
		// cell doesn't keep showing the previous picture.
		Bitmap bitmap = null;
		try (FileInputStream in = new FileInputStream(paths[position])) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		image.setImageBitmap(bitmap);
		image.setContentDescription(names[position]);
		return image;
	}
}
