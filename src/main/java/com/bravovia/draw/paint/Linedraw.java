package com.bravovia.draw.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * The drawing canvas. Each finger stroke becomes a path with its own paint, drawn by a
 * BrushRenderer in the style, width and colour chosen in MainActivity when the stroke began.
 * Eraser strokes clear what lies under them down to the background.
 */
public class Linedraw extends View {

	static boolean isErasing = false;
	/** When false and a picture was given to setBackground, the picture is drawn instead. */
	static boolean useBackgroundColor = true;
	static Paint eraserPaint;

	private final ArrayList<BrushRenderer> strokes = new ArrayList<BrushRenderer>();
	private final ArrayList<BrushRenderer> undone = new ArrayList<BrushRenderer>();
	private final Random random = new Random();
	private Path path;
	private Bitmap background;

	public Linedraw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static Paint strokePaint(int width) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(width);
		return paint;
	}

	/** Makes the eraser paint from MainActivity.eraserSize. */
	static void setupEraser() {
		eraserPaint = strokePaint(MainActivity.eraserSize);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	void setBackground(Bitmap picture) {
		background = picture;
	}

	void undo() {
		if (!strokes.isEmpty()) {
			undone.add(strokes.remove(strokes.size() - 1));
		}
	}

	void redo() {
		if (!undone.isEmpty()) {
			strokes.add(undone.remove(undone.size() - 1));
		}
	}

	void clear() {
		strokes.clear();
		undone.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path = new Path();
			path.moveTo(x, y);
			if (isErasing) {
				strokes.add(new BrushRenderer(path, new Paint(eraserPaint), BrushRenderer.BRUSH_SIMPLE));
			} else {
				Paint paint = strokePaint(MainActivity.brushWidth);
				paint.setColor(MainActivity.randomColors ? 0xff000000 | random.nextInt(0x1000000)
						: MainActivity.brushColor);
				strokes.add(new BrushRenderer(path, paint, MainActivity.brushType));
			}
			undone.clear();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!useBackgroundColor && background != null) {
			canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
		} else {
			canvas.drawColor(MainActivity.backgroundColor);
		}
		// The strokes go into a layer of their own, so the eraser's CLEAR uncovers the background.
		int layer = canvas.saveLayer(null, null);
		for (BrushRenderer stroke : strokes) {
			stroke.draw(canvas);
		}
		canvas.restoreToCount(layer);
	}
}
