package jad.wildandimals.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
    static final int PHOTO = 0xFF3366CC;
    CropActivity a;

    @Before
    public void setUp() {
        BhavikHelper.cropbitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        BhavikHelper.cropbitmap.eraseColor(PHOTO);
        BhavikHelper.finalbitmap = null;
        a = Robolectric.buildActivity(CropActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    View control(int i) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.bottomlayout)).getChildAt(0)).getChildAt(i);
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    boolean shows(String mipmap) {
        int id = a.getResources().getIdentifier(mipmap, "mipmap", a.getPackageName());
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
        grid.performItemClick(null, 3, 3);
        assertTrue(shows("border_shape2"));

        View t = a.findViewById(R.id.cp_face_template);
        touch(t, MotionEvent.ACTION_DOWN, 50, 50);
        touch(t, MotionEvent.ACTION_MOVE, 80, 90);
        touch(t, MotionEvent.ACTION_UP, 80, 90);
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
        assertEquals(0, Color.alpha(out.getPixel(55, 40)));
        assertEquals(0, Color.alpha(out.getPixel(5, 5)));
    }

    @Test
    public void everyGridPositionLoadsItsOutlineAndMask() {
        String[] kinds = {"shape", "feather_shape", "morefeather_shape"};
        for (int p = 0; p < 60; p++) {
            openShapes().performItemClick(null, p, p);
            String n = String.valueOf(p / 3 + 1);
            assertTrue("outline " + p, shows("border_shape" + n));
            a.CaptureFace1();
            assertTrue("mask " + p, shows(kinds[p % 3] + n));
        }
    }

    @Test
    public void backReturnsNothing() {
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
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
        sa.receiveResult(pick.intent, Activity.RESULT_CANCELED, data);
        assertSame(BhavikHelper.cropbitmap, shown(a, R.id.cp_img));
        sa.receiveResult(pick.intent, Activity.RESULT_OK, data);
        // Robolectric's MediaStore.Images.Media.getBitmap returns a blank bitmap of its own.
        assertNotSame(BhavikHelper.cropbitmap, shown(a, R.id.cp_img));
    }
}
