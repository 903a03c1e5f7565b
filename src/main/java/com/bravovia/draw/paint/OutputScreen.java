/*
 * Shows the finished drawing with rounded corners and lets the user save it as a PNG, share it, or
 * leave through an ad or a rating prompt. onCreate bumps a persisted visit counter. Its parity
 * decides whether an interstitial is preloaded, and it also steers exitWithPrompt, which both back
 * and retry call. Save and share use one file name and the saved flag, so the bitmap is written at
 * most once per screen and share reuses that file. After each write the media scanner is told
 * about the file.
 */
package com.bravovia.draw.paint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.homesdk.iconad.IconAd;
import com.homesdk.interstitial.FullscreenAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OutputScreen extends WrapperActivity implements View.OnClickListener {
	ImageView resultView;
	/**
	 * Set once in onCreate from the current time, so save and share on one screen point at the
	 * same file.
	 */
	String fileName;
	boolean saved;
	int resultCount;
	FullscreenAd moreAppAd;
	final String folderPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/Glow Draw/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savefile);
		fileName = System.currentTimeMillis() + ".png";
		resultView = (ImageView) findViewById(R.id.resultview);
		ImageView iconView = (ImageView) findViewById(R.id.iconad);
		new IconAd(this, "YOUR_HOMESDK_APP_ID", iconView);
		moreAppAd = new FullscreenAd(this, "YOUR_HOMESDK_APP_ID",
				FullscreenAd.ADTYPE_MOREAPP);

		loadBannerAd();

		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION,
				MobileCore.AD_UNITS.OFFERWALL);

		// The drawing comes from MainActivity's static bitmap; with no bitmap the screen closes at
		// once and the rest of the setup is skipped.
		Bitmap rounded = roundCorners(MainActivity.drawnBitmap);
		if (rounded == null) {
			finish();
			return;
		}
		resultView.setImageBitmap(rounded);

		Button save = (Button) findViewById(R.id.save);
		Button share = (Button) findViewById(R.id.share);
		Button retry = (Button) findViewById(R.id.retry);
		Button moreApp = (Button) findViewById(R.id.moreapp);
		share.setOnClickListener(this);
		save.setOnClickListener(this);
		retry.setOnClickListener(this);
		moreApp.setOnClickListener(this);

		SharedPreferences pref = getSharedPreferences("ratethisapp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();

		// The count persists across visits and only grows here: the first result screen sees 1,
		// the second sees 2, and so on.
		int previousCount = pref.getInt("resultcount", 0);
		e.putInt("resultcount", ++previousCount);
		e.commit();
		resultCount = pref.getInt("resultcount", 0);
		Log.d("check", "result count " + resultCount);

		// Odd counts preload an interstitial now so that exitWithPrompt can show it on leaving; on
		// count 3 the ad loads, on count 4 it does not.
		if (resultCount % 2 == 1) {
			loadInterstitialAd();
		}

		resultView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each press toggles showResult, and only a press that turns it back to true
				// redraws the rounded image; returning false leaves the event unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showResult = !showResult;
					if (showResult)
						resultView.setImageBitmap(roundCorners(MainActivity.drawnBitmap));
				}
				return false;
			}
		});
		Toast.makeText(this, "Tap to Switch Photo ", Toast.LENGTH_LONG).show();
	}

	boolean showResult = true;

	/**
	 * Returns a same-size copy whose corners are cut to a 12 pixel radius, or null for a null
	 * input. An opaque rounded rectangle is painted first as a mask. SRC_IN then keeps source
	 * pixels only where that mask has alpha, so the corners stay transparent and the mask colour
	 * never shows.
	 */
	public static Bitmap roundCorners(Bitmap bmp){
		if(bmp==null) return null;
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(),
                        bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp
                        .getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 12;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);

        return output;
}

	CallbackResponse exitCallback = new CallbackResponse() {

		@Override
		public void onConfirmation(CallbackResponse.TYPE type) {
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		exitWithPrompt();
	}

	private boolean isRated() {
		SharedPreferences pref = getSharedPreferences("ratethisapp",
				Context.MODE_PRIVATE);
		return pref.getBoolean("rated", false);
	}

	final void markRated() {
		SharedPreferences pref = getSharedPreferences("ratethisapp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean("rated", true);
		e.commit();
	}

	/**
	 * Writes the bitmap as a PNG to the fixed folder, creating the folder if needed. It returns
	 * true only when compress reports success. Any exception gives false, and so does storage that
	 * is not mounted, which also shows a toast.
	 */
	private boolean saveBitmap(Bitmap bmp) {
		boolean out = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File folder = new File(folderPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// try-with-resources closes the stream even when compress throws.
			try (FileOutputStream stream = new FileOutputStream(folderPath
					+ fileName)) {
				out = bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				out = false;
			} catch (IOException e) {
				e.printStackTrace();
				out = false;
			} catch (Exception e) {
				e.printStackTrace();
				out = false;
			}
		} else {
			Toast.makeText(this, "Please insert SD Card", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return out;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// The saved flag skips writing the same file again when save is pressed twice or share
			// was used first.
			if (!saved) {
				saved = saveBitmap(MainActivity.drawnBitmap);
			}
			if (saved) {
				// Below API 19 this broadcast asks for a rescan of external storage.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				}

				// Registers the saved file with the media scanner
				new MediaScannerConnection.MediaScannerConnectionClient() {
					MediaScannerConnection msc;
					{
						msc = new MediaScannerConnection(
								getApplicationContext(), this);
						msc.connect();
					}

					@Override
					public void onMediaScannerConnected() {
						msc.scanFile(folderPath + fileName, "image/png");
					}

					@Override
					public void onScanCompleted(String path, Uri uri) {
						msc.disconnect();
					}
				};

				Toast.makeText(this,
						"Image Saved to SD Card in Glow Draw Folder",
						Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.share:
			if (!saved) {
				saved = saveBitmap(MainActivity.drawnBitmap);
			}
			// Sharing needs the file on disk, so a failed save stops here without opening the
			// chooser.
			if (!saved) {
				Toast.makeText(this,
						"Could not save to temporary location...\nPlease insert SD card",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Registers the saved file with the media scanner
			new MediaScannerConnection.MediaScannerConnectionClient() {
				MediaScannerConnection msc;
				{
					msc = new MediaScannerConnection(getApplicationContext(),
							this);
					msc.connect();
				}

				@Override
				public void onMediaScannerConnected() {
					msc.scanFile(folderPath + fileName, "image/png");
				}

				@Override
				public void onScanCompleted(String path, Uri uri) {
					msc.disconnect();
				}
			};

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("image/*");
			i.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(folderPath, fileName)));

			i.putExtra(Intent.EXTRA_SUBJECT, "Swapped Face");
			i.putExtra(Intent.EXTRA_TEXT, "");

			startActivity(Intent.createChooser(i, "Choose"));

			break;

		// Retry ends this screen the same way as the back key.
		case R.id.retry:
			exitWithPrompt();
			break;

		case R.id.moreapp:
			moreAppAd.showInterstitialAd();
			break;
		}

	}

	/**
	 * Chooses how to leave by the visit count. Odd counts show the preloaded interstitial if it is
	 * ready; otherwise they show the offer wall, which finishes the screen on confirmation. An
	 * unrated user on exactly count 2 gets the rating dialog, and every other case finishes
	 * directly. Since the count only grows, the dialog can come up only on the second result
	 * screen.
	 */
	private void exitWithPrompt() {
		Log.d("check", "is rated " + isRated());
		if (resultCount % 2 == 1) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
				finish();
			} else
				MobileCore.showOfferWall(this, new CallbackResponse() {

					@Override
					public void onConfirmation(CallbackResponse.TYPE type) {
						finish();
					}
				});
		} else if (!isRated() && resultCount == 2) {
			Log.d("check", "ShowRateOption");
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setIcon(R.drawable.icon);
			builder.setTitle("Rate This App");
			builder.setMessage("If you like the application please rate us 5 Star in the market")
					.setCancelable(false)
					.setNegativeButton("Rate 5 Star",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									// Opens the store page for this package, then closes the
									// dialog and the screen and records the rating so that isRated
									// turns true.
									Uri uri = Uri.parse("market://details?id="
											+ getPackageName());
									Intent intent = new Intent(
											Intent.ACTION_VIEW).setData(uri);
									startActivity(intent);

									dialog.cancel();
									finish();
									markRated();
								}
							})
					.setNeutralButton("Need Work",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									dialog.cancel();
									Toast.makeText(OutputScreen.this,
											"Thanks for your Feedback",
											Toast.LENGTH_SHORT).show();
									finish();
									markRated();
								}
							})
					.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									// Cancel closes without recording anything, so isRated stays
									// false.
									dialog.cancel();
									finish();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
		} else
			finish();
	}
}
