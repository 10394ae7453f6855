/*
 * Checks ColorConfig's lookups from colour name to theme style and hex code, and from code back to
 * name, against one table, then pins the results for empty and unknown keys.
 */
package com.ai;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorConfigTest {

	private final ColorConfig color = new ColorConfig();

	@Test
	public void namesMapToThemesAndCodesAndBack() {
		String[] names = { "normal", "blue", "black", "lightblue", "green", "red", "yellow" };
		int[] themes = { R.style.AppTheme, R.style.AppThemeBlue, R.style.AppThemeBlack, R.style.AppThemeLightBlue,
				R.style.AppThemeGreen, R.style.AppThemeRed, R.style.AppThemeYellow };
		String[] codes = { "#28C0C6", "#004cff", "#171717", "#00C0FF", "#1aff00", "#f60000", "#fbef00" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], themes[i], color.getTheme(names[i]));
			assertEquals(names[i], codes[i], color.getColorCode(names[i]));
			assertEquals(names[i], color.getColorText(codes[i]));
		}
	}

	@Test
	public void emptyAndUnknownNames() {
		// An empty name, which is what MainActivity reads when no colour is saved, gets the
		// default theme, whereas an unknown name gets 0.
		assertEquals(R.style.AppTheme, color.getTheme(""));
		assertEquals("", color.getColorCode(""));
		assertEquals("", color.getColorText(""));
		assertEquals(0, color.getTheme("purple"));
		assertEquals("", color.getColorCode("purple"));
		// Code lookup is case-sensitive: the lowercase form of the first code maps to no name.
		assertEquals("", color.getColorText("#28c0c6"));
	}
}
