/*
 * Drives the launched activity under Robolectric: helpers type into the message field, press send,
 * advance the paused main looper until the reply is typed out, and read rows back from the chat
 * list's adapter as "side: text". The tests cover replies, learning, placeholders, the saved
 * colour and notification, speech input, the Define dialog, export and import, and keeping learned
 * answers over a relaunch.
 */
package com.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The chat jobs, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void launch() {
		// setup() runs create, start and resume, so the chat fragment and options menu exist
		// before the 1 s idle runs whatever startup posted.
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
		// Idling only moves the fake clock, so 20 s costs no real time; it has to outlast the
		// typed-out reply before a row is read.
		idle(20000);
	}

	private listAdapter rows() {
		return (listAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
	}

	private String row(int position) {
		String[] row = rows().getItem(position);
		// A row is a string array: side first, "left" for the bot and "right" for the user, then
		// the text.
		return row[0] + ": " + row[1];
	}

	private String lastRow() {
		return row(rows().getItemCount() - 1);
	}

	private void menu(String title) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int item = 0; item < menu.size(); item++)
			if (menu.getItem(item).getTitle().toString().equals(title))
				menu.performIdentifierAction(menu.getItem(item).getItemId(), 0);
		// Lets a dialog opened by the item, or work it posted, run before the test goes on.
		idle(100);
	}

	@Test
	public void chat() {
		launch();
		say("what time is it");
		assertEquals(2, rows().getItemCount());
		assertEquals("right: what time is it", row(0));
		assertTrue(lastRow(), lastRow().matches("left: It is \\d\\d:\\d\\d:\\d\\d\\."));
		say("   ");
		// A line of spaces adds no row.
		assertEquals(2, rows().getItemCount());
	}

	@Test
	public void learning() {
		launch();
		say("what is your name");
		// An unknown line makes the bot ask; the next line is its answer, where "::" splits
		// alternatives and either may be picked.
		assertEquals("left: What should I answer to this:\n„what is your name“", lastRow());
		say("Ai::Bot");
		assertEquals("left: Ok", lastRow());
		say("what is your name");
		assertTrue(lastRow(), Arrays.asList("left: Ai", "left: Bot").contains(lastRow()));
	}

	@Test
	public void wildcards() {
		// Registered before launch so &email& has an account name to fill in.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "mail"));
		launch();
		say("who am i");
		say("You are &email& on &date&");
		say("who am i");
		// &date& becomes today's date in day.month.year form.
		assertEquals("left: You are me@example.com on " + new SimpleDateFormat("dd.MM.yyyy").format(new Date()), lastRow());
	}

	@Test
	public void colourNotificationAndBubble() {
		// Saved before launch because MainActivity picks the theme in onCreate, before
		// super.onCreate.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("color", "red").commit();
		launch();
		TypedValue primary = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
		assertEquals(Color.parseColor("#f60000"), primary.data);

		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Ai is running", notification.extras.getString(Notification.EXTRA_TITLE));

		say("hello");
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Position 1 is the bot's reply, whose left bubble takes the theme colour too.
		TextView bubble = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textViewLeft);
		assertEquals(Color.parseColor("#f60000"), bubble.getCurrentTextColor());
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hello, nice to meet you!", shadowOf(message).getMessage().toString());

		controller.pause().stop().destroy();
		// Destroying the activity has to remove the notification again.
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void speech() {
		launch();
		activity.findViewById(R.id.send).performLongClick();
		Intent recognize = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
		Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("hello", "hollow")));
		// Only the first recognition result becomes the user's line.
		shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, spoken);
		idle(20000);
		assertEquals("right: hello", row(0));
		assertEquals("left: Hello, nice to meet you!", lastRow());
	}

	@Test
	public void define() {
		launch();
		// Its export text is kept to prove that a question without an answer changes nothing.
		ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().getFragments().get(0);
		String knowledge = chat.ai.exportText();
		menu("Define");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editQuestion)).setText("what is your name");
		dialog.findViewById(R.id.addQuestion).performClick();
		dialog.findViewById(R.id.finish).performClick();
		// Without an answer, finish keeps the dialog open.
		assertTrue(dialog.isShowing());
		assertEquals(knowledge, chat.ai.exportText());

		((EditText) dialog.findViewById(R.id.editResult)).setText("Ai");
		dialog.findViewById(R.id.addResult).performClick();
		dialog.findViewById(R.id.finish).performClick();
		assertFalse(dialog.isShowing());
		say("what is your name");
		assertEquals("left: Ai", lastRow());
	}

	@Test
	public void exportAndImport() {
		launch();
		say("what is your name");
		say("Ai");
		menu("Export");
		controller.pause().stop().destroy();

		// the knowledge is changed back to the bundled one
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove("ai").commit();
		launch();
		// Import must restore the learned answer, since the saved knowledge was removed before
		// launch.
		menu("Import");
		say("what is your name");
		assertEquals("left: Ai", lastRow());
	}

	@Test
	public void keepsWhatWasLearned() {
		launch();
		say("what is your name");
		say("Ai");
		// No import here: learned answers must survive the relaunch through what the app saves.
		controller.pause().stop().destroy();
		launch();
		say("what is your name");
		assertEquals("left: Ai", lastRow());
	}
}
