/*
 * Robolectric tests that walk the animal flow. The list must show sixteen rows. A tapped row must
 * start AnimalGridActivity with a folder extra. The grid must hold one item per asset in that
 * folder, with the matching title bar. A tapped frame must leave its bitmap in
 * BhavikHelper.orignalbitmap and start AnimalMaskEditorActivity. The helpers build an activity and
 * drain the main looper, simulate item taps, and read bitmaps from backgrounds and drawables so
 * they can be compared with sameAs.
 */
package jad.wildandimals.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimalFramesTest {

    private static <T extends Activity> T build(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs anything posted to it during that time.
        T a = Robolectric.buildActivity(c, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Intent tap(Activity a, int listId, int pos) {
        AdapterView<?> v = a.findViewById(listId);
        // Passes a freshly built row as the clicked view so the item click listener runs as it
        // would for a real tap. The next started activity's intent is what the tap launched, or
        // null if nothing was started.
        v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos);
        return shadowOf(a).getNextStartedActivity();
    }

    private static Bitmap bg(View v) {
        return ((BitmapDrawable) v.getBackground()).getBitmap();
    }

    private static Bitmap drawable(Activity a, String name) {
        // Looks the drawable up by name so that the expected bar for each animal can be derived
        // from its folder name.
        int id = a.getResources().getIdentifier(name, "drawable", a.getPackageName());
        return ((BitmapDrawable) a.getDrawable(id)).getBitmap();
    }

    @Test
    public void lionRowOpensLionFramesAndAFrameOpensTheEditor() throws Exception {
        AnimalListActivity list = build(AnimalListActivity.class, null);
        String[] names = list.getResources().getStringArray(R.array.animal_list);
        AdapterView<?> lv = list.findViewById(R.id.animal_list);
        ListAdapter ad = (ListAdapter) lv.getAdapter();
        assertEquals(16, ad.getCount());
        for (int i = 0; i < 16; i++) {
            View row = ad.getView(i, null, lv);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.row_name)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.row_icon)).getDrawable());
        }

        // Position 9 is expected to hold the Lion entry of R.array.animal_list.
        Intent toGrid = tap(list, R.id.animal_list, 9);
        assertEquals(AnimalGridActivity.class.getName(), toGrid.getComponent().getClassName());
        assertEquals("Lion", toGrid.getStringExtra("folder"));

        AnimalGridActivity grid = build(AnimalGridActivity.class, toGrid);
        AdapterView<?> gv = grid.findViewById(R.id.gridView);
        assertEquals(grid.getAssets().list("Lion").length, gv.getAdapter().getCount());
        assertTrue(bg(grid.findViewById(R.id.title_img)).sameAs(drawable(grid, "lion_bar")));

        Intent toEditor = tap(grid, R.id.gridView, 1);
        assertEquals(AnimalMaskEditorActivity.class.getName(), toEditor.getComponent().getClassName());
        // assertSame: the editor must receive the very bitmap object that the grid item holds, not
        // an equal copy.
        assertSame(((ImageItem) gv.getAdapter().getItem(1)).bitmap, BhavikHelper.orignalbitmap);
        assertNotNull(BhavikHelper.orignalbitmap);

        grid.onBackPressed();
        assertTrue(grid.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void everyAnimalHasItsBarAndAtLeastTwoDistinctFrames() throws Exception {
        AnimalListActivity list = build(AnimalListActivity.class, null);
        AdapterView<?> lv = list.findViewById(R.id.animal_list);
        for (int i = 0; i < 16; i++) {
            Intent toGrid = tap(list, R.id.animal_list, i);
            String name = toGrid.getStringExtra("folder");
            AnimalGridActivity grid = build(AnimalGridActivity.class, toGrid);
            AdapterView<?> gv = grid.findViewById(R.id.gridView);
            assertTrue(name, gv.getAdapter().getCount() >= 2);
            Bitmap f0 = ((ImageItem) gv.getAdapter().getItem(0)).bitmap;
            assertFalse(name, f0.sameAs(((ImageItem) gv.getAdapter().getItem(1)).bitmap));
            Bitmap bar = bg(grid.findViewById(R.id.title_img));
            // Bar drawables are named after the lower-cased folder name plus _bar, so Lion becomes
            // lion_bar.
            assertTrue(name, bar.sameAs(drawable(grid, name.toLowerCase() + "_bar")));
        }
    }
}
