/*
 * Robolectric tests for the own-photo flow. The home screen's face control opens a dialog offering
 * camera or gallery; the chosen image goes to a square crop screen, whose saved file returns to
 * the home screen; the home screen then scales the image into a shared static bitmap and opens the
 * face editor. The editor test covers adding stickers, the layer strip, lock toggling, tinting,
 * deletion and the done step. The activities share static lists and fields, so setUp clears them
 * before every test. The static helpers start the home screen, read started intents, make test
 * images and count sticker children or yellow pixels.
 */
package jad.wildandimals.frames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 8: own photo from gallery or camera, square crop, face editor. */
@RunWith(RobolectricTestRunner.class)
public class OwnPhotoTest {

    /**
     * Without this reset, stickers, layers, the current view or a bitmap left by an earlier test
     * would shift counts such as the layer strip's child count and break the null check after a
     * cancelled crop.
     */
    @Before
    public void setUp() throws Exception {
        // The camera path builds its output file under external storage, which needs a mounted
        // state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider caches its roots per process; each test here has a new storage dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so access must be opened before reading it; get(null) works
        // because the field is static.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        AppHelper.worklist.clear();
        AppHelper.stickerlist.clear();
        EditorAppActivity.mCurrentView = null;
        BhavikHelper.orignalbitmap = null;
    }

    /**
     * Runs the tasks queued on the main looper, so that posted work such as showing a dialog or
     * updating the UI has finished before the next assertion reads it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG whose left half is red and right half blue. */
    static File png(File f, int w, int h) throws Exception {
        // Red fill first, then blue from x = w/2 to w; for 200x100, columns 0-99 are red and
        // 100-199 blue, so a crop test can tell which half it kept.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(b).drawRect(w / 2, 0, w, h, blue);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the two colours survive exactly and the file can be compared
            // byte for byte.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) { return BitmapFactory.decodeStream(in); }
    }

    /**
     * Runs the home activity through its full lifecycle, taps the face control to get the picker
     * dialog, then taps the camera or gallery control by id; the returned shadow lets a test read
     * started intents and feed results back.
     */
    static ShadowActivity home(int control) {
        SecondActivity home = Robolectric.buildActivity(SecondActivity.class).setup().get();
        home.findViewById(R.id.animal_face).performClick();
        ShadowDialog.getLatestDialog().findViewById(control).performClick();
        return shadowOf(home);
    }

    /**
     * Clearing the queue after taking the request means a later getNextStartedActivity sees only
     * what the result handler starts.
     */
    static Intent request(ShadowActivity sh) {
        Intent asked = sh.getNextStartedActivityForResult().intent;
        sh.clearNextStartedActivities();
        return asked;
    }

    /**
     * A null next intent fails here with a NullPointerException, so this also asserts that
     * something was started.
     */
    static Intent started(ShadowActivity sh, Class<?> cls) {
        Intent next = sh.getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The two picker buttons must have the same size, and the gallery button's right edge must
     * stay within the display width.
     */
    @Test
    public void cameraAndGalleryShowWholeAtOneSize() {
        SecondActivity home = Robolectric.buildActivity(SecondActivity.class).setup().get();
        home.findViewById(R.id.animal_face).performClick();
        // Idling first lets the dialog show and lay out, so the widths compared are the real ones.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View camera = d.findViewById(R.id.camera), gallery = d.findViewById(R.id.gallery);
        assertEquals(camera.getWidth(), gallery.getWidth());
        assertEquals(camera.getHeight(), gallery.getHeight());
        assertTrue(gallery.getRight() <= home.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void galleryPickCropsSquareAndOpensEditor() throws Exception {
        ShadowActivity home = home(R.id.gallery);
        Intent pick = request(home);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 300x200 image is returned as the picked file URI, with no crop yet.
        File photo = png(File.createTempFile("pick", ".png"), 300, 200);
        home.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = started(home, CropImage.class);
        String path = crop.getStringExtra("image-path");
        // The crop screen gets a byte-identical copy at its own path and does not read the picked
        // URI directly.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(path).toPath()));
        // Aspect 4:4 asks for a square crop.
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        assertEquals(4, crop.getIntExtra("aspectY", 0));
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        // Saving the default frame on a 300x200 image gives a square with the shorter side, 200,
        // written back to the same path, as the decode below expects.
        cropper.findViewById(R.id.crop_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        assertEquals(path, result.getStringExtra("image-path"));
        Bitmap square = decode(path);
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());

        home.receiveResult(crop, Activity.RESULT_OK, result);
        // The 200x200 square is expected to grow to 320 on both sides, so it stays square.
        assertEquals(320, BhavikHelper.orignalbitmap.getWidth()); // fitted to the screen width
        assertEquals(320, BhavikHelper.orignalbitmap.getHeight());
        started(home, EditorAppActivity.class);
    }

    @Test
    public void cameraCaptureReachesCropAndCancelsGoNowhere() throws Exception {
        // Camera requests must carry an EXTRA_OUTPUT content URI from the app's own provider
        // authority.
        ShadowActivity home = home(R.id.camera);
        Intent capture = request(home);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("jad.wildandimals.frames.provider", out.getAuthority());
        // A cancelled capture must start nothing.
        home.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(home.getNextStartedActivity());

        // the camera writes the file behind EXTRA_OUTPUT: external-path "." + the temp file
        assertEquals("/external/Wild Animal Frames/Pick_camera_image", out.getPath());
        // Writes a 90x60 image where the output URI points, standing for the camera's file; the OK
        // result below has null data, so the home screen has to read this file.
        File temp = png(new File(Environment.getExternalStorageDirectory(), "Wild Animal Frames/Pick_camera_image"), 90, 60);
        home.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = started(home, CropImage.class);
        // After a capture the crop screen gets the temp file path itself, not a copy.
        assertEquals(temp.getPath(), crop.getStringExtra("image-path"));
        // A cancelled crop must open no editor and leave the shared original bitmap null, as setUp
        // set it.
        home.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(home.getNextStartedActivity());
        assertNull(BhavikHelper.orignalbitmap);
    }

    /**
     * Down time, event time and meta state are all 0; x and y are relative to the view that
     * receives the event.
     */
    static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void cropFrameMovesWithinImageAndCancelPaths() throws Exception {
        // A 200x100 image gives a square crop of side 100; the left half is red and the right half
        // blue.
        File photo = png(File.createTempFile("crop", ".png"), 200, 100);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", photo.getPath()).putExtra("aspectX", 4).putExtra("aspectY", 4);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, in).setup().get();
        View frame = ((ViewGroup) cropper.findViewById(R.id.crop_frame_holder)).getChildAt(0);
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // The frame is dragged 890 pixels right; it is expected to stop at the image's right edge,
        // so the saved square covers columns 100-199.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 900, 10)); // far past the right edge
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 900, 10));
        // Saving overwrites the input file, which is why the result is decoded from the photo
        // path.
        cropper.findViewById(R.id.crop_save).performClick();
        Bitmap cut = decode(photo.getPath());
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        // Columns 2 and 97 sit near both edges of the cut; blue at both means the frame lies
        // wholly in the blue half. The thresholds allow for slight blending.
        for (int x : new int[] {2, 97}) { // the right (blue) half only
            assertTrue(Color.blue(cut.getPixel(x, 50)) > 200 && Color.red(cut.getPixel(x, 50)) < 60);
        }

        // Back press must cancel and finish the crop screen.
        CropImage back = Robolectric.buildActivity(CropImage.class, in).setup().get();
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
        // A fresh temp file is empty and decodes to no image, so the crop screen is expected to
        // cancel and finish during setup.
        File junk = File.createTempFile("junk", ".png");
        CropImage bad = Robolectric.buildActivity(CropImage.class,
                new Intent(in).putExtra("image-path", junk.getPath())).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
        assertTrue(bad.isFinishing());
    }

    /**
     * Counts only StickerView children, so other children of the layout do not affect the count.
     */
    static int stickers(ViewGroup main) {
        int n = 0;
        for (int i = 0; i < main.getChildCount(); i++) if (main.getChildAt(i) instanceof StickerView) n++;
        return n;
    }

    /**
     * The view must be laid out: createBitmap throws IllegalArgumentException for a width or
     * height of 0. Only pixels exactly equal to opaque yellow are counted.
     */
    static int yellow(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == Color.YELLOW) n++;
        return n;
    }

    @Test
    public void editorStickersLayersLockDeleteColourDone() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // Set before the editor is built, so the editor gets a 200x200 green photo; the main
        // layout's width of 200 is checked near the end.
        BhavikHelper.orignalbitmap = photo;
        EditorAppActivity ed = Robolectric.buildActivity(EditorAppActivity.class).setup().get();
        // the colour control with no sticker yet must not crash
        ed.findViewById(R.id.colorpicker).performClick();
        // A dialog may or may not appear here; if one does, confirming it closes it before the
        // sticker steps begin.
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        if (none != null) none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The sticker bar must show, with one gallery item per file in the Face assets folder.
        ed.findViewById(R.id.st1).performClick();
        assertEquals(View.VISIBLE, ed.findViewById(R.id.bottombar).getVisibility());
        Gallery gallery = ed.findViewById(R.id.gallery1);
        assertEquals(ed.getAssets().list("Face").length, gallery.getAdapter().getCount());
        ViewGroup main = ed.findViewById(R.id.mainLayout);
        // The layer strip is the first child of the top holder.
        ViewGroup layers = (ViewGroup) ((ViewGroup) ed.findViewById(R.id.gallarytop)).getChildAt(0);
        ZoomLayout zoom = ed.findViewById(R.id.zoomview);
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, 5, 5);
        // Each face picked adds one StickerView to the main layout and one entry to the layer
        // strip.
        for (int i = 0; i < 2; i++) {
            gallery.performItemClick(gallery.getAdapter().getView(i, null, gallery), i, i);
            assertEquals(i + 1, stickers(main));
            assertEquals(i + 1, layers.getChildCount());
        }
        idle();
        // With two stickers, the second-to-last child is the first one added; it must not be
        // current, the editor must be locked, and the zoom layout must refuse the touch.
        StickerView first = (StickerView) main.getChildAt(main.getChildCount() - 2);
        assertNotSame(first, EditorAppActivity.mCurrentView);
        assertTrue(EditorAppActivity.lock);
        assertFalse(zoom.onTouchEvent(down));

        // Tapping the first layer makes the first sticker current and moves it to the top of the
        // main layout.
        layers.getChildAt(0).performClick();
        assertSame(first, EditorAppActivity.mCurrentView);
        assertSame(first, main.getChildAt(main.getChildCount() - 1));

        idle();
        // Before tinting the sticker has no yellow pixels.
        assertEquals(0, yellow(first));
        ed.findViewById(R.id.colorpicker).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(yellow(first) > 100); // opens on yellow; OK tints the current sticker

        // The background control unlocks the editor, and the zoom layout then handles touches.
        ed.findViewById(R.id.background).performClick();
        assertFalse(EditorAppActivity.lock);
        assertTrue(zoom.onTouchEvent(down));

        layers.getChildAt(0).performClick();
        assertTrue(EditorAppActivity.lock); // a layer tap locks again
        // touching a sticker raises it: its layer moves last with it
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f));
        // After the raise, the layer at index 1 shows the first face's bitmap.
        assertSame(AppHelper.stickerlist.get(0).bitmap,
                ((BitmapDrawable) layers.getChildAt(1).findViewById(R.id.image1).getBackground()).getBitmap());
        layers.getChildAt(1).performClick();
        assertSame(first, EditorAppActivity.mCurrentView);
        Bitmap face = AppHelper.stickerlist.get(0).bitmap;
        // s is the fit-inside scale, capped at 1. For a 300x300 view and a 600x400 face, s =
        // min(1, min(0.5, 0.75)) = 0.5, so the face is drawn at 300x200, centred, with its
        // top-left corner at (0, 50).
        float s = Math.min(1f, Math.min(first.getWidth() / (float) face.getWidth(), first.getHeight() / (float) face.getHeight()));
        // A touch on the drawn face's top-left corner is expected to delete the sticker: its view
        // and layer are removed, and the work list keeps only the second face.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN,
                (first.getWidth() - face.getWidth() * s) / 2, (first.getHeight() - face.getHeight() * s) / 2));
        assertEquals(1, stickers(main));
        assertNull(first.getParent());
        assertEquals(1, layers.getChildCount());
        assertEquals(1, AppHelper.worklist.size());
        assertSame(AppHelper.stickerlist.get(1).bitmap, AppHelper.worklist.get(0).bitmap);

        // Done must capture the main layout at its own size, 200 wide here, and open the effect
        // screen.
        ed.findViewById(R.id.done).performClick();
        assertEquals(main.getWidth(), BhavikHelper.finalbitmap.getWidth());
        assertEquals(main.getHeight(), BhavikHelper.finalbitmap.getHeight());
        assertEquals(200, main.getWidth());
        started(shadowOf(ed), EffectActivity.class);

        // The next photo's editor starts with no layers; its one sticker gives one layer.
        EditorAppActivity next = Robolectric.buildActivity(EditorAppActivity.class).setup().get();
        next.findViewById(R.id.st1).performClick();
        Gallery faces = next.findViewById(R.id.gallery1);
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        idle();
        ViewGroup strip = (ViewGroup) ((ViewGroup) next.findViewById(R.id.gallarytop)).getChildAt(0);
        // Exactly one layer is expected: the first editor's layers must not carry over to the next
        // one.
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).performClick();
        ViewGroup main2 = next.findViewById(R.id.mainLayout);
        // Tapping the only layer makes the newest sticker, the last child of the main layout, the
        // current view.
        assertSame(main2.getChildAt(main2.getChildCount() - 1), EditorAppActivity.mCurrentView);
    }
}
