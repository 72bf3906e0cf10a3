/*
 * Applies one shared scale and translation to every child. The ScaleGestureDetector updates the
 * scale around the pinch focus, track() adds one-finger pans, and apply() clamps the translation
 * and writes both values to each child. Gestures are watched only while zoomEnable is set.
 * onInterceptTouchEvent then takes the stream from the children once two fingers are down or a pan
 * has begun, and onTouchEvent consumes it.
 */
package jad.wildandimals.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/** A RelativeLayout whose children can be pinch-zoomed and panned while zooming is enabled. */
public class ZoomLayout extends RelativeLayout {

	private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;

	private ScaleGestureDetector detector;
	private boolean zoomEnable;
	private boolean panning;
	/**
	 * tx and ty are measured from the layout's centre, matching the focus offsets computed in
	 * onScale.
	 */
	private float scale = 1f, tx, ty;
	private float downX, downY, lastX, lastY;
	private int touchSlop;

	public ZoomLayout(Context context) {
		super(context);
		init(context);
	}

	public ZoomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
				// Keep the point under the fingers' focus where it is.
				float fx = d.getFocusX() - getWidth() / 2f, fy = d.getFocusY() - getHeight() / 2f;
				// Finds the translation that keeps the focus point fixed. From scale 1 and tx 0, a
				// focus 100 px right of centre zooming to 2 gives tx = 100 − 2 × 100 = −100.
				tx = fx - next / scale * (fx - tx);
				ty = fy - next / scale * (fy - ty);
				scale = next;
				apply();
				return true;
			}
		});
		// Quick scale is off, so only two-finger pinches change the zoom.
		detector.setQuickScaleEnabled(false);
	}

	/** Turns pinch-zoom and panning on or off; the current zoom is kept. */
	public void setIsZoomEnable(boolean enable) {
		zoomEnable = enable;
		panning = false;
	}

	/** Resets the children to scale 1 with no translation. */
	public void setIsZoomOut() {
		scale = 1f;
		tx = 0;
		ty = 0;
		apply();
	}

	private void apply() {
		// A child scaled by s about its centre overhangs by size × (s − 1) / 2 on each side, so
		// panning stops at the edge. At scale 1 both limits are 0 and the children snap back to
		// centre.
		float maxX = getWidth() * (scale - 1) / 2, maxY = getHeight() * (scale - 1) / 2;
		tx = Math.max(-maxX, Math.min(maxX, tx));
		ty = Math.max(-maxY, Math.min(maxY, ty));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setScaleX(scale);
			child.setScaleY(scale);
			child.setTranslationX(tx);
			child.setTranslationY(ty);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (zoomEnable) {
			detector.onTouchEvent(ev);
			track(ev);
		}
		// The children still receive each event after the detector and the tracker have seen it,
		// unless onInterceptTouchEvent has taken over.
		return super.dispatchTouchEvent(ev);
	}

	/** Follows one finger and pans the children once it has moved past the touch slop while zoomed in. */
	private void track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			panning = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (ev.getPointerCount() == 2) {
				int keep = ev.getActionIndex() == 0 ? 1 : 0;
				lastX = ev.getX(keep);
				lastY = ev.getY(keep);
				// Going from a pinch to one finger resumes from that finger and pans at once,
				// without waiting for the touch slop.
				panning = scale > MIN_SCALE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getPointerCount() == 1 && scale > MIN_SCALE) {
				if (!panning && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
					panning = true;
				}
				if (panning) {
					tx += ev.getX() - lastX;
					ty += ev.getY() - lastY;
					apply();
				}
			}
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			panning = false;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (zoomEnable && (ev.getPointerCount() > 1 || panning)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return zoomEnable || super.onTouchEvent(ev);
	}
}
