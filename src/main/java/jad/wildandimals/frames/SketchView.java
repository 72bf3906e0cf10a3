/*
 * Freehand drawing view over a background bitmap. Touch events build smoothed paths, each kept as
 * a Stroke, and the view repaints continuously: it composites the background and buffer bitmaps
 * into an off-screen bitmap, then draws the stroke list. A stroke runs from the first non-up touch
 * event to the next up event. On release its path is painted onto the background bitmap, which
 * needs onSizeChanged to have bound the background canvas first.
 */
package jad.wildandimals.frames;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class SketchView extends View implements View.OnTouchListener {
	/**
	 * Pixels subtracted from each touch y so the line is drawn above the finger; a touch at y=500
	 * draws at y=380.
	 */
	int touchOffset = 120;
	
	float rawX = 0;
	float rawY = 0;
	float lastRawX = 0;
	float lastRawY = 0;
	
	private int strokeWidth = 20;
	
	ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	boolean touched = false;
	String text = null;
	/**
	 * True from the first event of a gesture until its up event; onTouch uses it to choose between
	 * start, continue and end.
	 */
	private boolean strokeStarted = false;
	ArrayList<Integer> touchEvents = new ArrayList<Integer>();	
    private Bitmap drawBuffer;
	
	ArrayList history = new ArrayList();
	Bitmap background;
	Bitmap bufferBitmap;
	private Canvas bitmapCanvas;
	private Canvas backgroundCanvas;
	private Canvas bufferCanvas;
	private Paint bitmapPaint;
    private Paint strokePaint;
    private int color = Color.BLACK;
    private Path currentPath;
	private float lastX;
	private float lastY;
	private Path pendingPath;
	/**
	 * Static handle to the composited drawBuffer, so other code can read the current drawing
	 * without a reference to this view.
	 */
	public static Bitmap sharedBitmap;
	@SuppressLint("ClickableViewAccessibility") 
    public SketchView(Context context, Bitmap background) {
        super(context);
        this.background = background;
        // Buffer and background start as the same bitmap object; onSizeChanged may replace either
        // one separately.
        bufferBitmap = background;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.setOnTouchListener(this);

        bitmapPaint = new Paint();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        strokePaint.setColor(color);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setTextSize(30);
        bitmapCanvas = new Canvas();
        // Off-screen target of bitmapCanvas, sized to the background as given, before any
        // rescaling.
        drawBuffer = Bitmap.createBitmap(background.getWidth(),background.getHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas.setBitmap(drawBuffer);
        currentPath = new Path();
        pendingPath = new Path();
        // Adding the first stroke to the stroke storage.
        strokes.add(new Stroke(this, currentPath, color, false, strokeWidth));
        backgroundCanvas = new Canvas();
        bufferCanvas = new Canvas();
        sharedBitmap = drawBuffer;
        invalidate();
    }


    private void endStroke() {

        // Ends the path at the last touch point and paints it into the background bitmap. The
        // Stroke in the list keeps the old Path object, because a new one is assigned rather than
        // reset.
        currentPath.lineTo(lastX, lastY);
        backgroundCanvas.drawPath(currentPath, strokePaint);
        currentPath = new Path();

        pendingPath.lineTo(lastX, lastY);
        backgroundCanvas.drawPath(pendingPath, strokePaint);
        pendingPath = new Path();

    }

    private void startStroke(float x, float y) {
        // The path is reset rather than replaced, so the Stroke added below shares this object and
        // sees every later segment.
        currentPath.reset();
        currentPath.moveTo(x, y);
        pendingPath.reset();
        pendingPath.moveTo(x, y);
        lastX = x;
        lastY = y;
        strokes.add(new Stroke(this, currentPath, color, false, strokeWidth));

    }

    private void continueStroke(float x, float y) {

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 0 || dy >= 0) {
          // Curves toward the midpoint of the previous and new points, using the previous point as
          // control, which smooths the line; from (100,200) to (110,220) the curve ends at
          // (105,210).
          currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
          pendingPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
          lastX = x;
          lastY = y;
        }
    }
	@Override
	protected void onDraw(Canvas canvas) {
		// Requesting a redraw on every frame keeps the screen repainting while strokes change.
		this.invalidate();

		bitmapCanvas.drawBitmap(background, 0, 0, bitmapPaint);
        bitmapCanvas.drawBitmap(bufferBitmap, 0, 0, bitmapPaint);
        // The composite reaches the screen before this frame's paths are drawn into drawBuffer, so
        // those paths appear on the next frame.
        canvas.drawBitmap(drawBuffer, 0, 0, null);

        for (Stroke stroke : strokes) {
          // One shared Paint is retuned per stroke, so color and width must be set before each
          // draw.
          strokePaint.setColor(stroke.getColor());
          strokePaint.setStrokeWidth(stroke.getStrokeWidth());
          Log.v("", "Color code : "+stroke.getColor());
          if(stroke.isText()){
              // Text strokes go straight to the view canvas at their stored position, not into
              // drawBuffer.
              canvas.drawText(stroke   .text, stroke.textX, stroke.textY, strokePaint);
              continue;
          }
          bitmapCanvas.drawPath(stroke.getPath(), strokePaint);
        }

	}

	@Override
	protected void onSizeChanged(int x, int y, int oldX, int oldY) {
		super.onSizeChanged(x, y, oldX, oldY);
		
		// Rescales to the view size only when the integer width quotient exceeds the height
		// quotient; the 10 subtracted on both sides cancels.
		if(x / background.getWidth() - 10.0F > y / background.getHeight() - 10.0F)
			background = Bitmap.createScaledBitmap(background, x, y, true);
		if(x / bufferBitmap.getWidth() - 10.0F > y / bufferBitmap.getHeight() - 10.0F)
			bufferBitmap = Bitmap.createScaledBitmap(bufferBitmap, x, y, true);
		
		// Binding the canvases here is what lets endStroke paint into the background bitmap.
		bufferCanvas.setBitmap(bufferBitmap);
		
		backgroundCanvas.setBitmap(background);
	}
	
	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touched = true;
		float x = event.getX();
		float y = event.getY() - touchOffset;
		touchEvents.add(1);
        // An up event with no stroke begun only redraws; otherwise it finishes the stroke.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (!strokeStarted) {
              invalidate();
              return true;
            }
    
            endStroke();
            strokeStarted = false;
            invalidate();
            return true;
		  }
	    
      // Any non-up event begins a stroke if none is open, else extends it; every event returns
      // true, so the view keeps receiving the gesture.
      if (!strokeStarted) {
    		  this.startStroke(x, y);
    		  strokeStarted = true;

              // The raw fields keep the coordinates without the touch offset.
              rawX = event.getX();
              rawY = event.getY();
              lastRawX = event.getX();
              lastRawY = event.getY();
              invalidate();
          return true;
        }
        this.continueStroke(x, y);

        rawX = event.getX();
        rawY = event.getY();
        lastRawX = event.getX();
        lastRawY = event.getY();
        invalidate();

        return true;
	}

}
