/*
 * Draws one stored path onto a canvas in one of seven brush styles, chosen by the integer given to
 * the constructor. The constructor builds the dash effect and blur filters once. draw then picks a
 * case by brush type and attaches a filter or effect to the caller's paint before drawing. Most
 * styles change that shared paint itself, so its mask filter, path effect or stroke width stays
 * changed after draw returns. A type outside one to seven matches no case and draws nothing.
 */
package com.bravovia.draw.paint;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public final class BrushRenderer {

	private Path path;
	private Paint paint;
	public static final int BRUSH_SIMPLE = 1;
	public static final int BRUSH_GLOW = 2;
	public static final int BRUSH_GLOW_WITH_STROKE = 3;
	public static final int BRUSH_DOTTED = 4;
	public static final int BRUSH_SHADED=5;
	public static final int BRUSH_SHADOW=6;
	public static final int BRUSH_DOUBLE_LINE=7;
		
	private int brushType;

	/**
	 * Helper paints used only by the glow-with-stroke style; they are set up again on each draw
	 * call.
	 */
	Paint strokePaint;
	Paint glowPaint;

	DashPathEffect dashEffect;
	BlurMaskFilter solidBlur;
	BlurMaskFilter normalBlur;
	BlurMaskFilter outerBlur;
	BlurMaskFilter wideBlur;

	EmbossMaskFilter embossFilter;

	public BrushRenderer(Path path, Paint paint, int brushType) {
		this.path = path;
		this.paint = paint;
		this.brushType = brushType;

		strokePaint = new Paint();
		glowPaint = new Paint();

		// The dash lengths come from MainActivity.brushWidth as it is when this runs, so a later
		// width change does not reach this renderer's dotted style.
		dashEffect=new DashPathEffect(new float[]{MainActivity.brushWidth*2,MainActivity.brushWidth*2,20},0);
		
		solidBlur = new BlurMaskFilter(10, BlurMaskFilter.Blur.SOLID);
		normalBlur = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
		outerBlur = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
		wideBlur = new BlurMaskFilter(25, BlurMaskFilter.Blur.NORMAL);
		
		embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0, 0, 10);
	}

	/**
	 * Scratch value for the two minimum-width styles, overwritten on each use.
	 */
	float adjustedWidth;
	
	protected final void draw(Canvas canvas) {
		Log.i("draw", "draw paths using ondraw");
		switch (brushType) {

		case BRUSH_SIMPLE:
			canvas.drawPath(path, paint);
			break;

		case BRUSH_GLOW:
			paint.setMaskFilter(solidBlur);
			canvas.drawPath(path, paint);
			break;

		case BRUSH_GLOW_WITH_STROKE:
			strokePaint.setAntiAlias(true);
			strokePaint.setDither(true);
			strokePaint.setColor(Color.WHITE);
			strokePaint.setStrokeWidth(4);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);

			// The glow copies the white stroke settings, then takes the brush colour, the brush
			// width and a normal blur, so it forms a soft band around the 4 pixel core. It is
			// drawn first so that the thin white line lands on top of it.
			glowPaint.set(strokePaint);
			glowPaint.setColor(paint.getColor());
			glowPaint.setStrokeWidth(paint.getStrokeWidth());
			glowPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));

			canvas.drawPath(path, glowPaint);
			canvas.drawPath(path, strokePaint);
			break;

		case BRUSH_DOTTED:
			paint.setPathEffect(dashEffect);
			canvas.drawPath(path, paint);
			break;

		case BRUSH_SHADED:
			paint.setMaskFilter(wideBlur);
			// Enforces a minimum width of 20: 8 becomes 20, while 20 or more is unchanged. The new
			// width is written back to the paint.
			if(paint.getStrokeWidth()<20)
			{
				adjustedWidth=20;
			}
			else
			{
				adjustedWidth=paint.getStrokeWidth();
			}
			
			
			paint.setStrokeWidth(adjustedWidth);
			canvas.drawPath(path, paint);
			break;
			
		case BRUSH_SHADOW:
			paint.setMaskFilter(normalBlur);
			// Same floor rule as the shaded style but at 12: a width of 5 becomes 12, while a
			// width of 15 stays 15.
			if(paint.getStrokeWidth()<12)
			{
				adjustedWidth=12;
			}
			else
			{
				adjustedWidth=paint.getStrokeWidth();
			}
			
			
			paint.setStrokeWidth(adjustedWidth);
			canvas.drawPath(path, paint);
			break;
		case BRUSH_DOUBLE_LINE:
			paint.setMaskFilter(outerBlur);
			canvas.drawPath(path, paint);
			break;
		}

	}

}
