package com.dordatia.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordatia.android.activities.MainActivity;
import com.dordatia.android.datamodels.node;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app in its host until the main screen shows, prints the screen's
 * title and rows and saves target/start-screen.png. Not one of the tests (mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost.install();
		MainActivity main = AppHost.startApp();
		ListView list = (ListView) main.findViewById(R.id.listView);
		AppHost.waitFor("Top Stories", () -> list.getAdapter() != null && list.getCount() > 1);
		System.out.println("Screen: " + ((TextView) main.findViewById(R.id.titlebar)).getText());
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof node)
				System.out.println("  " + (((node) item).isHeader ? "-- Other Headlines --" : ((node) item).title));
		}
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start-screen.png");
	}
}
