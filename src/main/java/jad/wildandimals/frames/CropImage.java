package jad.wildandimals.frames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the "image-path" extra to a frame of aspect "aspectX":"aspectY" (1:1 when
 * missing). The frame starts as the largest such rectangle centred in the image and can be
 * dragged. Save overwrites the same file with the cropped JPEG and returns RESULT_OK with the
 * path as "image-path"; Cancel, Back and an undecodable image return RESULT_CANCELED. The
 * "scale" extra is accepted but the crop is always saved at the decoded size.
 */
public class CropImage extends Activity {
	/** Longest side, in pixels, the decoded image may have after sub-sampling. */
	private static final int MAX_SIDE = 2048;

	private String imagePath;
	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image-path");
		bitmap = imagePath == null ? null : decode(imagePath);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = Math.max(1, intent.getIntExtra("aspectX", 1));
		int aspectY = Math.max(1, intent.getIntExtra("aspectY", 1));
		setContentView(R.layout.crop_image);
		cropView = new CropView(this, bitmap, aspectX, aspectY);
		((FrameLayout) findViewById(R.id.crop_frame_holder)).addView(cropView,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/** Decodes with a power-of-two sample size so the longest side is at most MAX_SIDE. */
	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes the framed part of the image back to image-path as JPEG and returns RESULT_OK. */
	public void onCropSave(View v) {
		Rect r = cropView.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		boolean saved = false;
		try (FileOutputStream out = new FileOutputStream(imagePath)) {
			saved = cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (saved)
			setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
		else
			setResult(RESULT_CANCELED);
		finish();
	}

	public void onCropCancel(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Draws the bitmap fitted and centred in the view, dims everything outside the crop frame and
	 * moves the frame with the finger, keeping it inside the image. The frame is kept in image
	 * pixels.
	 */
	private static class CropView extends View {
		private final Bitmap bitmap;
		private final RectF crop;
		private final Matrix matrix = new Matrix();
		private final Paint dimPaint = new Paint();
		private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float scale, lastX, lastY;

		CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
			super(context);
			this.bitmap = bitmap;
			float w = bitmap.getWidth(), h = bitmap.getHeight();
			float cw = w, ch = w * aspectY / aspectX;
			if (ch > h) {
				ch = h;
				cw = h * aspectX / aspectY;
			}
			crop = new RectF((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
			dimPaint.setColor(0x99000000);
			framePaint.setColor(Color.WHITE);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
			scale = matrix.mapRadius(1f);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, matrix, null);
			RectF img = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			RectF f = new RectF(crop);
			matrix.mapRect(img);
			matrix.mapRect(f);
			canvas.drawRect(img.left, img.top, img.right, f.top, dimPaint);
			canvas.drawRect(img.left, f.bottom, img.right, img.bottom, dimPaint);
			canvas.drawRect(img.left, f.top, f.left, f.bottom, dimPaint);
			canvas.drawRect(f.right, f.top, img.right, f.bottom, dimPaint);
			canvas.drawRect(f, framePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE && scale > 0) {
				float dx = (event.getX() - lastX) / scale, dy = (event.getY() - lastY) / scale;
				dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
				dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
				crop.offset(dx, dy);
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}

		/** The frame in image pixels, rounded and clipped to the bitmap, never empty. */
		Rect getCropRect() {
			int left = Math.max(0, Math.round(crop.left));
			int top = Math.max(0, Math.round(crop.top));
			int right = Math.min(bitmap.getWidth(), Math.max(left + 1, Math.round(crop.right)));
			int bottom = Math.min(bitmap.getHeight(), Math.max(top + 1, Math.round(crop.bottom)));
			return new Rect(left, top, right, bottom);
		}
	}
}
