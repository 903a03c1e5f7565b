/*
 * Robolectric tests that drive MainActivity through its buttons and dialogs, draw strokes on its
 * Linedraw view with synthetic touch events, and then draw that view into a recording canvas to
 * check which paths, paints and backgrounds reach it. The brush, colour and eraser settings are
 * static fields of MainActivity and Linedraw, so setUp restores known values before building a
 * fresh activity. The background tests make a round trip: MainActivity starts a gallery pick or a
 * camera capture, and the test answers it. The test then runs AdjustActivity on the crop request
 * MainActivity starts and hands that result back.
 */
package com.bravovia.draw.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.BlendMode;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;
	Linedraw canvasView;

	@Before
	public void setUp() {
		// The settings are static and outlive each test's activity.
		MainActivity.brushType = BrushRenderer.BRUSH_GLOW_WITH_STROKE;
		MainActivity.brushWidth = 7;
		MainActivity.eraserSize = 30;
		MainActivity.brushColor = Color.YELLOW;
		MainActivity.backgroundColor = Color.BLACK;
		// With random colours on, each new stroke gets an opaque random colour, so tests that
		// check a colour pick one first.
		MainActivity.randomColors = true;
		MainActivity.drawnBitmap = null;
		// These two Linedraw statics would otherwise leave a later test still erasing or showing
		// an old picture.
		Linedraw.isErasing = false;
		Linedraw.useBackgroundColor = true;
		// setup() takes the activity through create, start and resume, so its layout is inflated
		// and its views can be found and clicked.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		canvasView = (Linedraw) activity.findViewById(R.id.view);
	}

	/**
	 * ACTION_DOWN at (10,10) makes one new BrushRenderer from the current settings, and MOVE and
	 * UP extend its path to (80,40) and (90,60), so each call adds exactly one entry to the view's
	 * stroke list.
	 */
	void stroke() {
		long now = SystemClock.uptimeMillis();
		canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 40, 0));
		canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 60, 0));
	}

	/**
	 * The ShadowCanvas records each drawPath with its Paint and a text description of every call,
	 * which the tests read instead of pixels.
	 */
	ShadowCanvas drawn() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		canvasView.draw(canvas);
		return shadowOf(canvas);
	}

	/**
	 * The click is expected to dismiss the brush dialog as well as set MainActivity.brushType.
	 */
	void pickBrush(int buttonId) {
		activity.findViewById(R.id.brush).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Moves the colour picker's bars to the given colour and presses OK. */
	static void pickColor(int color) {
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The content is a vertical layout: child 0 is the swatch, and children 1 to 3 are the
		// red, green and blue bars, each ranging from 0 to 255.
		LinearLayout bars = (LinearLayout) shadowOf(picker).getView();
		((SeekBar) bars.getChildAt(1)).setProgress(Color.red(color));
		((SeekBar) bars.getChildAt(2)).setProgress(Color.green(color));
		((SeekBar) bars.getChildAt(3)).setProgress(Color.blue(color));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers a button click to its listener through a posted message, so the
		// main looper must be idled before the effect can be checked.
		ShadowLooper.idleMainLooper();
	}

	static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void strokeIsDrawnInTheStylePickedInTheBrushDialog() {
		pickBrush(R.id.first);
		assertEquals(BrushRenderer.BRUSH_SIMPLE, MainActivity.brushType);
		stroke();
		ShadowCanvas simple = drawn();
		// The simple style draws one undashed path per stroke, at the width of 7 set in setUp.
		assertEquals(1, simple.getPathPaintHistoryCount());
		assertNull(simple.getDrawnPathPaint(0).getPathEffect());
		assertEquals(7f, simple.getDrawnPathPaint(0).getStrokeWidth(), 0f);

		pickBrush(R.id.fourth);
		assertEquals(BrushRenderer.BRUSH_DOTTED, MainActivity.brushType);
		stroke();
		ShadowCanvas both = drawn();
		// The first stroke keeps its plain paint after the brush changes, since each stroke's
		// paint and type are fixed at ACTION_DOWN; only the new stroke is dashed.
		assertEquals(2, both.getPathPaintHistoryCount());
		assertNull(both.getDrawnPathPaint(0).getPathEffect());
		assertTrue(both.getDrawnPathPaint(1).getPathEffect() instanceof DashPathEffect);
	}

	@Test
	public void brushDialogBarsSetWidthAndEraserSize() {
		activity.findViewById(R.id.brush).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar width = (SeekBar) dialog.findViewById(R.id.width);
		SeekBar eraser = (SeekBar) dialog.findViewById(R.id.erasersize);
		// Small progress is not taken as is: width progress 3 leaves 7 and eraser progress 4 gives
		// 14, while 20 and 40 carry straight through.
		width.setProgress(3);
		assertEquals(7, MainActivity.brushWidth);
		width.setProgress(20);
		assertEquals(20, MainActivity.brushWidth);
		eraser.setProgress(4);
		assertEquals(14, MainActivity.eraserSize);
		eraser.setProgress(40);
		assertEquals(40, MainActivity.eraserSize);
	}

	@Test
	public void pickedColorDrawsStrokesUntilRandomColorsAreChosen() {
		activity.findViewById(R.id.color).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(MainActivity.randomColors);
		pickColor(Color.rgb(10, 200, 30));
		assertEquals(Color.rgb(10, 200, 30), MainActivity.brushColor);
		// The simple brush draws one path, so path 0 carries the picked colour.
		pickBrush(R.id.first);
		stroke();
		assertEquals(Color.rgb(10, 200, 30), drawn().getDrawnPathPaint(0).getColor());

		activity.findViewById(R.id.color).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(MainActivity.randomColors);
	}

	@Test
	public void eraserStrokesClearAndUndoRedoTakeStrokesOffAndBack() {
		// Linedraw.setupEraser reads this field when it builds the eraser paint, and the test
		// expects a width of 40 on the erase stroke.
		MainActivity.eraserSize = 40;
		activity.findViewById(R.id.erase).performClick();
		assertTrue(Linedraw.isErasing);
		stroke();
		Paint eraser = drawn().getDrawnPathPaint(0);
		assertEquals(40f, eraser.getStrokeWidth(), 0f);
		// Linedraw sets a PorterDuff CLEAR xfermode, which the paint reports as BlendMode.CLEAR.
		assertEquals(BlendMode.CLEAR, eraser.getBlendMode());

		activity.findViewById(R.id.undo).performClick();
		// Undo also leaves erase mode, so the next stroke is a brush stroke.
		assertFalse(Linedraw.isErasing);
		assertEquals(0, drawn().getPathPaintHistoryCount());
		activity.findViewById(R.id.redo).performClick();
		assertEquals(1, drawn().getPathPaintHistoryCount());
		activity.findViewById(R.id.undo).performClick();
		// This stroke's ACTION_DOWN empties the undone list, so the redo after it restores
		// nothing; the stroke list holds only this stroke, and both recorded paths come from the
		// glow-with-stroke style set in setUp.
		stroke();
		activity.findViewById(R.id.redo).performClick();
		assertEquals(2, drawn().getPathPaintHistoryCount());
	}

	@Test
	public void refreshOkClearsTheDrawing() {
		stroke();
		activity.findViewById(R.id.refresh).performClick();
		pressOk();
		assertEquals(0, drawn().getPathPaintHistoryCount());
		// Redo brings nothing back, so the undo history is emptied along with the strokes, as
		// Linedraw.clear does.
		activity.findViewById(R.id.redo).performClick();
		assertEquals(0, drawn().getPathPaintHistoryCount());
	}

	@Test
	public void doneOkDrawsTheCanvasIntoDrawnBitmapAndOpensTheResult() {
		stroke();
		activity.findViewById(R.id.done1).performClick();
		pressOk();
		// The saved drawing takes the view's size before OutputScreen is started to show it.
		assertEquals(canvasView.getWidth(), MainActivity.drawnBitmap.getWidth());
		assertEquals(canvasView.getHeight(), MainActivity.drawnBitmap.getHeight());
		assertEquals(OutputScreen.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsMenuInflates() {
		assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, canvasView).getMenu()));
	}

	/**
	 * The tests use item 0 for a colour, 1 for the gallery and 2 for the camera.
	 */
	void chooseBackground(int item) {
		activity.findViewById(R.id.bg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Writes a picture the test made, 40 by 20, and returns its Uri. */
	static Uri picture(File file) throws Exception {
		// Only the 40 by 20 size matters, because AdjustActivity scales the picture to cover the
		// view: for a 320 by 480 view the scale is max(8, 24) = 24, so the picture becomes 960 by
		// 480 and is cut from x = 320, y = 0.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
		return Uri.fromFile(file);
	}

	/** Runs the crop screen MainActivity started and hands its result back. */
	int crop(Uri expected) {
		// MainActivity is expected to ask for the chosen Uri to be cropped to the view's exact
		// width and height.
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdjustActivity.class.getName(), request.getComponent().getClassName());
		assertEquals(expected, request.getData());
		assertEquals(canvasView.getWidth(), request.getIntExtra("outputX", 0));
		assertEquals(canvasView.getHeight(), request.getIntExtra("outputY", 0));
		// AdjustActivity does all its work in onCreate and finishes, so its result is ready once
		// setup returns.
		AdjustActivity adjust = Robolectric.buildActivity(AdjustActivity.class, request).setup().get();
		int result = shadowOf(adjust).getResultCode();
		if (result == MainActivity.RESULT_OK) {
			Bitmap cropped = BitmapFactory.decodeFile(shadowOf(adjust).getResultIntent().getStringExtra("data"));
			assertEquals(canvasView.getWidth(), cropped.getWidth());
			assertEquals(canvasView.getHeight(), cropped.getHeight());
		}
		// When the crop was cancelled, the intent handed back is null.
		shadowOf(activity).receiveResult(request, result, shadowOf(adjust).getResultIntent());
		return result;
	}

	@Test
	public void galleryPictureIsCroppedAndDrawnUntilABackgroundColorIsPicked() throws Exception {
		chooseBackground(1);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri uri = picture(new File(activity.getCacheDir(), "picked.png"));
		shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(uri));
		assertEquals(MainActivity.RESULT_OK, crop(uri));
		String drawing = drawn().getDescription();
		// The canvas description names a drawn bitmap by the file it was decoded from, so crop.png
		// here shows that the cropped picture is the background.
		assertTrue(drawing, drawing.contains("crop.png"));
		// Linedraw draws either the picture or the colour fill, never both.
		assertFalse(drawing.contains("draw color"));
		chooseBackground(0);
		pickColor(Color.rgb(0, 0, 120));
		assertEquals(Color.rgb(0, 0, 120), MainActivity.backgroundColor);
		assertTrue(drawn().getDescription().contains("draw color " + Color.rgb(0, 0, 120)));
	}

	/**
	 * The host's stand-in for the system's media store: the framework hands a camera intent's file
	 * Uri to it (targetSdkVersion below 30), and it answers with the same Uri.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoIsCroppedAndDrawn() throws Exception {
		// Registered before the camera intent is built, so the file Uri sent to the media store
		// authority gets this provider's answer.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		chooseBackground(2);
		Intent capture = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(photo.getPath()));
		// The camera result carries no data, so the crop Uri can only be the EXTRA_OUTPUT one
		// MainActivity kept.
		shadowOf(activity).receiveResult(capture, MainActivity.RESULT_OK, null);
		assertEquals(MainActivity.RESULT_OK, crop(photo));
		assertTrue(drawn().getDescription().contains("crop.png"));
	}

	@Test
	public void resultWithNoUriAfterRecreationStartsNoCrop() {
		// A recreated activity has no imageUri; the result intent carries no data either.
		activity.onActivityResult(MainActivity.PICK_FROM_CAMERA, MainActivity.RESULT_OK, new Intent());
		activity.onActivityResult(MainActivity.PICK_FROM_GALLERY, MainActivity.RESULT_OK, new Intent());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void uriWithNoPictureIsCanceledAndKeepsTheBackground() {
		chooseBackground(1);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		// No file is ever written here, so AdjustActivity's openInputStream throws an IOException,
		// and AdjustActivity returns RESULT_CANCELED with the black background from setUp left in
		// place.
		Uri missing = Uri.fromFile(new File(activity.getCacheDir(), "missing.png"));
		shadowOf(activity).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(missing));
		assertEquals(MainActivity.RESULT_CANCELED, crop(missing));
		assertTrue(drawn().getDescription().contains("draw color " + Color.BLACK));
	}
}
