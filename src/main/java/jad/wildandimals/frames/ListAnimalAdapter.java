/*
 * Builds the list rows for AnimalClass items. Each row is inflated from the layout id passed to
 * the constructor, or a recycled row is reused, and is then filled with the item's bitmap and
 * name.
 */
package jad.wildandimals.frames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One list row per AnimalClass: its icon and its name.
 */
public class ListAnimalAdapter extends ArrayAdapter<AnimalClass> {

	private int layoutId;

	public ListAnimalAdapter(Context context, int layoutId, ArrayList<AnimalClass> animals) {
		super(context, layoutId, animals);
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already contains row_icon and row_name, so reusing it only skips
		// inflation; the icon and the name are rewritten every time.
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
		}
		AnimalClass animal = getItem(position);
		((ImageView) row.findViewById(R.id.row_icon)).setImageBitmap(animal.getbitmap());
		((TextView) row.findViewById(R.id.row_name)).setText(animal.getanim_name());
		return row;
	}
}
