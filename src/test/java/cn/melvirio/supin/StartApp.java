package cn.melvirio.supin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the replacement server, then the launcher activity; prints the main screen's visible
 * texts and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		MainActivity main = AppRun.launch();
		ListView list = (ListView) main.findViewById(R.id.listview);
		AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10);
		View v = main.getWindow().getDecorView();
		System.out.println("Main screen: " + String.join(" | ", AppRun.texts(v)));
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("Picture: target/start.png");
	}
}
