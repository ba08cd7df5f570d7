/*
 * Launches the app as the phone does, at a fixed portrait screen size, and saves pictures of the
 * main screen and of the latest dialog, printing where each went. png draws a view into a bitmap
 * of the view's own size and writes it out as PNG.
 */
package com.music.equalizer.booster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * README's start: the phone's part (Phone.launch), then what the screen shows, the main screen and
 * the dialog on top of it, written to PNG files under target/. The plain test run does not pick
 * this class up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-hdpi")
public class StartApp {

	@Test
	public void start() throws IOException {
		MainActivity activity = Phone.launch().get();
		System.out.println("Main screen: " + png(activity.getWindow().getDecorView(), "main-screen"));
		System.out.println("Dialog: " + png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog"));
	}

	static String png(View view, String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws FileNotFoundException;
		// the quality of 100 is ignored because PNG is lossless.
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
