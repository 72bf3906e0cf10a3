/*
 * Decodes each file listed in the Stickers assets folder in onCreate, in list order, so grid
 * position i always maps to stickers.get(i). The grid is drawn through GridAnimalAdapter3. The
 * choice is handed back through a static field rather than through the result intent, so the
 * caller must read that field after RESULT_OK.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Grid of the stickers in the "Stickers" assets folder. A tap leaves the chosen bitmap in
 * GridAnimalAdapter3.sticker_bitmap and returns RESULT_OK.
 */
public class StickerActivity extends Activity {

	private ArrayList<ImageItem> stickers = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creation_display);
		// An IOException from list or open stops the loading; any stickers read before it stay in
		// the grid.
		try {
			for (String name : getAssets().list("Stickers")) {
				InputStream stream = getAssets().open("Stickers/" + name);
				ImageItem item = new ImageItem();
				// BitmapFactory.decodeStream returns null for data it can't decode, and that null
				// is stored as the item's bitmap.
				item.setbitmap(BitmapFactory.decodeStream(stream));
				stream.close();
				stickers.add(item);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new GridAnimalAdapter3(this, R.layout.stickergrid2, stickers));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridAnimalAdapter3.sticker_bitmap = stickers.get(position).bitmap;
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
