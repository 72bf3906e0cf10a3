/*
 * Robolectric tests for a drawing view built over a background bitmap. Each touch gesture must add
 * its own opaque stroke to the view's public strokes list, and the background must be resized to
 * the size the view is laid out at.
 */
package jad.wildandimals.frames;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SketchViewTest {

    static SketchView view(int w, int h) {
        return new SketchView(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
    }

    static void touch(SketchView v, int action, float x, float y) {
        // Down time and event time share one timestamp, and meta state is 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void eachGestureIsItsOwnVisibleStroke() {
        SketchView v = view(200, 300);
        // The two gestures start at x = 20 and x = 100, and each moves 30 right and 50 down.
        for (float x : new float[] {20, 100}) {
            touch(v, MotionEvent.ACTION_DOWN, x, 150);
            touch(v, MotionEvent.ACTION_MOVE, x + 30, 200);
            touch(v, MotionEvent.ACTION_UP, x + 30, 200);
        }
        // the stroke the view starts with, then one per gesture
        assertEquals(3, v.strokes.size());
        // Index 0 is the stroke the view starts with and index 1 the first gesture, so index 2 is
        // the gesture that began at x = 100; its path bounds must start there, within half a
        // pixel.
        Stroke second = v.strokes.get(2);
        RectF box = new RectF();
        second.getPath().computeBounds(box, true);
        assertEquals(100, box.left, 0.5f);
        // An alpha of 255 means the stroke is drawn fully opaque.
        assertEquals(255, Color.alpha(second.getColor()));
    }

    @Test
    public void backgroundIsFittedToTheView() {
        // A 10x10 bitmap laid out at 200x100 must become 200x100, so the fit ignores the source's
        // aspect ratio.
        SketchView v = view(10, 10);
        v.layout(0, 0, 200, 100);
        assertEquals(200, v.background.getWidth());
        assertEquals(100, v.background.getHeight());
    }
}
