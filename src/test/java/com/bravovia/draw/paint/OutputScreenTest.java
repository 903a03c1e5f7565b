/*
 * Robolectric tests of OutputScreen, the result screen that shows MainActivity.drawnBitmap. They
 * cover the shown image, saving and sharing a PNG in the "Glow Draw" folder of external storage,
 * and the rating prompt on Back. That prompt depends on a launch count and a rated flag kept in
 * the "ratethisapp" preferences. Robolectric gives each test fresh storage and preferences, so
 * within a test each launch() raises the count by one.
 */
package com.bravovia.draw.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OutputScreenTest {

	final File folder = new File(Environment.getExternalStorageDirectory(), "Glow Draw");

	@Before
	public void setUp() {
		// The tests find this 60 by 40 size again in the shown and saved images.
		MainActivity.drawnBitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
	}

	static OutputScreen launch() {
		return Robolectric.buildActivity(OutputScreen.class).setup().get();
	}

	static void press(OutputScreen screen, int id) {
		screen.findViewById(id).performClick();
		// Idles the main looper so that work posted by the click, such as a toast, has run.
		ShadowLooper.idleMainLooper();
	}

	static boolean rated(OutputScreen screen) {
		// Mode 0 is Context.MODE_PRIVATE.
		return screen.getSharedPreferences("ratethisapp", 0).getBoolean("rated", false);
	}

	@Test
	public void withoutADrawingTheScreenFinishesAtOnce() {
		MainActivity.drawnBitmap = null;
		assertTrue(launch().isFinishing());
	}

	@Test
	public void showsTheDrawingRoundedAndATapFlipsShowResult() {
		OutputScreen screen = launch();
		ImageView result = (ImageView) screen.findViewById(R.id.resultview);
		Bitmap shown = ((BitmapDrawable) result.getDrawable()).getBitmap();
		assertNotSame(MainActivity.drawnBitmap, shown);
		assertEquals(60, shown.getWidth());
		assertEquals(40, shown.getHeight());
		long now = SystemClock.uptimeMillis();
		result.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Each ACTION_DOWN flips showResult, so it starts true: the first tap makes it false and
		// the second makes it true again.
		assertFalse(screen.showResult);
		result.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(screen.showResult);

		press(screen, R.id.moreapp);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void saveWritesOnePngOfTheDrawingOnlyWhenStorageIsMounted() {
		press(launch(), R.id.save);
		assertEquals("Please insert SD Card", ShadowToast.getTextOfLatestToast());
		// Robolectric's external storage is not mounted by default, so save shows a toast and
		// creates no folder.
		assertFalse(folder.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		OutputScreen screen = launch();
		press(screen, R.id.save);
		assertEquals("Image Saved to SD Card in Glow Draw Folder", ShadowToast.getTextOfLatestToast());
		press(screen, R.id.save);
		File[] saved = folder.listFiles();
		// After two saves there is still one file, named screen.fileName, so a screen reuses one
		// name and rewrites that file.
		assertEquals(1, saved.length);
		assertEquals(screen.fileName, saved[0].getName());
		assertEquals(60, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
	}

	@Test
	public void shareSendsTheSavedFileOnlyWhenStorageIsMounted() {
		OutputScreen unmounted = launch();
		press(unmounted, R.id.share);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save"));
		assertNull(shadowOf(unmounted).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		OutputScreen screen = launch();
		press(screen, R.id.share);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared file exists afterwards, so share saves the PNG before sending its file Uri.
		assertEquals(Uri.fromFile(new File(folder, screen.fileName)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(folder, screen.fileName).exists());
	}

	/** The second result, left by Back, asks for a rating; its button is pressed. */
	static OutputScreen secondResult(int button) {
		OutputScreen first = launch();
		// The first result counts 1 and retry finishes it; the second counts 2, and its Back shows
		// the prompt.
		press(first, R.id.retry);
		assertTrue(first.isFinishing());
		OutputScreen second = launch();
		second.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate This App", shadowOf(dialog).getTitle().toString());
		// The tests map the buttons as negative for the five-star rating, neutral for needs work
		// and positive for cancel.
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(second.isFinishing());
		return second;
	}

	@Test
	public void resultCountIsKeptInPrivatePreferencesThatNewerTargetsAllow() {
		// From Android 7 on, world-writable preferences throw a SecurityException.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		OutputScreen screen = launch();
		assertEquals(1, screen.resultCount);
		screen.markRated();
		assertTrue(rated(screen));
	}

	@Test
	public void rate5StarOpensTheMarketAndMarksRated() {
		OutputScreen second = secondResult(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Uri.parse("market://details?id=com.bravovia.draw.paint"),
				shadowOf(second).getNextStartedActivity().getData());
		assertTrue(rated(second));
	}

	@Test
	public void needWorkThanksAndMarksRated() {
		OutputScreen second = secondResult(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Thanks for your Feedback", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(second).getNextStartedActivity());
		assertTrue(rated(second));
	}

	@Test
	public void cancelLeavesItUnratedAndTheFourthResultJustFinishes() {
		OutputScreen second = secondResult(DialogInterface.BUTTON_POSITIVE);
		assertFalse(rated(second));
		// This is the third result's Back; the dialog taken after it is the latest so far.
		launch().onBackPressed();
		AlertDialog rateDialog = ShadowAlertDialog.getLatestAlertDialog();
		OutputScreen fourth = launch();
		fourth.onBackPressed();
		assertTrue(fourth.isFinishing());
		// The fourth Back finishes without opening a new dialog.
		assertEquals(rateDialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void onceRatedTheSecondResultJustFinishes() {
		OutputScreen first = launch();
		first.markRated();
		first.onBackPressed();
		OutputScreen second = launch();
		second.onBackPressed();
		assertTrue(second.isFinishing());
		// Once rated, no Back in this test opens a rating dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
