/*
 * Tests the ai matcher on the plain JVM. Knowledge text holds entries split by "//", each made of
 * "kind::value" conditions and results joined by "=="; a test imports such text and checks the
 * reply send gives, or the question asking what to answer, quoting the line.
 */
package com.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class aiTest {

	/**
	 * Start of the ask-for-answer reply; tests append the user's line and a closing quote.
	 */
	private static final String QUESTION = "What shoud I answer to this:\n„";

	private ai bot(String knowledge) {
		ai bot = new ai();
		bot.importText(knowledge);
		return bot;
	}

	private ArrayList<String> list(String... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	@Test
	public void newContainsMatchesWholeWordsAndSimilarWords() {
		assertEquals("hi", bot("new-contains::Hello==result::hi").send("well HELLO there"));
		// one letter more, one letter changed: 80% of the letters line up
		assertEquals("hi", bot("new-contains::helo==result::hi").send("say hello"));
		assertEquals("hi", bot("new-contains::hello==result::hi").send("hallo"));
		// 40% line up
		assertEquals(QUESTION + "hero“", bot("new-contains::hello==result::hi").send("hero"));
	}

	@Test
	public void wordCounts() {
		String length = "new-length::3==result::three";
		assertEquals("three", bot(length).send("a b c"));
		// new-length needs the exact word count, while new-length-ignore with 2 still accepts
		// three words but not four.
		assertEquals(QUESTION + "a b“", bot(length).send("a b"));
		String ignore = "new-length-ignore::2==result::two";
		assertEquals("two", bot(ignore).send("a b c"));
		assertEquals(QUESTION + "a b c d“", bot(ignore).send("a b c d"));
	}

	@Test
	public void oldEntriesReadThePreviousMessage() {
		String knowledge = "new-contains::ping==result::pong"
				+ "//old-contains::ping==new-contains::again==result::after ping"
				+ "//new-contains::hi==result::hello"
				+ "//old-is::hi there==new-contains::again==result::after hi";
		ai bot = bot(knowledge);
		// old-* conditions look at the previous line, so "again" gets different replies after ping
		// and after hi, and none on a fresh bot.
		assertEquals("pong", bot.send("ping"));
		assertEquals("after ping", bot.send("again"));
		// old-is ignores case: its lowercase value matches "Hi there".
		assertEquals("hello", bot.send("Hi there"));
		assertEquals("after hi", bot.send("again"));
		assertEquals(QUESTION + "again“", bot(knowledge).send("again"));
	}

	@Test
	public void groupFiresAboveEightyPercentOrOnNewIs() {
		String knowledge = "new-is::good morning==new-contains::good==new-contains::morning"
				+ "==new-contains::sunshine==new-contains::today==result::morning!";
		// 4 of 5 conditions: 80%
		assertEquals(QUESTION + "good morning sunshine today“", bot(knowledge).send("good morning sunshine today"));
		// 3 of 5, one of them new-is
		assertEquals("morning!", bot(knowledge).send("Good Morning"));
	}

	@Test
	public void resultsOfAllFiringGroupsArePooled() {
		ai bot = bot("new-contains::hi==result::a//new-contains::hi==result::b==result::c");
		Set<String> replies = new HashSet<>();
		for (int i = 0; i < 200; i++)
			replies.add(bot.send("hi"));
		// 200 sends make it near-certain that every pooled result appears.
		assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), replies);
	}

	@Test
	public void anEmptyBotAsksBeforeItLearns() {
		ai bot = new ai();
		assertEquals(QUESTION + "hi“", bot.send("hi"));
		// The line after the question is stored as the answer and acknowledged.
		assertEquals("Ok", bot.send("hello"));
		assertEquals("hello", bot.send("hi"));
		assertEquals(QUESTION + "bye“", bot.send("bye"));
	}

	@Test
	public void autoCompletListFlags() {
		ai bot = new ai();
		bot.autoCompletList(list("how are you"), list("fine"), list(), true, true);
		bot.autoCompletList(list("hi"), list("hey", "yo"), list("bye"), true, false);
		bot.autoCompletList(list("how are you"), list("fine"), list(), false, false);
		// The first flag adds new-length and the second new-is; words always become new-contains,
		// and the third list becomes old-contains after the results.
		assertEquals("new-is::how are you==new-contains::how==new-contains::are==new-contains::you==new-length::3==result::fine"
				+ "//new-contains::hi==new-length::1==result::hey==result::yo==old-contains::bye"
				+ "//new-contains::how==new-contains::are==new-contains::you==result::fine", bot.exportText());
	}

	@Test
	public void exportImportRoundTrip() {
		ai bot = new ai();
		bot.autoCompletList(list("how are you"), list("fine"), list("hi"), true, true);
		bot.autoCompletList(list("poem"), list("roses\nare red"), list(), false, false);
		String text = bot.exportText();
		// Export stays on one line even with a newline in an answer, and import gives the newline
		// back.
		assertTrue(text, !text.contains("\n"));

		ai copy = bot(text);
		assertEquals(text, copy.exportText());
		assertEquals("roses\nare red", copy.send("poem"));
	}
}
