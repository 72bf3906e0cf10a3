package jad.wildandimals.frames;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener that lets the user drag a view with one finger and pinch-scale it with two. */
public class MultiTouchListener implements View.OnTouchListener {

	private static final float MIN_SCALE = 0.3f, MAX_SCALE = 5f;

	private float lastRawX, lastRawY;
	private float startDist, startScale;
	private boolean pinching;
	private boolean rebase;

	public MultiTouchListener() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastRawX = e.getRawX();
			lastRawY = e.getRawY();
			pinching = false;
			rebase = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDist = distance(v, e);
			startScale = v.getScaleX();
			pinching = startDist > 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left may not be the one tracked so far: start the drag afresh on the next move.
			pinching = false;
			rebase = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pinching && e.getPointerCount() >= 2) {
				float s = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * distance(v, e) / startDist));
				v.setScaleX(s);
				v.setScaleY(s);
			} else if (!pinching) {
				if (!rebase) {
					v.setTranslationX(v.getTranslationX() + e.getRawX() - lastRawX);
					v.setTranslationY(v.getTranslationY() + e.getRawY() - lastRawY);
				}
				rebase = false;
				lastRawX = e.getRawX();
				lastRawY = e.getRawY();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** The fingers' distance on screen: getX(i) is in the view's own coordinates, which shrink as it is scaled. */
	private static float distance(View v, MotionEvent e) {
		float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy) * v.getScaleX();
	}
}
