package com.ai;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the text of a tapped chat bubble in a dialog.
 */
public class Message {

	AlertDialog.Builder builder;

	public Message(Context context, String text) {
		builder = new AlertDialog.Builder(context).setMessage(text);
	}

	// show dialog
	public void show() {
		builder.show();
	}
}
