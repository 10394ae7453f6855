package com.ai;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher activity: applies the saved colour theme, shows the chat screen and the running
 * notification while it lives.
 */
public class MainActivity extends AppCompatActivity {

	AppNotification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(new ColorConfig().getTheme(getSharedPreferences("config", MODE_PRIVATE).getString("color", "")));
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChatFragment()).commit();
		notification = new AppNotification(this);
	}

	@Override
	protected void onDestroy() {
		notification.hide();
		super.onDestroy();
	}
}
