package com.ai;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Precomputes a position table for every key, then replays it to the listeners on each timer tick
 * after the start delay.
 */
public class CoordinatorArray {

	private ArrayList<OnUpdate> updateList = new ArrayList<>();
	private ArrayList<Float> posStart = new ArrayList<>();
	private ArrayList<Float> posEnd = new ArrayList<>();
	private ArrayList<Object> keys = new ArrayList<>();
	private int timerDuration = 1000;
	private int timeStart = 0;
	/**
	 * There is no setter for this, so frames are always 1 ms apart.
	 */
	private int interval = 1;

	// listen this coordinator array
	public void setUpdateListener(OnUpdate listener) {
		// Listeners accumulate and are called in the order they were added.
		updateList.add(listener);
	}

	// add coordinator array
	public void addItem(Object key, float start, float end) {

		// add position to array list
		int newPos = keys.size();
		if (key != null) {
			// Null keys are skipped, which keeps keys, posStart and posEnd aligned by index.
			keys.add(newPos, key);
			posStart.add(newPos, start);
			posEnd.add(newPos, end);
		}
	}

	// set main timer
	public void setDuration(int duration) {
		if (duration > 0)
			timerDuration = duration;
	}

	// set time until main timer starts
	public void setTimeUntilStart(int time) {
		if (time > 0)
			timeStart = time;
	}
	
	// set main timer and time until start
	public void setTime(int duration, int timeUntilStart) {
		if (duration > 0)
			timerDuration = duration;
		if (timeUntilStart > 0)
			timeStart = timeUntilStart;
	}

	// start animation
	public void commit() {

		// prepare timing array
		// to get the intervals
		final ArrayList<HashMap<Object, Float>> positionList = new ArrayList<>();
		// Frame count is duration / interval, for example 150 ms / 1 = 150 frames.
		final float items = timerDuration / interval;
		for (int add = 0; add < items; add++) {

			// add all positions of item
			HashMap<Object, Float> item = new HashMap<>();
			positionList.add(item);
		}

		// seperate each step
		for (int repeat = 0; repeat < keys.size(); repeat++) {

			// seperate position
			float positionStart = posStart.get(repeat);
			float positionEnd = posEnd.get(repeat);
			float distance = positionEnd - positionStart;
			// Change per millisecond. For 0 to 1 over 150 ms, frame 0 already holds 1/150 and
			// frame 149 holds about 1.
			float distancePart = distance / timerDuration;
			float steps = timerDuration / interval;
			float position = positionStart;
			for (int part = 0; part < steps; part++) {

				// add distance
				// and set position for this interval
				position += interval * distancePart;
				HashMap<Object, Float> item = positionList.get(part);
				item.put(keys.get(repeat), position);
				positionList.set(part, item);
			}
		}

		// start animation
		new CountDownTimer(timeStart, 1) {

			@Override
			public void onFinish() {
				
				// animate now
				startCoordinator();
				new CountDownTimer(timerDuration, interval) {

					@Override
					public void onFinish() {
						finishCoordinator();
					}

					@Override
					public void onTick(long millisUntilFinished) {
						// update values
						int frame = (timerDuration - (int) millisUntilFinished) / (timerDuration / positionList.size());
						updateCoordinator(positionList.get(frame));
					}
				}.start();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// do nothing
			}
		}.start();
	}
	
	// start commit
	private void startCoordinator() {

		// update listener array
		for (OnUpdate item : updateList) {
			item.onStart();
		}
	}

	// update commit
	private void updateCoordinator(HashMap<Object, Float> pos) {

		// update listener array
		for (OnUpdate item : updateList) {
			item.onUpdate(pos);
		}
	}

	// finish commit
	private void finishCoordinator() {

		// update listener array
		for (OnUpdate item : updateList) {
			item.onFinish();
		}
	}

	// update listener
	public interface OnUpdate {
		void onStart();
		void onUpdate(HashMap<Object, Float> pos);
		void onFinish();
	}
}
