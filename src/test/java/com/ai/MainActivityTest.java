package com.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

/** The chat jobs, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(1000);
	}

	private void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// types a line, presses send and waits until the reply is typed out
	private void say(String line) {
		((EditText) activity.findViewById(R.id.text)).setText(line);
		activity.findViewById(R.id.send).performClick();
		idle(20000);
	}

	private listAdapter rows() {
		return (listAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
	}

	private String row(int position) {
		String[] row = rows().getItem(position);
		return row[0] + ": " + row[1];
	}

	private String lastRow() {
		return row(rows().getItemCount() - 1);
	}

	@Test
	public void chat() {
		launch();
		say("what time is it");
		assertEquals(2, rows().getItemCount());
		assertEquals("right: what time is it", row(0));
		assertTrue(lastRow(), lastRow().matches("left: It is \\d\\d:\\d\\d:\\d\\d\\."));
		say("   ");
		assertEquals(2, rows().getItemCount());
	}

	@Test
	public void learning() {
		launch();
		say("what is your name");
		assertEquals("left: What should I answer to this:\n„what is your name“", lastRow());
		say("Ai::Bot");
		assertEquals("left: Ok", lastRow());
		say("what is your name");
		assertTrue(lastRow(), Arrays.asList("left: Ai", "left: Bot").contains(lastRow()));
	}

	@Test
	public void wildcards() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "mail"));
		launch();
		say("who am i");
		say("You are &email& on &date&");
		say("who am i");
		assertEquals("left: You are me@example.com on " + new SimpleDateFormat("dd.MM.yyyy").format(new Date()), lastRow());
	}

	@Test
	public void colourNotificationAndBubble() {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("color", "red").commit();
		launch();
		TypedValue primary = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
		assertEquals(Color.parseColor("#f60000"), primary.data);

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Ai is running", notification.extras.getString(Notification.EXTRA_TITLE));

		say("hello");
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		TextView bubble = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textViewLeft);
		assertEquals(Color.parseColor("#f60000"), bubble.getCurrentTextColor());
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hello, nice to meet you!", shadowOf(message).getMessage().toString());

		controller.pause().stop().destroy();
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}
}
