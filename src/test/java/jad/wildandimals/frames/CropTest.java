/*
 * Robolectric tests for CropActivity, which shows BhavikHelper.cropbitmap under a movable shape
 * outline and writes the cut-out to BhavikHelper.finalbitmap. setUp puts a 200×160 single-colour
 * photo in place before building the activity. The helpers reach the bottom controls by index (0
 * to change the image, 1 for the shapes dialog, 2 to crop), read the bitmap an ImageView shows,
 * and build single- and multi-finger MotionEvents.
 */
package jad.wildandimals.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    /**
     * Fill colour of the test photo; pixels kept in the cut-out are compared against it exactly.
     */
    static final int PHOTO = 0xFF3366CC;
    CropActivity a;

    @Before
    public void setUp() {
        BhavikHelper.cropbitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        BhavikHelper.cropbitmap.eraseColor(PHOTO);
        // Cleared so that a test can tell whether a crop stored anything.
        BhavikHelper.finalbitmap = null;
        a = Robolectric.buildActivity(CropActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    View control(int i) {
        // The controls are the children of bottomlayout's first child, in order, so reordering
        // them in the layout breaks these indices.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.bottomlayout)).getChildAt(0)).getChildAt(i);
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    boolean shows(String mipmap) {
        int id = a.getResources().getIdentifier(mipmap, "mipmap", a.getPackageName());
        // Compares pixels rather than objects, against the mipmap decoded fresh by its name.
        return shown(a, R.id.cp_face_template).sameAs(BitmapFactory.decodeResource(a.getResources(), id));
    }

    GridView openShapes() {
        control(1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.findViewById(R.id.gridview);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void pickShapeDragAndCrop() {
        assertSame(BhavikHelper.cropbitmap, shown(a, R.id.cp_img));
        assertTrue(shows("border_shape1"));

        GridView grid = openShapes();
        assertEquals(60, grid.getAdapter().getCount());
        // Position 3 must select border_shape2, because outlines come in groups of three: p / 3 +
        // 1.
        grid.performItemClick(null, 3, 3);
        assertTrue(shows("border_shape2"));

        View t = a.findViewById(R.id.cp_face_template);
        touch(t, MotionEvent.ACTION_DOWN, 50, 50);
        touch(t, MotionEvent.ACTION_MOVE, 80, 90);
        touch(t, MotionEvent.ACTION_UP, 80, 90);
        // The drag from (50, 50) to (80, 90) must move the outline by exactly the finger's offset,
        // (30, 40).
        assertEquals(30f, t.getTranslationX(), 0.01f);
        assertEquals(40f, t.getTranslationY(), 0.01f);

        control(2).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap out = BhavikHelper.finalbitmap;
        assertEquals(200, out.getWidth());
        assertEquals(160, out.getHeight());
        // shape2 is a square, fitted into the 200x160 photo (x 46..154, y 26..134), moved by (30, 40).
        assertEquals(PHOTO, out.getPixel(170, 150));
        // (55, 40) lies left of and above the moved square (x 76..184, y 66..174), so it must be
        // cut away; (5, 5) checks a corner far from the square.
        assertEquals(0, Color.alpha(out.getPixel(55, 40)));
        assertEquals(0, Color.alpha(out.getPixel(5, 5)));
    }

    @Test
    public void everyGridPositionLoadsItsOutlineAndMask() {
        String[] kinds = {"shape", "feather_shape", "morefeather_shape"};
        // The outline is border_shape(p / 3 + 1) and the mask kind cycles with p % 3, so p = 8
        // must give border_shape3 and the mask morefeather_shape3.
        for (int p = 0; p < 60; p++) {
            openShapes().performItemClick(null, p, p);
            String n = String.valueOf(p / 3 + 1);
            assertTrue("outline " + p, shows("border_shape" + n));
            a.CaptureMask();
            assertTrue("mask " + p, shows(kinds[p % 3] + n));
        }
    }

    @Test
    public void backReturnsNothing() {
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // Back must leave finalbitmap untouched, still null from setUp.
        assertNull(BhavikHelper.finalbitmap);
    }

    @Test
    public void changeImageSwapsThePhoto() throws Exception {
        ShadowActivity sa = shadowOf(a);
        control(0).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(CropActivity.MEDIA_GALLERY, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Intent data = new Intent().setData(Uri.fromFile(MaskEditorTest.png(Color.RED)));
        // A cancelled pick must keep the original photo even though result data is supplied.
        sa.receiveResult(pick.intent, Activity.RESULT_CANCELED, data);
        assertSame(BhavikHelper.cropbitmap, shown(a, R.id.cp_img));
        sa.receiveResult(pick.intent, Activity.RESULT_OK, data);
        // Robolectric's MediaStore.Images.Media.getBitmap returns a blank 100x100 bitmap of its own.
        Bitmap picked = shown(a, R.id.cp_img);
        assertNotSame(BhavikHelper.cropbitmap, picked);
        // Paints the top half yellow and the bottom half magenta so the cut has a colour edge to
        // compare. The test relies on cp_img drawing this same bitmap object, so these edits
        // appear on screen.
        picked.eraseColor(Color.YELLOW);
        for (int y = 50; y < 100; y++) for (int x = 0; x < 100; x++) picked.setPixel(x, y, Color.MAGENTA);
        // The cut-out must keep the picked bitmap's own 100×100 size.
        assertCutIsWhatIsShown(a, 100, 100);
    }

    /** Crops and checks each opaque pixel of the cut-out against the picture as cp_img shows it. */
    void assertCutIsWhatIsShown(CropActivity a, int w, int h) {
        shadowOf(Looper.getMainLooper()).idle();
        View img = a.findViewById(R.id.cp_img);
        // Renders cp_img as it is laid out, so the expected pixels include any scaling the view
        // applies.
        Bitmap screen = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        img.draw(new Canvas(screen));
        control(2).performClick();
        Bitmap cut = BhavikHelper.finalbitmap;
        assertEquals(w, cut.getWidth());
        assertEquals(h, cut.getHeight());
        int opaque = 0;
        for (int y = 1; y < h - 1; y++)
            for (int x = 1; x < w - 1; x++) {
                int c = screen.getPixel(x, y);
                // Filtering blends colour edges on screen; those pixels are skipped.
                boolean flat = c == screen.getPixel(x - 1, y) && c == screen.getPixel(x + 1, y)
                        && c == screen.getPixel(x, y - 1) && c == screen.getPixel(x, y + 1);
                if (Color.alpha(cut.getPixel(x, y)) == 255 && flat) {
                    assertEquals(x + "," + y, c, cut.getPixel(x, y));
                    opaque++;
                }
            }
        // More than a quarter of the pixels must match, so an almost empty cut-out can't pass.
        assertTrue(opaque > w * h / 4);
    }

    @Test
    public void pictureLargerThanTheScreenIsCutAsShown() {
        Bitmap big = Bitmap.createBitmap(960, 720, Bitmap.Config.ARGB_8888);
        big.eraseColor(PHOTO);
        // A green block in the middle (x 384..575, y 288..431) gives the scaled-down view an edge
        // to compare.
        for (int y = 288; y < 432; y++) for (int x = 384; x < 576; x++) big.setPixel(x, y, Color.GREEN);
        BhavikHelper.cropbitmap = big;
        a = Robolectric.buildActivity(CropActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View img = a.findViewById(R.id.cp_img);
        // The picture must be wider than cp_img, so the cut is checked at the smaller size that is
        // shown.
        assertTrue(img.getWidth() < 960);
        assertCutIsWhatIsShown(a, img.getWidth(), img.getHeight());
    }

    static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xs[i];
            c[i].y = 80;
        }
        long t = SystemClock.uptimeMillis();
        // Every pointer has y = 80, so only the x values set the spread; each pointer id equals
        // its index.
        return MotionEvent.obtain(t, t, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchScalesTheOutlineAsTheFingersSpreadOnScreen() {
        ViewGroup layer = a.findViewById(R.id.shapelyt);
        View t = a.findViewById(R.id.cp_face_template);
        layer.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 50));
        // The second finger goes down at index 1, with the pointers 50 and 150, a spread of 100
        // px.
        layer.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 150));
        // Spreads of 110, 120 and 120 px must give scales 1.1, 1.2 and 1.2 against the first 100
        // px. The repeated move checks that the scale stays at 1.2 and does not compound.
        float[][] moves = {{45, 155}, {40, 160}, {40, 160}};
        float[] scales = {1.1f, 1.2f, 1.2f};
        for (int i = 0; i < 3; i++) {
            layer.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, moves[i]));
            assertEquals(scales[i], t.getScaleX(), 0.001f);
            assertEquals(scales[i], t.getScaleY(), 0.001f);
        }
    }
}
