/*
 * Robolectric tests that drive the effects screen through picking filters, saving and sharing the
 * result, then the saved-work gallery through deleting pictures until it is empty. setUp mounts
 * external storage with Pictures under its root, clears FileProvider's root cache and makes
 * AsyncTask work run inline, so each test can click a control, idle the main looper and then
 * assert. The helpers read the bitmap an ImageView shows and its centre pixel, so one filter's
 * output can be compared across the thumbnail, the main picture and the saved file. delete answers
 * a zoom dialog's delete question and returns the FolderActivity that is started again afterwards.
 */
package jad.wildandimals.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: effects strip, save, result screen with share, and My work. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, Pictures lies under the external storage root (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider caches its roots per process; each test here has a new storage dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so it must be made accessible before get(null)
        // can read it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Running each AsyncTask body on the calling thread leaves only the work posted to the
        // main looper, which idle() then drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every task queued on the paused main looper; the tests call it after clicks whose
     * results are posted rather than applied at once.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with a cast or null-pointer exception if the view is not an ImageView or holds no
     * BitmapDrawable, so a missing picture fails the test.
     */
    static Bitmap shown(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /**
     * BitmapFactory.decodeStream returns null for bytes it cannot decode, so callers that read the
     * width fail on a bad file.
     */
    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) { return BitmapFactory.decodeStream(in); }
    }

    /**
     * Uses integer division, so a 120x90 bitmap is sampled at (60, 45).
     */
    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void effectsThenSaveThenFinalShare() throws Exception {
        Bitmap src = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // A single colour makes every pixel equal, so the centre of a filtered picture can be
        // checked against pixel (0, 0) of the source.
        src.eraseColor(Color.rgb(40, 120, 200));
        // The test hands the input picture over through this static field before the activity is
        // built.
        BhavikHelper.finalbitmap = src;
        EffectActivity fx = Robolectric.buildActivity(EffectActivity.class).setup().get();
        View effect = fx.findViewById(R.id.effect_btn);
        effect.performClick();
        idle();
        assertEquals(View.VISIBLE, fx.findViewById(R.id.hsFilterList).getVisibility());
        effect.performClick();
        assertEquals(View.GONE, fx.findViewById(R.id.hsFilterList).getVisibility());
        // After show, hide and show, exactly 18 cells prove that reopening the strip rebuilt
        // nothing on top of the first set.
        effect.performClick(); // reopening must not add a second set
        idle();
        LinearLayout strip = fx.findViewById(R.id.llhsList);
        assertEquals(18, strip.getChildCount());
        View ivMain = fx.findViewById(R.id.iv_main);
        for (int i = 0; i < 18; i++) {
            View cell = strip.getChildAt(i);
            // Cell 0 is labelled Original and cell i carries thumbName[i - 1], so the 17 filter
            // cells are checked against the name array in order.
            assertEquals(i == 0 ? "Original" : fx.thumbName[i - 1],
                    ((TextView) cell.findViewById(R.id.tvEffectName)).getText().toString());
            if (i == 0) continue;
            cell.findViewById(R.id.llThumb).performClick();
            // the picture gets the same filter as the tapped thumb shows
            int thumb = centre(shown(cell.findViewById(R.id.ivThumb)));
            // The filter name is passed as the assertion message, so a failure names the filter
            // whose thumb and picture differ.
            assertEquals(fx.thumbName[i - 1], thumb, centre(shown(ivMain)));
            assertNotEquals(src.getPixel(0, 0), centre(shown(ivMain)));
        }
        // The Original cell is tapped on its image view rather than its container; the very same
        // source object must come back, not a copy.
        strip.getChildAt(0).findViewById(R.id.ivThumb).performClick();
        assertSame(src, shown(ivMain));

        // hefe is cell 5, the filter at thumbName[4]; it stays selected for the save.
        View hefe = strip.getChildAt(5);
        hefe.findViewById(R.id.llThumb).performClick();
        fx.findViewById(R.id.done_btn).performClick();
        // Done opens a confirmation dialog, and only its yes button starts the save.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btyes).performClick();
        idle();
        // The saved path is read from a static field on EffectActivity.
        File saved = new File(EffectActivity.filePath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                fx.getString(R.string.app_name)), saved.getParentFile());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) { in.read(head); }
        // The first four bytes of every PNG file are 0x89 'P' 'N' 'G', so this proves the file was
        // written as PNG.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        Bitmap file = decode(saved.getPath());
        // PNG is lossless, so the saved centre pixel can match the thumbnail exactly, which shows
        // the chosen filter was applied to the saved picture.
        assertEquals(centre(shown(hefe.findViewById(R.id.ivThumb))), centre(file));

        Intent next = shadowOf(fx).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        FinalActivity fin = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        View square = fin.findViewById(R.id.squreImageView);
        // sameAs compares size, config and pixels, so the final screen must show the decoded saved
        // picture.
        assertTrue(file.sameAs(shown(square)));
        // third control of the row under the picture: android:onClick="onShare"
        ((ViewGroup) ((ViewGroup) square.getParent()).getChildAt(1)).getChildAt(2).performClick();
        Intent chooser = shadowOf(fin).getNextStartedActivity();
        // Sharing wraps an ACTION_SEND intent in a chooser; its stream is a content URI from the
        // app's FileProvider whose last segment is the saved file's name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("jad.wildandimals.frames.provider", uri.getAuthority());
        assertEquals(saved.getName(), uri.getLastPathSegment());
    }

    @Test
    public void failedSaveStaysOnTheEffectsScreen() throws Exception {
        // A blank picture is enough here, because only the save failure is under test.
        BhavikHelper.finalbitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EffectActivity fx = Robolectric.buildActivity(EffectActivity.class).setup().get();
        // a file stands where the pictures folder goes
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                fx.getString(R.string.app_name));
        folder.getParentFile().mkdirs();
        // createNewFile returns true only if nothing stood there, so the plain file blocks the
        // folder that the save needs to create.
        assertTrue(folder.createNewFile());
        fx.findViewById(R.id.done_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        idle();
        // On a failed save no activity is started and the user sees a toast instead.
        assertNull(shadowOf(fx).getNextStartedActivity());
        assertEquals("Image could not be saved..", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a w x 40 PNG and sets its modification time; the setLastModified result is asserted
     * because the gallery order depends on it.
     */
    static File png(File dir, String name, int w, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(f.setLastModified(modified));
        return f;
    }

    /** Opens a cell's zoom dialog, answers the delete question and returns the restarted screen. */
    static FolderActivity delete(FolderActivity screen, int position, File file) throws Exception {
        GridView grid = screen.findViewById(R.id.gridviewimage);
        // The position also serves as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Dialog zoom = ShadowDialog.getLatestDialog();
        // The zoom dialog must show the tapped file, recognised by its width (60 or 80 in the
        // gallery test).
        assertEquals(decode(file.getPath()).getWidth(),
                shown(zoom.findViewById(R.id.imageView1)).getWidth());
        zoom.findViewById(R.id.delete).performClick();
        // Answering no keeps the file; only the second delete question, answered yes, removes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btno).performClick();
        assertTrue(file.exists());
        zoom.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        assertFalse(file.exists());
        // After a deletion the screen finishes and starts itself again; the new instance is built
        // from that intent and idled so its list is loaded.
        assertTrue(screen.isFinishing());
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), again.getComponent().getClassName());
        FolderActivity next = Robolectric.buildActivity(FolderActivity.class, again).setup().get();
        idle();
        return next;
    }

    @Test
    public void myWorkWithNothingSavedShowsPlaceholder() {
        FolderActivity work = Robolectric.buildActivity(FolderActivity.class).setup().get();
        // With no saved pictures the placeholder shows and the grid adapter is empty.
        assertEquals(View.VISIBLE, work.findViewById(R.id.ll_nofav).getVisibility());
        assertEquals(0, work.<GridView>findViewById(R.id.gridviewimage).getAdapter().getCount());
    }

    @Test
    public void myWorkNewestFirstDeleteUntilEmpty() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wild Animal Frames");
        // mkdirs returns true only if it created the folder, so the folder starts out empty for
        // this test.
        assertTrue(dir.mkdirs());
        // Modification times of 1,000,000 and 9,000,000 ms make b.png the newer file.
        File older = png(dir, "a.png", 60, 1_000_000L);
        File newer = png(dir, "b.png", 80, 9_000_000L);
        FolderActivity work = Robolectric.buildActivity(FolderActivity.class).setup().get();
        idle();
        GridView grid = work.findViewById(R.id.gridviewimage);
        assertEquals(2, grid.getAdapter().getCount());
        // Adapter items are file paths; the newer b.png comes first, so the list is ordered newest
        // first.
        assertEquals(newer.getPath(), grid.getAdapter().getItem(0));
        assertEquals(older.getPath(), grid.getAdapter().getItem(1));
        // The second cell already has a drawable after idle, so thumbnails load for cells other
        // than the first.
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
        assertEquals(View.GONE, work.findViewById(R.id.ll_nofav).getVisibility());

        // Deleting position 0 removes the newer file; the restarted screen lists only the older
        // one and still hides the placeholder.
        work = delete(work, 0, newer);
        grid = work.findViewById(R.id.gridviewimage);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(older.getPath(), grid.getAdapter().getItem(0));
        assertEquals(View.GONE, work.findViewById(R.id.ll_nofav).getVisibility());

        // Deleting the last file leaves an empty grid, and the placeholder shows again.
        work = delete(work, 0, older);
        assertEquals(0, work.<GridView>findViewById(R.id.gridviewimage).getAdapter().getCount());
        assertEquals(View.VISIBLE, work.findViewById(R.id.ll_nofav).getVisibility());
    }
}
