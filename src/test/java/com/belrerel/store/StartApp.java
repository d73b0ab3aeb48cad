package com.belrerel.store;

import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.belrerel.store.ui.activity.MainActivity;
import com.belrerel.store212.R;

/**
 * The app's start (not part of the test run): the stub server up, the launcher created and resumed,
 * its entries printed and its screen saved to target/launcher.png.
 * mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StoreTestCase {

	@Test
	public void start() throws Exception {
		System.out.println("stub server: " + server.url());
		MainActivity main = open(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.main_list);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("entry " + (i + 1) + ": " + list.getItemAtPosition(i));
		}
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/launcher.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved: target/launcher.png");
	}
}
