package jad.wildandimals.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A horizontal strip that shows every item of an adapter; tapping item i selects sticker i in the editor. */
public class HorizontalView extends HorizontalScrollView {

	private LinearLayout linearLayout;

	public HorizontalView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(linearLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Replaces the strip's items with a fresh view for each position of the adapter. */
	public void setAdapter(BaseAdapter adapter) {
		linearLayout.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, linearLayout);
			if (item == null) {
				continue;
			}
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			final int position = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditorAppActivity.gallarytop(position);
				}
			});
			linearLayout.addView(item);
		}
	}
}
