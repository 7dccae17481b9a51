/*
 * Starts the app under Robolectric up to its first screen, prints every visible non-empty text in
 * that screen's view tree, and writes a picture of the window to a PNG file.
 */
package com.dorralio.keychain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, as the README says: from StartActivity to the main screen,
 * whose visible texts it prints and whose picture it writes to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void run() throws Exception {
		// App.start idles until StateActivity opens its first screen and returns it already set
		// up, so the views are laid out.
		Activity screen = App.start().screen.get();
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(root);
		// Native graphics mode makes draw produce real pixels. The size comes from the decor
		// view's completed layout.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/main-screen.png");
	}

	private void print(View view) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Buttons are TextViews too, so their labels print as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
