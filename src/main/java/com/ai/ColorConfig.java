/*
 * Maps colour names to theme style ids and to colour code strings, and colour code strings back to
 * names. Matching is exact and case-sensitive, so "Blue" or "#28c0c6" count as unknown.
 */
package com.ai;

public class ColorConfig {
	
	// return id from text
	public int getTheme(String colorText) {

		// return theme id
		int theme = R.style.AppTheme;
		// An unknown non-empty name ends as 0 instead of a style id, while an empty name gives the
		// default AppTheme.
		if (colorText.equals("normal")) theme = R.style.AppTheme;
		else if (colorText.equals("blue")) theme = R.style.AppThemeBlue;
		else if (colorText.equals("black")) theme = R.style.AppThemeBlack;
		else if (colorText.equals("lightblue")) theme = R.style.AppThemeLightBlue;
		else if (colorText.equals("green")) theme = R.style.AppThemeGreen;
		else if (colorText.equals("red")) theme = R.style.AppThemeRed;
		else if (colorText.equals("yellow")) theme = R.style.AppThemeYellow;
		else if (colorText.equals("") || colorText.length() == 0 || colorText.equals(null)) theme = R.style.AppTheme;
		else theme = 0;
		return theme;
	}
	
	// return text from color
	public String getColorText(String colorCode) {
		
		// return theme name
		String color = "";
		// Any code outside the seven listed ones, including one that differs only in letter case,
		// gives "".
		if (colorCode.equals("#28C0C6")) color = "normal";
		else if (colorCode.equals("#004cff")) color = "blue";
		else if (colorCode.equals("#171717")) color = "black";
		else if (colorCode.equals("#00C0FF")) color = "lightblue";
		else if (colorCode.equals("#1aff00")) color = "green";
		else if (colorCode.equals("#f60000")) color = "red";
		else if (colorCode.equals("#fbef00")) color = "yellow";
		else if (colorCode.equals("") || colorCode.length() == 0 || colorCode.equals(null)) color = "";
		else color = "";
		return color;
	}

	// return color from text
	public String getColorCode(String colorText) {
		
		// return theme color
		String color = "";
		// Reverse of getColorText for the seven names; any other name gives "", which callers use
		// as "no colour set".
		if (colorText.equals("normal")) color = "#28C0C6";
		else if (colorText.equals("blue")) color = "#004cff";
		else if (colorText.equals("black")) color = "#171717";
		else if (colorText.equals("lightblue")) color = "#00C0FF";
		else if (colorText.equals("green")) color = "#1aff00";
		else if (colorText.equals("red")) color = "#f60000";
		else if (colorText.equals("yellow")) color = "#fbef00";
		else if (colorText.equals("") || colorText.length() == 0 || colorText.equals(null)) color = "";
		else color = "";
		return color;
	}
}
