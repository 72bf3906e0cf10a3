/*
 * Keeps the sticker's placement in one Matrix that maps bitmap pixels to view coordinates. place()
 * sets it once to a centred fit, touches post translations, scales and rotations onto it, and
 * onDraw and both hit tests read it. A press is taken only when it lands on the transformed
 * bitmap, or on the delete circle while in edit; otherwise it is refused so the views beneath can
 * get it. Each press on the bitmap calls onTop, and also onEdit when the view is not yet in edit.
 */
package jad.wildandimals.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;

/** A full-size overlay that draws one bitmap which the user can drag, pinch-scale, rotate and delete. */
public class StickerView extends View {

	/** Callbacks for the delete control and for touches that land on the sticker. */
	public interface OperationListener {
		void onDeleteClick();
		void onEdit(StickerView stickerView);
		void onTop(StickerView stickerView);
	}

	/**
	 * Gesture state: DRAG after a press on the bitmap, ZOOM while a second finger is down, NONE
	 * when idle or after a delete tap.
	 */
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;

	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float deleteRadius;
	/**
	 * Stays true after the first fit so that later size changes don't undo the user's moves;
	 * setBitmap clears it.
	 */
	private boolean placed;
	private boolean inEdit;
	private boolean passThrough;
	private OperationListener listener;
	private int mode = NONE;
	private float lastX, lastY, lastDist, lastAngle;

	public StickerView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		deleteRadius = 12 * density;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(density);
		deletePaint.setStrokeWidth(2 * density);
	}

	/** Sets the sticker image; it is centred (and shrunk to fit) once the view has a size. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		placed = false;
		place();
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener listener) {
		this.listener = listener;
	}

	/** When true every touch is refused, so it reaches the views beneath. */
	public void setPassThrough(boolean passThrough) {
		this.passThrough = passThrough;
	}

	/** Tints the bitmap with the given colour. */
	public void setcolor(int color) {
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	private void place() {
		int w = getWidth(), h = getHeight();
		// The fit needs both a bitmap and a laid-out size, so it is retried from setBitmap,
		// onSizeChanged, onDraw and ACTION_DOWN.
		if (placed || bitmap == null || w == 0 || h == 0) {
			return;
		}
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		// The fit never enlarges. A 400×300 bitmap in a 200×600 view gets s = min(1, 0.5, 2) =
		// 0.5, so it is drawn at 200×150 with an offset of (0, 225).
		float s = Math.min(1f, Math.min(w / bw, h / bh));
		matrix.reset();
		matrix.postScale(s, s);
		matrix.postTranslate((w - bw * s) / 2, (h - bh * s) / 2);
		placed = true;
	}

	/** Corners of the transformed bitmap: top-left, top-right, bottom-right, bottom-left. */
	private float[] corners() {
		float bw = bitmap.getWidth(), bh = bitmap.getHeight();
		float[] pts = {0, 0, bw, 0, bw, bh, 0, bh};
		matrix.mapPoints(pts);
		return pts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		place();
		canvas.drawBitmap(bitmap, matrix, paint);
		if (!inEdit) {
			return;
		}
		float[] p = corners();
		// Joins each corner to the next one; the index wrap from (6, 7) back to (0, 1) closes the
		// outline.
		for (int i = 0; i < 8; i += 2) {
			canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
		}
		float d = deleteRadius * 0.45f;
		deletePaint.setColor(Color.RED);
		canvas.drawCircle(p[0], p[1], deleteRadius, deletePaint);
		deletePaint.setColor(Color.WHITE);
		canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, deletePaint);
		canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, deletePaint);
	}

	/**
	 * True when the point is within 1.5 × deleteRadius of the transformed top-left corner, so the
	 * tap target is larger than the drawn circle.
	 */
	private boolean onDelete(float x, float y) {
		float[] p = corners();
		float dx = x - p[0], dy = y - p[1];
		float r = deleteRadius * 1.5f;
		return dx * dx + dy * dy <= r * r;
	}

	/**
	 * Maps the touch back into bitmap pixels with the inverse matrix, so the test follows rotation
	 * and scale. A matrix that can't be inverted, such as one with scale 0, counts as a miss.
	 */
	private boolean onBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] pt = {x, y};
		inverse.mapPoints(pt);
		return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
	}

	private static float distance(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1), dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Returning false here, and on a miss below, lets the event go to the views beneath this
		// full-size overlay.
		if (passThrough || bitmap == null) {
			return false;
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			place();
			if (inEdit && onDelete(e.getX(), e.getY())) {
				mode = NONE;
				if (listener != null) {
					listener.onDeleteClick();
				}
				return true;
			}
			if (!onBitmap(e.getX(), e.getY())) {
				return false;
			}
			if (listener != null) {
				if (!inEdit) {
					listener.onEdit(this);
				}
				listener.onTop(this);
			}
			mode = DRAG;
			lastX = e.getX();
			lastY = e.getY();
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only a gesture that began on the bitmap can turn into a pinch.
			if (mode != NONE && e.getPointerCount() >= 2) {
				mode = ZOOM;
				lastDist = distance(e);
				lastAngle = angle(e);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
				lastX = e.getX();
				lastY = e.getY();
				invalidate();
			} else if (mode == ZOOM && e.getPointerCount() >= 2) {
				float dist = distance(e), ang = angle(e);
				float mx = (e.getX(0) + e.getX(1)) / 2, my = (e.getY(0) + e.getY(1)) / 2;
				// Both scale and rotation are applied about the fingers' midpoint and in steps
				// from the last move: fingers going from 100 to 120 px apart post a scale of 1.2.
				// Scaling is skipped when the last distance was 0, because the ratio would divide
				// by zero.
				if (lastDist > 0) {
					matrix.postScale(dist / lastDist, dist / lastDist, mx, my);
				}
				matrix.postRotate(ang - lastAngle, mx, my);
				lastDist = dist;
				lastAngle = ang;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == ZOOM && e.getPointerCount() == 2) {
				// When one of the two fingers lifts, the drag continues from the finger that stays
				// down, so the sticker doesn't jump.
				int keep = e.getActionIndex() == 0 ? 1 : 0;
				mode = DRAG;
				lastX = e.getX(keep);
				lastY = e.getY(keep);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			return true;
		}
		return true;
	}
}
