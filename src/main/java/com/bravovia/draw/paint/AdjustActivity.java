package com.bravovia.draw.paint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crop screen. It reads the picture behind the intent's Uri, scales it to cover outputX by outputY,
 * cuts out the centre at exactly that size and returns the path of a PNG of it under "data".
 * A Uri that can't be read as a picture gives RESULT_CANCELED.
 */
public class AdjustActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int outputX = getIntent().getIntExtra("outputX", 0);
		int outputY = getIntent().getIntExtra("outputY", 0);
		setResult(RESULT_CANCELED);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			Bitmap picture = BitmapFactory.decodeStream(in);
			in.close();
			if (picture != null) {
				float scale = Math.max((float) outputX / picture.getWidth(),
						(float) outputY / picture.getHeight());
				Bitmap scaled = Bitmap.createScaledBitmap(picture,
						Math.max(outputX, Math.round(picture.getWidth() * scale)),
						Math.max(outputY, Math.round(picture.getHeight() * scale)), true);
				Bitmap cropped = Bitmap.createBitmap(scaled, (scaled.getWidth() - outputX) / 2,
						(scaled.getHeight() - outputY) / 2, outputX, outputY);
				File file = new File(getCacheDir(), "crop.png");
				FileOutputStream out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("data", file.getPath()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}
}
