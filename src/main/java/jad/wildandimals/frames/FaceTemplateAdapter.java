/*
 * Shows one image row per drawable resource id in the array given to the constructor, inflating
 * each row from a layout and setting its image to the id at that position.
 */
package jad.wildandimals.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class  FaceTemplateAdapter extends BaseAdapter {

	Context context;
	Integer[] templates;
	private LayoutInflater inflater=null;

	public FaceTemplateAdapter(CropActivity cropActivity, Context context,
			Integer[] fselected) {
		
		this.context=context;
		templates=fselected;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		// The row count is the array length, so an empty array shows no rows.
		return templates.length;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the resource id stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = new ViewHolder(this);
		// convertView is not used, so every call inflates a new row; the holder only carries the
		// image view while the row is being set up.
		View vi = inflater.inflate(R.layout.face_template_listivew_layout, null);
		vh.image = (ImageView) vi.findViewById(R.id.ft_face_template_image);
		vh.image.setImageResource(templates[position]);
		
		return vi;
	}

	public class ViewHolder {
		ImageView image;

		public ViewHolder(FaceTemplateAdapter adapter) {
		}
	}

}
