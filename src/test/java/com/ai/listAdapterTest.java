/*
 * Checks listAdapter under Robolectric: binding a row shows only the side it belongs to, with that
 * side's bubble colour, and reloading with the list the adapter already holds leaves one row.
 */
package com.ai;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class listAdapterTest {

	@Test
	public void leftAndRightRowsShowInTheirOwnViewsWithTheirColour() {
		listAdapter adapter = new listAdapter();
		adapter.setColorBubbleLeft("#f60000");
		adapter.setColorBubbleRight("#004cff");
		adapter.add(new String[] { "left", "hi", "text" });
		adapter.add(new String[] { "right", "ho", "text" });
		// One holder carries both the left and right layouts, so a single holder can be bound to
		// either row.
		listAdapter.viewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

		adapter.onBindViewHolder(holder, 0);
		assertEquals(View.VISIBLE, holder.layoutLeft.getVisibility());
		assertEquals(View.INVISIBLE, holder.layoutRight.getVisibility());
		assertEquals("hi", holder.textLeft.getText().toString());
		assertEquals(Color.parseColor("#f60000"), holder.textLeft.getCurrentTextColor());

		// the same holder, recycled for the right row
		adapter.onBindViewHolder(holder, 1);
		assertEquals(View.VISIBLE, holder.layoutRight.getVisibility());
		// Rebinding must hide the left layout again, or a recycled holder would show both bubbles.
		assertEquals(View.INVISIBLE, holder.layoutLeft.getVisibility());
		assertEquals("ho", holder.textRight.getText().toString());
		assertEquals(Color.parseColor("#004cff"), holder.textRight.getCurrentTextColor());
	}

	@Test
	public void reloadWithTheSameListKeepsIt() {
		ArrayList<String[]> rows = new ArrayList<>();
		rows.add(new String[] { "left", "hi", "text" });
		listAdapter adapter = new listAdapter();
		adapter.reload(rows);
		adapter.reload(rows);
		// Both the caller's list and the adapter keep one row after the repeated reload.
		assertEquals(1, rows.size());
		assertEquals(1, adapter.getItemCount());
	}
}
