package com.ai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app under Robolectric, the stand-in for the device. It launches the
 * launcher activity, types each line of -Dchat (lines split by "|") into the message field and
 * presses send, waits until the reply is typed out, prints the chat rows and saves the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ai");
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		idle(1000);

		EditText text = activity.findViewById(R.id.text);
		RecyclerView rows = activity.findViewById(R.id.recycler_view);
		listAdapter adapter = (listAdapter) rows.getAdapter();
		for (String line : System.getProperty("chat", "hello").split("\\|")) {
			text.setText(line);
			idle(500);
			activity.findViewById(R.id.send).performClick();
			// wait until the reply is typed out, 10 minutes at most
			for (int wait = 0; wait < 6000; wait++) {
				String[] last = adapter.getItem(adapter.getItemCount() - 1);
				if (last[0].equals("left") && last[1].length() > 0 && !last[1].endsWith("..."))
					break;
				idle(100);
			}
		}
		idle(1000);

		for (int row = 0; row < adapter.getItemCount(); row++)
			System.out.println(adapter.getItem(row)[0] + ": " + adapter.getItem(row)[1]);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
