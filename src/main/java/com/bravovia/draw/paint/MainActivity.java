/*
 * Runs a drawing screen: toolbar buttons drive a Linedraw view, and brush, eraser and color
 * settings live in static fields that Linedraw and other classes can read. Almost every button
 * first switches erasing off, so the next stroke uses the brush. A background image comes from a
 * gallery pick or a camera capture, goes through AdjustActivity under CROP_IMAGE, and comes back
 * as a file path that is decoded into the view's background. The done button renders the view into
 * the public static drawnBitmap and only then starts OutputScreen.
 */
package com.bravovia.draw.paint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.io.File;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends Activity {

	Linedraw drawView;
	/**
	 * Starts as the glow-with-stroke brush and is changed only by the buttons in the brush dialog.
	 */
	public static int brushType = BrushRenderer.BRUSH_GLOW_WITH_STROKE;
	/**
	 * The default of 7 matches the lowest width the width seek bar can produce.
	 */
	static int brushWidth = 7;
	/**
	 * The default of 30 matches the eraser seek bar's starting progress.
	 */
	static int eraserSize = 30;
	static int brushColor = Color.YELLOW;
	static int backgroundColor = Color.BLACK;
	/**
	 * Null until the done dialog's OK button renders the view into it.
	 */
	public static Bitmap drawnBitmap;
	int screenWidth;
	int screenSize;
	/**
	 * Built in onCreateDialog for brush_id. Dialogs opened with showDialog are kept by the
	 * Activity, so normally it is built once per activity instance.
	 */
	Dialog brushDialog = null;
	/**
	 * Case 0 of the color dialog sets this to false and case 1 sets it back to true.
	 */
	public static boolean randomColors = true;
	public static boolean backgroundColorSet = false;

	/**
	 * The switch statements match the list index "which", so the order of these strings must stay
	 * in step with the case numbers.
	 */
	String brushColorOptions[] = { "Select Color", "Random Colors" };
	String backgroundOptions[] = { "Select Background Color", "Pick From Gallery",
			"Pick From Camera" };

	/**
	 * Passed to showDialog; onCreateDialog builds the brush dialog only for this id.
	 */
	static final int brush_id = 0;
	static final int bg_id = 1;
	/**
	 * These request codes route results in onActivityResult. PICK_FROM_GALLERY shares the value 1
	 * with bg_id, which is harmless because dialog ids and request codes are separate.
	 */
	static final int PICK_FROM_CAMERA = 2;
	static final int PICK_FROM_GALLERY = 1;
	static final int CROP_IMAGE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		drawView = (Linedraw) findViewById(R.id.view);
		final Button undo = (Button) findViewById(R.id.undo);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenSize = display.getWidth();
		final ToggleButton eraseToggle = (ToggleButton) findViewById(R.id.erase);
		eraseToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking the toggle sets up the eraser and redraws the view. Unchecking only
				// clears the flag, so no redraw is requested.
				if (eraseToggle.isChecked()) {
					Linedraw.isErasing = true;
					Linedraw.setupEraser();
					drawView.invalidate();
				} else {
					Linedraw.isErasing = false;
				}

			}
		});
		undo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The toggle and the static flag are reset together, so the button's look and
				// Linedraw's mode cannot disagree after an undo.
				eraseToggle.setChecked(false);
				Linedraw.isErasing = false;
				Log.i("see", "click for receive");
				drawView.undo();
				drawView.invalidate();

			}
		});
		final Button redo = (Button) findViewById(R.id.redo);
		redo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				eraseToggle.setChecked(false);
				Linedraw.isErasing = false;
				Log.i("see", "click for redo");
				drawView.redo();
				drawView.invalidate();

			}
		});

		Button background = (Button) findViewById(R.id.bg);
		background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				eraseToggle.setChecked(false);
				Linedraw.isErasing = false;
				AlertDialog.Builder alert = new AlertDialog.Builder(
						MainActivity.this);
				alert.setTitle("Select BackGround Options").setItems(backgroundOptions,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// "which" is the index into backgroundOptions: 0 picks a color, 1
								// opens the gallery, 2 starts the camera.
								switch (which) {

								case 0: {
									AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(
											MainActivity.this, backgroundColor,
											new AmbilWarnaDialog.OnAmbilWarnaListener() {

												@Override
												public void a(int color) {
													// The picked color is stored in the static field.
													// Both flags are raised so that Linedraw paints the
													// color instead of an image, and invalidate makes
													// the view redraw at once.
													backgroundColor = color;
													backgroundColorSet = true;
													Log.i("tag",
															"bg colorselected"
																	+ color);
													Linedraw.useBackgroundColor = true;
													drawView.invalidate();
													Log.i("tag",
															"bg color changed "
																	+ color);
												}
											});
									colorPicker.show();
									break;
								}
								case 1: {

									// ACTION_PICK on the external image store returns the chosen
									// image's URI to onActivityResult under PICK_FROM_GALLERY.
									Intent intent = new Intent(
											Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									startActivityForResult(intent,
											PICK_FROM_GALLERY);
									break;
								}
								case 2: {
									launchCamera();
									break;
								}
								}
							}
						});
				alert.show();
			}
		});

		Button color = (Button) findViewById(R.id.color);
		color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eraseToggle.setChecked(false);
				Linedraw.isErasing = false;
				Log.i("see", "click for color");
				AlertDialog.Builder alert = new AlertDialog.Builder(
						MainActivity.this);
				alert.setTitle("BRUSH COLOR OPTIONS").setItems(brushColorOptions,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// "which" indexes brushColorOptions.
								switch (which) {

								case 0: {
									AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(
											MainActivity.this, brushColor,
											new AmbilWarnaDialog.OnAmbilWarnaListener() {

												// Only the stored brush color changes here. Unlike
												// the background callback, no redraw is requested.
												@Override
												public void a(int color) {
													brushColor = color;
													Log.i("tag",
															"box color selected");
												}
											});
									// randomColors is turned off before the picker shows. If the
									// picker is cancelled, random colors stay off and brushColor
									// keeps its previous value.
									randomColors = false;
									dialog.dismiss();
									colorPicker.show();
									break;
								}
								case 1: {
									randomColors = true;
									Log.i("tag", "random color selected");
									dialog.dismiss();
									break;
								}
								}

							}
						});
				alert.show();
			}
		});

		Button brush = (Button) findViewById(R.id.brush);
		brush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eraseToggle.setChecked(false);
				Linedraw.isErasing = false;
				Log.i("see", "on buttonclick");
				showDialog(brush_id);
			}
		});

		Button refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Linedraw.isErasing = false;
				eraseToggle.setChecked(false);
				Log.i("tag", "on refresh call");
				AlertDialog customDialog = new AlertDialog.Builder(
						MainActivity.this).create();
				customDialog.setTitle("Refresh Content");
				customDialog
						.setMessage("Are You Sure You Want To Continue It Will Refresh Your Drawing??");
				// The dialog has only an OK button. Closing it any other way leaves the drawing
				// untouched.
				customDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								drawView.clear();
								drawView.invalidate();
							}
						});
				customDialog.show();
			}
		});
		Button done = (Button) findViewById(R.id.done1);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				eraseToggle.setChecked(false);
				Linedraw.isErasing = false;

				AlertDialog customDialog = new AlertDialog.Builder(
						MainActivity.this).create();
				customDialog.setTitle("Complete Drawing");
				customDialog
						.setMessage("Are You Sure,You Have Completed Your Drawing??");
				customDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// The bitmap takes the view's current size, at 4 bytes per pixel
								// for ARGB_8888. For example, a 1080 x 1500 view needs about 6.5
								// MB.
								drawnBitmap = Bitmap.createBitmap(
										drawView.getWidth(),
										drawView.getHeight(),
										Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas(drawnBitmap);
								// draw renders the whole view, background included, into
								// drawnBitmap before OutputScreen is started.
								drawView.draw(canvas);
								Intent intent = new Intent(MainActivity.this,
										OutputScreen.class);
								startActivity(intent);
							}
						});
				customDialog.show();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Set by launchCamera just before the camera starts. The camera branch of onActivityResult
	 * checks it to find the captured file.
	 */
	Uri imageUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		Log.d("Check", "requestCode " + requestCode + " resultCode "
				+ resultCode + " imageReturnedIntent " + imageReturnedIntent);
		switch (requestCode) {

		case PICK_FROM_GALLERY:
			// The crop step runs only when the user chose an image; a cancelled pick does nothing.
			if (resultCode == RESULT_OK && imageReturnedIntent != null) {
				startCropActivity(imageReturnedIntent, drawView.getWidth(),
						drawView.getHeight());
			}
			break;

		case PICK_FROM_CAMERA:
			if (resultCode == RESULT_OK) {
				// With no stored URI, the camera result's own intent data is used instead, if
				// there is any.
				if (imageUri == null) {
					Log.d("check", "imagechooser camera image url is null");

					if (imageReturnedIntent != null) {
						imageUri = imageReturnedIntent.getData();
						startCropActivity(imageReturnedIntent,
								drawView.getWidth(), drawView.getHeight());
					}

				} else {
					// The crop size equals the drawing view's current size, so the image fits the
					// canvas. It is passed as the outputX and outputY extras.
					int cropWidth = drawView.getWidth();
					int cropHeight = drawView.getHeight();
					Intent intent = new Intent(getApplicationContext(),
							AdjustActivity.class);
					intent.setData(imageUri);
					intent.putExtra("URI", imageUri.toString());
					intent.putExtra("outputX", cropWidth);
					intent.putExtra("outputY", cropHeight);
					Log.d("picstory", "imagechooser cropWidth " + cropWidth
							+ " cropHeight " + cropHeight);
					startActivityForResult(intent, CROP_IMAGE);
				}
			}
			break;

		case CROP_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				// The crop result carries a file path under the "data" extra. The image is decoded
				// only if that file exists.
				Bundle extras = imageReturnedIntent.getExtras();

				if (extras != null) {
					String path = extras.getString("data");
					File f = new File(path);
					Log.d("piceffect", "path  " + path);
					if (f.exists()) {
						Bitmap pic = BitmapFactory.decodeFile(path);
						// Clearing useBackgroundColor makes the view show the image rather than
						// backgroundColor.
						Linedraw.useBackgroundColor = false;
						drawView.setBackground(pic);
						drawView.invalidate();
					}
				}
			}
			break;
		}
	}

	private void startCropActivity(Intent data, int cropWidth, int cropHeight) {
		Intent intent = new Intent(getApplicationContext(),
				AdjustActivity.class);
		// Returns without starting AdjustActivity when the source intent has no URI.
		Uri finalUri = data.getData();
		if (finalUri == null)
			return;
		intent.setData(finalUri);
		intent.putExtra("URI", finalUri.toString());
		// All extras from the source intent are copied first. outputX and outputY are written
		// after them, so those two keys always hold the view size.
		intent.putExtras(data);
		intent.putExtra("outputX", cropWidth);
		intent.putExtra("outputY", cropHeight);
		Log.d("picstory", "imagechooser cropWidth " + cropWidth
				+ " cropHeight " + cropHeight);
		startActivityForResult(intent, CROP_IMAGE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only brush_id builds a dialog. Any other id returns whatever brushDialog holds, which is
		// null if it was never built.
		switch (id) {
		case brush_id:
			brushDialog = new Dialog(this);
			brushDialog.setContentView(R.layout.brushlayout);
			brushDialog.setCanceledOnTouchOutside(true);
			brushDialog.setCancelable(true);
			// Each of the seven brush buttons stores its brush type in the static brushType and
			// then closes the dialog.
			final Button simpleButton = (Button) brushDialog.findViewById(R.id.first);
			simpleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					brushType = BrushRenderer.BRUSH_SIMPLE;
					brushDialog.dismiss();
				}
			});
			final Button glowButton = (Button) brushDialog.findViewById(R.id.second);
			glowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					brushType = BrushRenderer.BRUSH_GLOW;
					brushDialog.dismiss();

				}
			});
			final Button glowWithStrokeButton = (Button) brushDialog.findViewById(R.id.third);
			glowWithStrokeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					brushType = BrushRenderer.BRUSH_GLOW_WITH_STROKE;
					brushDialog.dismiss();

				}
			});
			final Button dottedButton = (Button) brushDialog.findViewById(R.id.fourth);
			dottedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					brushType = BrushRenderer.BRUSH_DOTTED;
					brushDialog.dismiss();

				}
			});
			final Button shadedButton = (Button) brushDialog.findViewById(R.id.fifth);
			shadedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					brushType = BrushRenderer.BRUSH_SHADED;
					brushDialog.dismiss();
				}
			});
			final Button shadowButton = (Button) brushDialog.findViewById(R.id.sixth);
			shadowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					brushType = BrushRenderer.BRUSH_SHADOW;
					brushDialog.dismiss();
				}
			});
			final Button doubleLineButton = (Button) brushDialog.findViewById(R.id.seventh);
			doubleLineButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					brushType = BrushRenderer.BRUSH_DOUBLE_LINE;
					brushDialog.dismiss();
				}
			});
			SeekBar brushWidthBar = (SeekBar) brushDialog.findViewById(R.id.width);
			// setProgress is called before the listener is attached, so this starting value does
			// not reach brushWidth.
			brushWidthBar.setProgress(7);
			brushWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					// Progress below 7 yields 7. From 7 upward the progress is used directly.
					if (progress < 7) {

						brushWidth = 7;

					} else {
						brushWidth = progress;
					}
				}
			});

			SeekBar eraserSizeBar = (SeekBar) brushDialog
					.findViewById(R.id.erasersize);
			// As with the width bar, this starting progress is set before the listener exists.
			eraserSizeBar.setProgress(30);
			eraserSizeBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							// Progress below 10 is shifted up by 10; for example, 0 gives 10 and 9
							// gives 19. From 10 upward the progress is used directly, so sizes 10
							// to 19 can be reached two ways.
							if (progress < 10) {
								eraserSize = 10 + progress;

							} else {
								eraserSize = progress;
							}
						}
					});

			break;

		default:
			break;
		}
		return brushDialog;
	}

	/**
	 * Prepares a file path for the camera to write into and starts the capture under
	 * PICK_FROM_CAMERA.
	 */
	final void launchCamera() {
		// Take a picture
		Log.d("check", "Image clicking");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile;
		try {
			File storageDir = Environment.getExternalStorageDirectory();
			// A ".temp" folder under the external storage root. mkdir creates only this one level.
			storageDir = new File(storageDir.getAbsolutePath() + "/.temp/");
			if (!storageDir.exists())
				storageDir.mkdir();
			// createTempFile makes an empty file with a unique name. If that, or anything else in
			// this block, throws, the camera is not started.
			photoFile = File.createTempFile("picture", ".jpg", storageDir);
		} catch (Exception e) {
			Log.e("tag", "Can't create file to take picture!");
			return;
		}

		// The URI is taken before the file is deleted. The path stays valid as the place where the
		// camera writes its picture.
		imageUri = Uri.fromFile(photoFile);
		photoFile.delete();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

}
