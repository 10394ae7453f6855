package com.ai;

import android.os.Handler;

/**
 * Typewriter: after the start delay it shows one more character of the text each interval through
 * onUpdate, and ends with onFinish and the whole text. The steps run on the main thread.
 */
public class Writer {

	private OnUpdate update;
	private int timeStart = 0;
	private int interval = 50;

	// set time until the first character
	public void setTimeUntilStart(int time) {
		if (time > 0)
			timeStart = time;
	}

	// set time between characters
	public void setIntervall(int time) {
		if (time > 0)
			interval = time;
	}

	// listen this writer
	public void setUpdateListener(OnUpdate listener) {
		update = listener;
	}

	// start typing
	public void execute(final String text) {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			int length = 0;

			@Override
			public void run() {
				length++;
				if (length < text.length()) {
					update.onUpdate(text.substring(0, length));
					handler.postDelayed(this, interval);
				} else
					update.onFinish(text);
			}
		}, timeStart);
	}

	// update listener
	public interface OnUpdate {
		void onUpdate(String text);
		void onFinish(String text);
	}
}
