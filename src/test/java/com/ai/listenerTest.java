/*
 * Checks that listener delivers each startEvent value to every registered listener, in
 * registration order, finishing one event before the next.
 */
package com.ai;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class listenerTest {

	@Test
	public void everyListenerGetsEachEventInOrder() {
		final List<String> events = new ArrayList<>();
		listener listener = new listener();
		listener.setEventListener(value -> events.add("first " + value));
		listener.setEventListener(value -> events.add("second " + value));
		listener.startEvent(1);
		listener.startEvent(2);
		assertEquals(Arrays.asList("first 1", "second 1", "first 2", "second 2"), events);
	}
}
