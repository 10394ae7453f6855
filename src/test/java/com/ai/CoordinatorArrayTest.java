/*
 * Drives CoordinatorArray on Robolectric's paused main looper, moving the clock by hand. One item
 * going from 0 to 10 must give start, then updates whose values never fall and end near 10, then
 * finish.
 */
package com.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoordinatorArrayTest {

	@Test
	public void startValuesAndFinishInOrderAfterTheDelay() {
		final List<String> events = new ArrayList<>();
		final List<Float> values = new ArrayList<>();
		CoordinatorArray coordinator = new CoordinatorArray();
		// With these times nothing may fire in the first 40 ms, yet 240 ms in all must reach the
		// end.
		coordinator.setTime(100, 50);
		coordinator.addItem("x", 0, 10);
		coordinator.setUpdateListener(new CoordinatorArray.OnUpdate() {
			@Override
			public void onStart() {
				events.add("start");
			}

			@Override
			public void onUpdate(HashMap<Object, Float> pos) {
				events.add("update");
				values.add(pos.get("x"));
			}

			@Override
			public void onFinish() {
				events.add("finish");
			}
		});
		coordinator.commit();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		assertTrue(events.isEmpty());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("start", events.get(0));
		assertEquals("finish", events.get(events.size() - 1));
		// Every event between start and finish is an update.
		assertEquals(values.size(), events.size() - 2);
		assertTrue(values.get(0) < 1);
		for (int i = 1; i < values.size(); i++)
			assertTrue(values.get(i) >= values.get(i - 1));
		// The last value need only be within 0.5 of 10.
		assertEquals(10, values.get(values.size() - 1), 0.5f);
	}
}
