/*
 * Runs the chat screen: start() fills the ai object with saved texts and data, from preferences or
 * else from the bundled asset, then wires up the message list, the input field and the send
 * button. A typed or spoken message is added as a right-hand row, its reply from ai.send goes
 * through compileText, and a Writer fills an empty left-hand row step by step. The showSend flag
 * and the saved button scale are shared by animate, showSend and hideSend to keep the button's
 * state and animation in step. onPause stores the exported data, and the menu exports it to or
 * imports it from a file.
 */
package com.ai;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ChatFragment extends Fragment {

	ai ai;
	/**
	 * Default export/import location; start() replaces it with the saved "path" preference when
	 * one exists.
	 */
	File file = new File(Environment.getExternalStorageDirectory(), "ai.txt");
	listAdapter adapter;
	RecyclerView recyclerView;
	EditText text;
	FloatingActionButton send;
	/**
	 * Filled by animate() with the button's layout scale and used as the target when the button is
	 * shown again and the start point when it is hidden.
	 */
	float sendScaleX = 0.0f;
	float sendScaleY = 0.0f;
	/**
	 * Starts false and is set true by animate(), so showSend() only animates while this is false
	 * and hideSend() only while it is true.
	 */
	boolean showSend = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat, container, false);
		// Without this the fragment's onCreateOptionsMenu would not be called.
		setHasOptionsMenu(true);
		start(view);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, 1, 1, "Define");
		menu.add(Menu.NONE, 2, 2, "Export");
		menu.add(Menu.NONE, 3, 3, "Import");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids 1 to 3 match the ids given to the items in onCreateOptionsMenu.
		if (item.getItemId() == 1)
			addDialog(getActivity());
		else if (item.getItemId() == 2)
			saveFile(file, ai.exportText());
		else if (item.getItemId() == 3)
			ai.importText(readFile(file));
		return true;
	}

	// answer of the speech input started by promptSpeechInput
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 222 is the request code used by promptSpeechInput; only the first recognised phrase is
		// sent, as if it had been typed.
		if (requestCode == 222 && resultCode == Activity.RESULT_OK)
			send(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
	}

	// keep what was learned
	@Override
	public void onPause() {
		super.onPause();
		// Saved under the "ai" key that start() reads first, so learned data outlives the fragment
		// instead of being rebuilt from the asset.
		SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putString("ai", ai.exportText());
		editor.commit();
	}

	public void start(View view) {
		
		SharedPreferences settings = this.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);

		// create ai
		ai = new ai();

		// set default text
		ai.QuestionText = this.getActivity().getString(R.string.ai_question);
		ai.AnswerText = this.getActivity().getString(R.string.ai_answer);

		// to many exceptions
		try {
			// An empty saved value keeps the resource default, so only a non-empty preference
			// overrides the question and answer texts.
			if (settings.getString("ai_question", "").length() > 0)
				ai.QuestionText = settings.getString("ai_question", "");
			if (settings.getString("ai_answer", "").length() > 0)
				ai.AnswerText = settings.getString("ai_answer", "");
		} catch (Exception e) {}
			
		// to many exceptions
		try {
			
			// readFile file
			if (settings.getString("ai", "").length() > 0)
				ai.importText(settings.getString("ai", ""));
			else {
				// Bundled asset is only used when no data has been saved, for example on the first
				// run.
				InputStream is = this.getActivity().getAssets().open("ai.txt");

			    // Buffer size comes from available() and is filled by a single read call; the
			    // bytes are turned into text with the platform's default charset.
			    int size = is.available();

			    // read the entire asset into a local byte buffer.
			    byte[] buffer = new byte[size];
			    is.read(buffer);
			    is.close();

			    // convert byte buffer into a string.
			    ai.importText(new String(buffer));
			}
		} catch (Exception e) {}

		// a failed import above does not skip the path step
		try {
			// A saved path replaces the default file; otherwise the default path is stored so
			// later starts and the menu use the same file.
			if (settings.getString("path", "").length() > 0)
				file = new File(settings.getString("path", ""));
			else {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("path", file.getPath());
				editor.commit();
			}
		} catch (Exception e) {}

		// create above chat list
		recyclerView = view.findViewById(R.id.recycler_view);
		LinearLayoutManager lm = new LinearLayoutManager(this.getActivity());
		lm.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(lm);
		
		// create result adapter
		adapter = new listAdapter();
		recyclerView.setAdapter(adapter);
		
		// set color if saved
		ColorConfig color = new ColorConfig();
		// getColorCode returns an empty string for an unknown or empty name, so the bubble colour
		// only changes for one of the known names.
		String tempColor = color.getColorCode(settings.getString("color", ""));
		if (tempColor.length() > 0)
			adapter.setColorBubbleLeft(tempColor);
		
		// listen to keyboard change
		text = view.findViewById(R.id.text);
		// Every edit toggles the send button: non-empty text shows it, empty text hides it.
		text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// show or hide send button
				if (s.length() > 0)
					showSend();
				else
					hideSend();
			}
		});
		
		// set send button
		send = view.findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// send text
				try{
					
					// valid input
					String TextGet = text.getText().toString().trim();
					// Clearing the field also fires onTextChanged with empty text, which hides the
					// send button.
					text.setText(null);
					if(TextGet.length() > 0) {

						// look into database
						String[] question = { "right", TextGet, "text" };
						adapter.add(question);
						recyclerView.smoothScrollToPosition(adapter.getItemCount());
						String Text = ai.send(TextGet);

						// add text with writer
						Text = compileText(Text);
						// An empty reply after compileText adds no left-hand row.
						if (!Text.equals("")) {
							final String[] answer = { "left", "", "text" };
							adapter.add(answer);
							recyclerView.smoothScrollToPosition(adapter.getItemCount());
							// Index of the empty reply row, captured so both Writer callbacks
							// update that same row while more rows may be added.
							final int position = adapter.getItemCount() - 1;

							// animate text animation
							Writer writerMessage = new Writer();
							writerMessage.setTimeUntilStart(250);
							// Unlike send(String), this path sets a 100 ms interval; send(String)
							// leaves the Writer's own default.
							writerMessage.setIntervall(100);
							writerMessage.execute(Text);
							writerMessage
									.setUpdateListener(new Writer.OnUpdate() {

										@Override
										public void onUpdate(String textGet) {
											// While writing, the partial text is shown with "..."
											// appended; onFinish replaces it with the plain text.
											final String[] answerNew = { answer[0], textGet + "...", answer[2] };
											adapter.set(position, answerNew);
										}

										@Override
										public void onFinish(String textGet) {
											final String[] answerNew = { answer[0], textGet, answer[2] };
											adapter.set(position, answerNew);
										}
									});
						}
					}
				}catch(Exception e){}
			}
		});
		send.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				// listen to voice
				promptSpeechInput();
				
				// Returning false leaves the long press unconsumed, so the normal click handler
				// may also run on release; with an empty field it adds nothing.
				return false;
			}
		});
		
		// animate top text
		animate();
	}
	
	/**
	 * Shows a dialog that collects question and answer lists plus optional old entries and hands
	 * them to ai.autoCompletList.
	 */
	@SuppressLint("InflateParams")
	public void addDialog(final Context context) {

		// create dialog
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_define);

		// animate window
		Window window = dialog.getWindow();
		window.getAttributes().windowAnimations = R.style.DialogAnimation;
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		// question
		final ArrayList<String> itemList = new ArrayList<>();
		final ArrayList<String> results = new ArrayList<>();
		final EditText editQuestion = dialog.findViewById(R.id.editQuestion);
		final Spinner questionList = dialog.findViewById(R.id.questions);
		Button addQuestion = dialog.findViewById(R.id.addQuestion);
		addQuestion.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
				// Empty input is ignored, so no blank entries reach the lists.
				if (editQuestion.getText().toString().length() > 0) {
					itemList.add(editQuestion.getText().toString());
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, itemList);
					questionList.setAdapter(dataAdapter);
					editQuestion.setText(null);
				}
	        }
	    });
		
		// result
		final EditText editResult = dialog.findViewById(R.id.editResult);
		final Spinner resultsList = dialog.findViewById(R.id.results);
		Button addResult = dialog.findViewById(R.id.addResult);
		addResult.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
				if (editResult.getText().toString().length() > 0) {
					results.add(editResult.getText().toString());
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, results);
					resultsList.setAdapter(dataAdapter);
					editResult.setText(null);
				}
	        }
	    });
		
		// old
		final EditText editOld = dialog.findViewById(R.id.editOld);
		final CheckBox lengthCheck = dialog.findViewById(R.id.length);
		final CheckBox compareCheck = dialog.findViewById(R.id.compare);
		Button finish = dialog.findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {
	        	// Finish does nothing, and the dialog stays open, until at least one question and
	        	// one result have been added.
	        	if(results.size() > 0 && itemList.size() > 0) {
	        		
	        			String OldText = editOld.getText().toString();
	        			ArrayList<String> olds = new ArrayList<>();
						// Old entries are split on "::", so "hi::hello" gives ["hi", "hello"],
						// text without "::" gives one entry and an empty field an empty list.
						if(OldText.length() > 0) {
							
							// convert list to array
							if(OldText.contains("::")) {
								List<String> oldList = Arrays.asList(OldText.split("::"));
								olds.addAll(oldList);
							}
							else olds.add(OldText);
						}
						
						// add list here
						ai.autoCompletList(itemList, results, olds, lengthCheck.isChecked(), compareCheck.isChecked());
		
						dialog.dismiss();
	        	}
	        }
	    });
		
		dialog.show();
	}

	// ask for speech input
	public void promptSpeechInput() {
		// Free-form recognition in the device's default locale; the result comes back through
		// onActivityResult with request code 222.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.hint_say));
		try {
			// Failures to start recognition, such as no activity handling the intent, are caught
			// and ignored.
			startActivityForResult(intent, 222);
		} catch (Exception e) {}
	}

	// read text from file
	public String readFile(File file) {

		BufferedReader br;
		StringBuilder sb = new StringBuilder();
		try {
			// Each line gets a "\n" appended; the final trim then removes the last newline and any
			// leading or trailing blanks.
			br = new BufferedReader(new FileReader(file));
			
			// read each line
			for (String line; (line = br.readLine()) != null;) {
			    sb.append(line);
			    sb.append("\n");
			}
			br.close();
		} catch (FileNotFoundException e) {e.printStackTrace();}
		catch (IOException e) { e.printStackTrace(); }
		
		// return text
		return sb.toString().trim();
	}

	// save text to file
	public void saveFile(File file, String Text) {
		
		try {
			// Opening the stream overwrites the file; the finally block closes it even when write
			// fails.
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				// Bytes use the platform's default charset.
				outputStream.write(Text.getBytes());
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// replace wildcards with date, time, network and account information
	public String compileText(String Text) {

		// wildcard date
		try{
	        // From API N (24) the values are formatted with SimpleDateFormat with zero padding and
	        // a short weekday name.
	        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				Text = Text.replace("&date&", new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
				Text = Text.replace("&clock&", new SimpleDateFormat("HH:mm:ss").format(new Date()));
				Text = Text.replace("&day&", new SimpleDateFormat("E").format(new Date()));
	        }else{
	    		Calendar calendar = Calendar.getInstance();
	        	// The older branch does not pad, so minute 5 gives "5" rather than "05", and MONTH
	        	// is zero-based, hence the + 1.
	        	Text = Text.replace("&date&", "" + calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR));
	    		Text = Text.replace("&clock&", "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
	    		// Older devices get the numeric Calendar weekday, 1 to 7 with Sunday as 1, instead
	    		// of a name.
	    		Text = Text.replace("&day&", Integer.toString(calendar.get(Calendar.DAY_OF_WEEK)));
	        }
		}catch(Exception e){}
		
		// replace informations
		try{
			WifiManager wifiMan = (WifiManager) getActivity().getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			String macAddr = wifiInf.getMacAddress();
			// The IP is inserted as the raw int from WifiInfo in decimal, not as dotted quads.
			String ipAddr = Integer.toString(wifiInf.getIpAddress());
			String ssid = wifiInf.getSSID();
			
			// String.replace throws on a null replacement, which ends this block and leaves its
			// remaining placeholders unchanged.
			Text = Text.replace("&mac&", macAddr);
			Text = Text.replace("&ip&", ipAddr);
			Text = Text.replace("&ssid&", ssid);
		}catch(Exception e){}
		
		// get email addresses of accounts
		try {
			ArrayList<String> email = new ArrayList<>();
	        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	        AccountManager am = AccountManager.get(getActivity().getApplicationContext()); 
	        Account[] accounts = am.getAccounts();
	        for (Account account : accounts) {
	            // Only account names that match the email pattern are collected.
	            if (emailPattern.matcher(account.name).matches()) {
	                email.add(account.name);
	            }
	        }
	        
	        // return multiple email address
	        String emailText = "";
	        // Addresses are joined one per line; trim removes the trailing newline, and with no
	        // match "&email&" becomes "".
	        for(int loop = 0; loop < email.size(); loop++)
	        	emailText += email.get(loop) + "\n";
	        
	        // replace with email
	        emailText = emailText.trim();
	        Text = Text.replace("&email&", emailText);
		} catch(Exception e) {}
		
		return Text;
	}
	
	// write send and write text
	public void send(String TextGet) {
		// valid input
		if(TextGet.length() > 0) {

			// look into database
			String[] question = { "right", TextGet, "text" };
			adapter.add(question);
			recyclerView.smoothScrollToPosition(adapter.getItemCount());
			String Text = ai.send(TextGet);

			// add text with writer
			Text = compileText(Text);
			if (!Text.equals("")) {
				final String[] answer = { "left", "", "text" };
				adapter.add(answer);
				recyclerView.smoothScrollToPosition(adapter.getItemCount());
				// Index of the empty reply row, captured for the Writer callbacks below.
				final int position = adapter.getItemCount() - 1;

				// animate text animation
				Writer writerMessage = new Writer();
				writerMessage.setTimeUntilStart(250);
				writerMessage.execute(Text);
				writerMessage
						.setUpdateListener(new Writer.OnUpdate() {

							@Override
							public void onUpdate(String textGet) {
								final String[] answerNew = { answer[0], textGet + "...", answer[2] };
								adapter.set(position, answerNew);
							}

							@Override
							public void onFinish(String textGet) {
								final String[] answerNew = { answer[0], textGet, answer[2] };
								adapter.set(position, answerNew);
							}
						});
			}
		}
	}
	
	// include animations
	public void animate() {
		
		// setup handler
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
	        @Override
	        public void run() {
				// Read here because showSend and hideSend animate to and from these values; until
				// this runs they are 0.
				sendScaleX = send.getScaleX();
			    sendScaleY = send.getScaleY();
			    // Set true before the check below so hideSend() runs when the field is empty.
			    showSend = true;
				
				// add writer animation
				Writer writer = new Writer();
				writer.setTimeUntilStart(200);
				writer.setIntervall(100);
				writer.execute(getString(R.string.hint_message));
				writer.setUpdateListener(new Writer.OnUpdate() {

					@Override
					public void onFinish(String textGet) {
						text.setHint(textGet);
					}

					@Override
					public void onUpdate(String textGet) {
						// The hint shows "..." while being written and the full text once
						// finished.
						text.setHint(textGet + "...");
					}
					
				});
				
				if(text.getText().toString().length() > 0)
					showSend();
				else hideSend();
	        }
	    };
		// The 500 ms delay runs after the fragment view is created, so the layout scale read here
		// is the button's settled value.
		handler.postDelayed(runnable, 500);
	}
	
	// show send button
	// command only works if button is currently hidden
	public void showSend() {
		
		// setup handler
		Handler handler = new Handler();
		
		// show send
		if(!showSend) {
			// The 10 ms delay means the flag is checked again inside the runnable, since a
			// hideSend queued in between may already have changed it.
			handler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	if(!showSend) {
		        		
			        	// Set before the animation starts so repeated calls within the animation
			        	// do not start a second one.
			        	showSend = true;
			        	
			        	// animate scale
			    	    CoordinatorArray coordinator = new CoordinatorArray();
			    	    // setTime(duration, timeUntilStart): 150 ms of scaling after a 190 ms
			    	    // wait.
			    	    coordinator.setTime(150, 190);
			    	    // Scales from 0 up to the scale saved by animate().
			    	    coordinator.addItem("scaleX", 0, sendScaleX);
			    	    coordinator.addItem("scaleY", 0, sendScaleY);
			    	    coordinator.setUpdateListener(new CoordinatorArray.OnUpdate() {
			    	    	
			    	    	@Override
			    	    	public void onStart() {
			    	    		// Made visible only when the animation starts, after the wait.
			    	    		send.setVisibility(View.VISIBLE);
			    	    	}
							
			    	    	@Override
							public void onUpdate(HashMap<Object, Float> pos)
							{
			    	    		send.setScaleX(pos.get("scaleX"));
			    	            send.setScaleY(pos.get("scaleY"));
			    	    	}

							@Override
							public void onFinish() {}
						});
			    	    coordinator.commit();
		    	    }
		        }
		    }, 10);
		}
	}
	
	// hide send button
	// command only works if button is currently shown
	public void hideSend() {
		
		// setup handler
		Handler handler = new Handler();
		
		// hide send
		if(showSend) {
			// Delayed and guarded in the same way as showSend().
			handler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		        	if(showSend) {
		        		showSend = false;
			        	
			        	// animate scale
			    	    CoordinatorArray coordinator = new CoordinatorArray();
			    	    coordinator.setTime(150, 190);
			    	    // Scales from the saved size down to 0.
			    	    coordinator.addItem("scaleX", sendScaleX, 0);
			    	    coordinator.addItem("scaleY", sendScaleY, 0);
			    	    coordinator.setUpdateListener(new CoordinatorArray.OnUpdate() {
			    	    	
			    	    	@Override
			    	    	public void onStart() {}
							
			    	    	@Override
							public void onUpdate(HashMap<Object, Float> pos)
							{
			    	    		send.setScaleX(pos.get("scaleX"));
			    	            send.setScaleY(pos.get("scaleY"));
			    	    	}

							@Override
							public void onFinish()
							{
								// Hidden only at the end, so the shrinking is visible before the
								// button disappears.
								send.setVisibility(View.INVISIBLE);
							}
						});
			    	    coordinator.commit();
		        	}
		        }
		    }, 10);
		}
	}
}
