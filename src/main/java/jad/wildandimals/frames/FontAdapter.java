/*
 * Supplies one "Aa" sample per font asset path listed in R.array.FontFamily, each drawn in its own
 * typeface on a 150×150 white box.
 */
package jad.wildandimals.frames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {
	Context context;
	public Typeface typeface;
	public TextView text_View;
	/**
	 * Static and reloaded by every constructor, so getCount and getView read the array from the
	 * most recent adapter.
	 */
	public static String[] fontface;	
	@SuppressWarnings("deprecation")
	public FontAdapter(Context c) {
		context = c;
		fontface= c.getResources().getStringArray(R.array.FontFamily);
	}

	@Override
	public int getCount() {
		return fontface.length;
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new TextView and a fresh Typeface from assets are built on every call, since
		// convertView is not reused; typeface and text_View keep only the last ones.
		text_View = new TextView(context);	
		typeface = Typeface.createFromAsset(context.getAssets(),fontface[position]);
		text_View.setTypeface(typeface);		
		text_View.setText("Aa");
		text_View.setPadding(4, 4, 4,4);
		text_View.setTextColor(context.getResources().getColor(R.color.textcolor));
		text_View.setBackgroundResource(R.drawable.white_box);
		text_View.setGravity(Gravity.CENTER);
		text_View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		text_View.setWidth(150);
		text_View.setHeight(150);
		return text_View;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
