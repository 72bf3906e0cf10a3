/*
 * Robolectric tests of the mask editor: adding text, sticker and photo layers through child
 * screens whose results are fed back with receiveResult, building the picture for the effects
 * screen, and the back-button save dialog with its yes, no and cancel answers and failure cases.
 * TextDialog's empty-text error, layout, font colour, lower size limit and colour picker are also
 * tested. setUp mounts storage, puts a 300x200 green source picture in a static helper field and
 * clears the static current sticker. click presses the n-th child of the controls row (the tests
 * use 0 for text, 1 sticker, 2 photo, 3 done) and returns the intent it started; stickers counts
 * the layers added.
 */
package jad.wildandimals.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaskEditorTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BhavikHelper.orignalbitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        BhavikHelper.orignalbitmap.eraseColor(Color.GREEN);
        // Cleared so that a sticker view left by an earlier test cannot be mistaken for one added
        // in this test.
        AnimalMaskEditorActivity.mCurrentView = null;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Only StickerView children count, so other children of the edit area are ignored.
     */
    static int stickers(AnimalMaskEditorActivity a) {
        ViewGroup main = a.findViewById(R.id.mainLayout);
        int n = 0;
        for (int i = 0; i < main.getChildCount(); i++) if (main.getChildAt(i) instanceof StickerView) n++;
        return n;
    }

    /**
     * Returns null if the pressed control started no activity.
     */
    static Intent click(Activity a, int control) {
        ((ViewGroup) a.findViewById(R.id.controls)).getChildAt(control).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Returns on the first fully opaque pixel; a fully transparent bitmap is scanned completely
     * and gives false.
     */
    static boolean hasOpaque(Bitmap b) {
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++) if (Color.alpha(b.getPixel(x, y)) == 255) return true;
        return false;
    }

    /**
     * Writes a one-colour 120x90 PNG to a temp file that stands in as the gallery choice.
     */
    static File png(int colour) throws Exception {
        File f = File.createTempFile("pick", ".png");
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f;
    }

    /**
     * Coordinates are relative to the view; down and up at one point and time make a tap, not a
     * drag.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void textStickerPhotoDoneAndSave() throws Exception {
        AnimalMaskEditorActivity a = start(AnimalMaskEditorActivity.class, null);
        ShadowActivity sa = shadowOf(a);

        // Text: typed, textured, bold, bigger, applied.
        Intent ti = click(a, 0);
        assertEquals(TextDialog.class.getName(), ti.getComponent().getClassName());
        TextDialog td = start(TextDialog.class, ti);
        ((EditText) td.findViewById(R.id.tvw)).setText("Hello");
        for (int id : new int[]{R.id.text3, R.id.btnB, R.id.btnAdd}) td.findViewById(id).performClick();
        assertEquals("Font Size: 26", ((TextView) td.findViewById(R.id.tvwFontSize)).getText().toString());
        // Cleared first, so a non-null value after Apply proves Apply produced it.
        TextDialog.selectedText = null;
        td.findViewById(R.id.btnApply).performClick();
        assertTrue(td.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(td).getResultCode());
        // The rendered text must contain at least one fully opaque pixel, not be blank.
        assertTrue(hasOpaque(TextDialog.selectedText));
        // Delivering the OK result to the editor adds the text as its first sticker.
        sa.receiveResult(ti, Activity.RESULT_OK, null);
        assertEquals(1, stickers(a));

        // Sticker: the tapped item (not the last one the grid bound) comes back.
        Intent si = click(a, 1);
        StickerActivity st = start(StickerActivity.class, si);
        GridView grid = st.findViewById(R.id.gridview);
        assertTrue(grid.getAdapter().getCount() >= 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(st.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(st).getResultCode());
        Bitmap picked = ((ImageItem) grid.getAdapter().getItem(0)).bitmap;
        // The bitmap of the tapped item 0 must be the very object handed back, not one from
        // another cell.
        assertSame(picked, GridAnimalAdapter3.sticker_bitmap);
        sa.receiveResult(si, Activity.RESULT_OK, null);
        // Idling lets posted work run before the stickers are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, stickers(a));

        // Its delete control sits on the top-left corner of the centred sticker.
        StickerView sv = AnimalMaskEditorActivity.mCurrentView;
        // s fits the picture inside the view without ever enlarging it; for a 300x200 view and a
        // 150x50 picture s is 1 and the tap lands at (75, 75), the picture's top-left corner.
        float s = Math.min(1f, Math.min((float) sv.getWidth() / picked.getWidth(),
                (float) sv.getHeight() / picked.getHeight()));
        tap(sv, (sv.getWidth() - picked.getWidth() * s) / 2, (sv.getHeight() - picked.getHeight() * s) / 2);
        // Tapping the delete control removes that sticker, leaving only the text.
        assertEquals(1, stickers(a));

        // Photo: gallery pick -> CropActivity -> its cut-out lands as a sticker.
        Intent pick = click(a, 2);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Cleared so a non-null value after the result proves the picked file was loaded.
        BhavikHelper.cropbitmap = null;
        // The pick result carries a file URI to the blue PNG; the editor answers by starting
        // CropActivity.
        sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(Color.BLUE))));
        Intent ci = sa.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), ci.getComponent().getClassName());
        assertNotNull(BhavikHelper.cropbitmap);
        CropActivity crop = start(CropActivity.class, ci);
        ((ViewGroup) ((ViewGroup) crop.findViewById(R.id.bottomlayout)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        sa.receiveResult(ci, Activity.RESULT_OK, null);
        // The cut-out is added as a sticker, bringing the count back to two after the earlier
        // delete.
        assertEquals(2, stickers(a));

        // Done: the composed picture has the edit area's size.
        Intent ei = click(a, 3);
        assertEquals(EffectActivity.class.getName(), ei.getComponent().getClassName());
        View main = a.findViewById(R.id.mainLayout);
        // Done stores a picture exactly the size of the edit area in the static finalbitmap.
        assertEquals(main.getWidth(), BhavikHelper.finalbitmap.getWidth());
        assertEquals(main.getHeight(), BhavikHelper.finalbitmap.getHeight());

        // Back -> yes writes a JPEG into the folder and leaves.
        File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.folder_name));
        a.onBackPressed();
        // btyess is the save dialog's yes button; it writes one JPEG into folder_name under the
        // external storage root and finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btyess).performClick();
        assertTrue(a.isFinishing());
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        byte[] jpg = java.nio.file.Files.readAllBytes(files[0].toPath());
        Bitmap saved = android.graphics.BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        assertEquals(main.getWidth(), saved.getWidth());
        // The frame is narrower than the edit area; its margins are not black.
        assertTrue(Color.red(saved.getPixel(1, saved.getHeight() / 2)) > 200);
    }

    @Test
    public void cancelledResultsAndSaveDialogBranches() throws Exception {
        AnimalMaskEditorActivity a = start(AnimalMaskEditorActivity.class, null);
        // Cancelled results from the text and sticker screens add no layer.
        shadowOf(a).receiveResult(click(a, 0), Activity.RESULT_CANCELED, null);
        shadowOf(a).receiveResult(click(a, 1), Activity.RESULT_CANCELED, null);
        assertEquals(0, stickers(a));

        File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.folder_name));
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog; the editor stays open.
        d.findViewById(R.id.btcancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnoo).performClick();
        assertTrue(a.isFinishing());
        // The folder must exist here or listFiles would return null; it is empty, so answering no
        // wrote nothing.
        assertEquals(0, dir.listFiles().length);

        // A file stands where the folder goes: yes tells the user and keeps the edit open.
        AnimalMaskEditorActivity c = start(AnimalMaskEditorActivity.class, null);
        // The empty folder is replaced by a plain file, so a yes answer cannot write into it.
        assertTrue(dir.delete() && dir.createNewFile());
        c.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyess).performClick();
        assertFalse(c.isFinishing());
        assertEquals("Image could not be saved..", ShadowToast.getTextOfLatestToast());

        // No storage: yes saves into the app's own folder_name directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AnimalMaskEditorActivity b = start(AnimalMaskEditorActivity.class, null);
        b.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyess).performClick();
        // getDir creates the app's own folder_name directory if needed; it must hold exactly one
        // saved file.
        assertEquals(1, b.getDir(b.getString(R.string.folder_name), 0).listFiles().length);
    }

    @Test
    public void textDialogRules() {
        TextDialog td = start(TextDialog.class, null);
        EditText tvw = td.findViewById(R.id.tvw);
        // Apply with empty text sets an error on the field and does not close the screen.
        td.findViewById(R.id.btnApply).performClick();
        assertNotNull(tvw.getError());
        assertFalse(td.isFinishing());

        // With a short text every control shows whole, its words on one line.
        tvw.setText("Hi");
        // Idling lays out the controls before their sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.btnColor, R.id.btnB, R.id.btnI, R.id.btnBI, R.id.btnSub,
                R.id.tvwFontSize, R.id.btnAdd, R.id.btnClear, R.id.btnApply}) {
            View v = td.findViewById(id);
            Rect shown = new Rect();
            assertTrue(v.getGlobalVisibleRect(shown));
            // A visible rect as wide as the view means no part of the control is clipped.
            assertEquals(v.getWidth(), shown.width());
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                assertEquals(1, t.getLineCount());
                // The single line must fit inside the text area between the left and right
                // padding.
                assertTrue(t.getLayout().getLineWidth(0) <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight());
            }
        }

        Gallery fonts = td.findViewById(R.id.fontGalley);
        TextView font = (TextView) fonts.getAdapter().getView(0, null, fonts);
        // The first font entry is drawn in the textcolor resource colour.
        assertEquals(td.getColor(R.color.textcolor), font.getCurrentTextColor());

        // Twenty presses are more than needed; the size stops at its lower limit of 10.
        for (int i = 0; i < 20; i++) td.findViewById(R.id.btnSub).performClick();
        assertEquals("Font Size: 10", ((TextView) td.findViewById(R.id.tvwFontSize)).getText().toString());

        td.findViewById(R.id.btnColor).performClick();
        Dialog colour = ShadowDialog.getLatestDialog();
        assertTrue(colour.isShowing());
        // The colour button opens the ambilwarna colour picker, recognised by its hue view.
        assertNotNull(colour.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue));
    }
}
