package com.bravovia.draw.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The app's start: runs the launcher screen, Welcome, in Robolectric and writes its window to
 * target/welcome.png. Run with mvn -B test -Dtest=Launch (plain mvn test leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		View window = Robolectric.buildActivity(Welcome.class).setup().get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/welcome.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
