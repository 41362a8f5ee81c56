/*
 * Shows a settings screen and keeps each setting's summary text in step with values stored in the
 * app's default shared preferences file. Time ranges and a single time are picked through chained
 * TimePickerDialogs. Each is written as separate hour and minute ints, with -1 meaning unset, and
 * echoed into the matching summary; the frequency list persists itself, and only its summary is
 * managed here. A checkbox starts or stops a service through an implicit intent, and a menu clears
 * one group of keys or restores everything. onCreate must load the preference views and the
 * SharedPreferences handle before any summary is built.
 */
package com.torvatro.voicetime;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TimePicker;

import com.tencent.exmobwin.MobWINManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own change listener, but only the frequency list registers it, so
 * onPreferenceChange only ever sees that preference.
 */
public class VoiceTimeActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	private final static String TAG = "VoiceTimeProjectActivity";

	/**
	 * Menu item ids run consecutively from Menu.FIRST so onOptionsItemSelected can switch on them;
	 * the about item shares id Menu.FIRST but sits in group Menu.NONE.
	 */
	private final static int OPTION_MENU_ID_ABOUT = Menu.FIRST;
	private final static int OPTION_MENU_ID_CLEAR_SLEEP = Menu.FIRST + 1;
	private final static int OPTION_MENU_ID_CLEAR_ACTIVE = Menu.FIRST + 2;
	private final static int OPTION_MENU_ID_CLEAR_FREQUENCY = Menu.FIRST + 3;
	private final static int OPTION_MENU_ID_CLEAR_TIMING = Menu.FIRST + 4;
	private final static int OPTION_MENU_ID_CLEAR_ALL = Menu.FIRST + 5;

	/**
	 * Matches the name Android gives a package's default preference file (package name plus
	 * _preferences), so sp reads and writes the same store that the ListPreference and
	 * CheckBoxPreference persist into under their keys.
	 */
	private final static String SHARED_FILE_NAME = "com.torvatro.voicetime_preferences";
	private final static String KEY_VOICETIME_SLEEP = "voicetime_sleeptime";
	private final static String KEY_VOICETIME_ACTIVE = "voicetime_activetime";
	private final static String KEY_VOICETIME_FREQUENCY = "voicetime_frequency";
	private final static String KEY_VOICETIME_TIMING = "voicetime_timing";
	private final static String KEY_VOICETIME_NOW = "voicetime_now";
	private final static String KEY_VOICETIME_SWITCH = "voicetime_switch";
	private Preference sleep,active,now,timing;
	private CheckBoxPreference switcher;
	/**
	 * Scratch values carried from the first TimePickerDialog callback to the second in setSleep
	 * and setActive; both chains share from_h, from_m, to_h and to_m, so only one range chain
	 * should be open at a time.
	 */
	private int     from_h,from_m,to_h,to_m,timing_h,timing_m;
	private ListPreference frequency;
	/**
	 * One editor is kept for the activity's life and reused by every save and clear method, each
	 * of which ends with commit so the change is written synchronously.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor sp_Editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set first and the preference XML is added after it; every
		// findPreference call below depends on that XML being loaded.
		setContentView(R.layout.main);
		addPreferencesFromResource(R.layout.settings);
		// Paired with MobWINManager.destroy in onDestroy.
		MobWINManager.init(this, 1);
		sleep   = findPreference(KEY_VOICETIME_SLEEP);
		active = findPreference(KEY_VOICETIME_ACTIVE);
		frequency   = (ListPreference)findPreference(KEY_VOICETIME_FREQUENCY);
		frequency.setOnPreferenceChangeListener(this);
		timing = findPreference(KEY_VOICETIME_TIMING);
		now =findPreference(KEY_VOICETIME_NOW);
		switcher = (CheckBoxPreference)findPreference(KEY_VOICETIME_SWITCH);
		// sp and sp_Editor must be assigned before initSummary, which reads every stored value
		// through sp.
		sp = getSharedPreferences(SHARED_FILE_NAME, MODE_PRIVATE);
		sp_Editor = sp.edit();
//		the summary of each preference
		initSummary();
		//start timer service to play voice 
		if(switcher.isChecked()){
			Intent startservice=new Intent("com.torvatro.voicetime.startservice");
			startService(startservice);
		}

		
	}

	private void initSummary() {
		initSleepSummary();
		initActiveSummary();
		initFrequencySummary();
		initTimingSummary();
		initSwitch();
	}

	private void initSwitch() {
		switcher.setChecked(sp.getBoolean(KEY_VOICETIME_SWITCH, true));
	}

	/**
	 * Each key falls back to -1, a value no TimePicker can produce, so the formatted range appears
	 * only when all four were saved. For example, stored 22, 30, 7 and 0 give the sleeping_from
	 * text for 22 and 30 followed by the sleeping_to text for 7 and 0.
	 */
	private void initSleepSummary() {
		int fromH = sp.getInt("fromH", -1);
		int fromM = sp.getInt("fromM", -1);
		int toH = sp.getInt("toH", -1);
		int toM = sp.getInt("toM", -1);
		if (fromH != -1 && fromM != -1 && toH != -1 && toM != -1) {

				sleep.setSummary(new StringBuilder(
						getApplicationContext().getString(R.string.sleeping_from,
								fromH, fromM)).append(
						getApplicationContext().getString(R.string.sleeping_to, toH,
								toM)).toString());
		} else {
			sleep.setSummary(R.string.setting_sleeping_summary);
		}
	}

	/**
	 * Same scheme as initSleepSummary, applied to the A-prefixed keys written by saveActive.
	 */
	private void initActiveSummary() {
		int fromH = sp.getInt("AfromH", -1);
		int fromM = sp.getInt("AfromM", -1);
		int toH = sp.getInt("AtoH", -1);
		int toM = sp.getInt("AtoM", -1);
		if (fromH != -1 && fromM != -1 && toH != -1 && toM != -1) {
				active.setSummary(new StringBuilder(
						getApplicationContext().getString(R.string.active_from,
								fromH, fromM)).append(
						getApplicationContext().getString(R.string.active_to, toH,
								toM)).toString());
		} else {
			active.setSummary(R.string.setting_active_summary);
		}
	}

	/**
	 * The stored string is absent until the list is first changed, which yields -1 and the generic
	 * summary. Otherwise it is expected to be one of the nine keys mapped below, whose label is
	 * dropped into the selected_frequency format.
	 */
	private void initFrequencySummary() {
		String voicetime_frequency = sp.getString(KEY_VOICETIME_FREQUENCY,"-1");
		if(voicetime_frequency.equals("-1")){
			frequency.setSummary(R.string.setting_voicetime_frequency_summary);
		}
		else{
			Map<String,String> summary = new HashMap<String,String>();
			summary.put("1",getApplicationContext().getText(R.string.selected_frequency1).toString());
			summary.put("2",getApplicationContext().getText(R.string.selected_frequency2).toString());
			summary.put("3",getApplicationContext().getText(R.string.selected_frequency3).toString());
			summary.put("5",getApplicationContext().getText(R.string.selected_frequency5).toString());
			summary.put("10",getApplicationContext().getText(R.string.selected_frequency10).toString());
			summary.put("15",getApplicationContext().getText(R.string.selected_frequency15).toString());
			summary.put("20",getApplicationContext().getText(R.string.selected_frequency20).toString());
			summary.put("30",getApplicationContext().getText(R.string.selected_frequency30).toString());
			summary.put("60",getApplicationContext().getText(R.string.selected_frequency60).toString());
			frequency.setSummary(getApplicationContext().getString(R.string.selected_frequency, summary.get(voicetime_frequency).toString()));
		}
		
	}

	/**
	 * Both timing keys must be present; if either is missing, the prompt summary is shown instead.
	 */
	private void initTimingSummary() {
		int timingH = sp.getInt("timingH",-1);
		int timingM = sp.getInt("timingM",-1);
		if(timingH !=-1 && timingM !=-1){
			timing.setSummary(getApplicationContext().getString(R.string.timing_time, timingH,timingM));
		}
		else{
			timing.setSummary(R.string.setting_timing_voicetime_summary);
		}
	}


	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		// Routes clicks by key; the frequency list is left to its own dialog and
		// onPreferenceChange, and every branch still reaches the superclass call.
		String key = preference.getKey();

		if (key.equals(KEY_VOICETIME_SLEEP)) {
			setSleep();
		} else if (key.equals(KEY_VOICETIME_ACTIVE)){
			setActive();
		} else if (key.equals(KEY_VOICETIME_FREQUENCY)) {
			//nothing to do, handled by onPreferenceChange
		} else if(key.equals(KEY_VOICETIME_TIMING)) {
			setTiming();
		} else if(key.equals(KEY_VOICETIME_NOW)){
			playNow();
		} else if(key.equals(KEY_VOICETIME_SWITCH)){
			// Start and stop use the same action string, so stopService targets the service
			// started here or in onCreate.
			if(!switcher.isChecked()){
				stopService(new Intent("com.torvatro.voicetime.startservice"));
			}else{
				Intent timeservice=new Intent("com.torvatro.voicetime.startservice");
				startService(timeservice);
			}
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	private void setSleep() {
		// The first picker takes the start time, seeded from stored values or 0:00. Its callback
		// holds the start in fields and shows an explanatory dialog, and only that dialog's
		// positive button opens the end-time picker, so leaving at any step saves nothing.
		TimePickerDialog fromtime = new  TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				VoiceTimeActivity.this.from_h = hourOfDay;
				VoiceTimeActivity.this.from_m = minute;
				new AlertDialog.Builder(VoiceTimeActivity.this).
				setTitle(R.string.setting_sleep_dialog_title).
				setMessage(R.string.setting_sleep_dialog_content).
				setPositiveButton(R.string.dialog_confirm_next, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TimePickerDialog totime = new TimePickerDialog(VoiceTimeActivity.this,new TimePickerDialog.OnTimeSetListener(){
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								VoiceTimeActivity.this.to_h = hourOfDay;
								VoiceTimeActivity.this.to_m = minute;
								// Both ends are saved together, and only after the second pick;
								// start and end are not compared, so an end earlier than the start
								// is stored as given.
								saveSleep(from_h, from_m, to_h, to_m);
							}						
						}, sp.getInt("toH", 0), sp.getInt("toM", 0), DateFormat.is24HourFormat(getApplicationContext()));
						totime.setTitle(R.string.setting_totime_title);
						totime.show();
					}
				}).show();
			}			
		}, sp.getInt("fromH", 0), sp.getInt("fromM", 0),
				DateFormat.is24HourFormat(getApplicationContext()));
		fromtime.setTitle(R.string.setting_fromtime_title);
		fromtime.show();
	}

	
	/**
	 * Writes all four keys in one commit and sets the same summary initSleepSummary would build,
	 * so the screen updates without rereading sp.
	 */
	private void saveSleep(int fromH,int fromM,int toH,int toM) {
		sp_Editor.putInt("fromH", fromH);
		sp_Editor.putInt("fromM", fromM);
		sp_Editor.putInt("toH", toH);
		sp_Editor.putInt("toM", toM);
		sp_Editor.commit();
		sleep.setSummary(new StringBuilder(
				getApplicationContext().getString(R.string.sleeping_from,
						fromH, fromM)).append(
				getApplicationContext().getString(R.string.sleeping_to, toH,
						toM)).toString());
	}
	
	/**
	 * Same two-step chain as setSleep, using the active dialog texts and the A-prefixed keys.
	 */
	private void setActive(){
		TimePickerDialog fromtime = new  TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener(){
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				VoiceTimeActivity.this.from_h = hourOfDay;
				VoiceTimeActivity.this.from_m = minute;
				new AlertDialog.Builder(VoiceTimeActivity.this).
				setTitle(R.string.setting_active_dialog_title).
				setMessage(R.string.setting_active_dialog_content).
				setPositiveButton(R.string.dialog_confirm_next, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TimePickerDialog totime = new TimePickerDialog(VoiceTimeActivity.this,new TimePickerDialog.OnTimeSetListener(){
							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								VoiceTimeActivity.this.to_h = hourOfDay;
								VoiceTimeActivity.this.to_m = minute;
								saveActive(from_h, from_m, to_h, to_m);
							}						
						}, sp.getInt("AtoH", 0), sp.getInt("AtoM", 0), DateFormat.is24HourFormat(getApplicationContext()));
						totime.setTitle(R.string.setting_atotime_title);
						totime.show();
					}
				}).show();
			}
		}, sp.getInt("AfromH", 0), sp.getInt("AfromM", 0),
		DateFormat.is24HourFormat(getApplicationContext()));
		fromtime.setTitle(R.string.setting_afromtime_title);
		fromtime.show();	
	}
	
	private void saveActive(int fromH,int fromM,int toH,int toM) {
		sp_Editor.putInt("AfromH", fromH);
		sp_Editor.putInt("AfromM", fromM);
		sp_Editor.putInt("AtoH", toH);
		sp_Editor.putInt("AtoM", toM);
		sp_Editor.commit();
		active.setSummary(new StringBuilder(
				getApplicationContext().getString(R.string.active_from,
						fromH, fromM)).append(
				getApplicationContext().getString(R.string.active_to, toH,
						toM)).toString());
	}
	
	/**
	 * The chosen time is passed to isBetween with the stored sleep bounds, with -1 for any unset
	 * bound. When it returns true the user must confirm before saving, and the negative button
	 * leaves the old timing in place.
	 */
	private void setTiming() {
		TimePickerDialog timingPicker = new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener(){
			@Override
			public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {
				boolean isbetween = VoiceTimeUtil.isBetween(sp.getInt("fromH", -1), sp.getInt("fromM", -1), sp.getInt("toH", -1), sp.getInt("toM", -1),hourOfDay,minute);
				if(isbetween){
					new AlertDialog.Builder(VoiceTimeActivity.this).
					setTitle(R.string.setting_timing_dialog_title).
					setMessage(getApplicationContext().getString(R.string.setting_timing_dialog_content, hourOfDay,minute)).
					setPositiveButton(R.string.restore_dialog_confirm_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The fields are set from the final parameters because this listener
							// runs later, after onTimeSet has returned.
							VoiceTimeActivity.this.timing_h = hourOfDay;
							VoiceTimeActivity.this.timing_m = minute;
							saveTiming(timing_h,timing_m);		
						}
					}).
					setNegativeButton(R.string.restore_dialog_confirm_cancel, null).
					show();
				}
				else{
				VoiceTimeActivity.this.timing_h = hourOfDay;
				VoiceTimeActivity.this.timing_m = minute;
				saveTiming(timing_h,timing_m);
				}
			}
		}, sp.getInt("timingH", 0), sp.getInt("timingM", 0),
		DateFormat.is24HourFormat(getApplicationContext()));
		timingPicker.setTitle(R.string.setting_timing_title);
		timingPicker.show();	
		
	}


	/**
	 * Same pattern as saveSleep: one commit, then the summary initTimingSummary would produce.
	 */
	private void saveTiming(int timingH,int timingM) {
		sp_Editor.putInt("timingH", timingH);
		sp_Editor.putInt("timingM", timingM);
		sp_Editor.commit();
		timing.setSummary(getApplicationContext().getString(R.string.timing_time, timingH,timingM));
	}

	/**
	 * Plays at once with the application context; the switch state is not consulted.
	 */
	private void playNow() {
		VoiceTimePlay.voicePlay(getApplicationContext());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what MobWINManager.init set up in onCreate.
		MobWINManager.destroy();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The map is rebuilt on every change and must match the one in initFrequencySummary, so
		// both paths show the same label for a given value.
		Map<String,String> summary = new HashMap<String,String>();
		summary.put("1",getApplicationContext().getText(R.string.selected_frequency1).toString());
		summary.put("2",getApplicationContext().getText(R.string.selected_frequency2).toString());
		summary.put("3",getApplicationContext().getText(R.string.selected_frequency3).toString());
		summary.put("5",getApplicationContext().getText(R.string.selected_frequency5).toString());
		summary.put("10",getApplicationContext().getText(R.string.selected_frequency10).toString());
		summary.put("15",getApplicationContext().getText(R.string.selected_frequency15).toString());
		summary.put("20",getApplicationContext().getText(R.string.selected_frequency20).toString());
		summary.put("30",getApplicationContext().getText(R.string.selected_frequency30).toString());
		summary.put("60",getApplicationContext().getText(R.string.selected_frequency60).toString());
		// Returning true lets the ListPreference persist newValue under its key, where
		// initFrequencySummary later finds it; false would reject a change to any other
		// preference.
		if(preference == frequency){
			frequency.setSummary(getApplicationContext().getString(R.string.selected_frequency, summary.get(newValue).toString()));
			return true;
		}
		return false;
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE,OPTION_MENU_ID_ABOUT,Menu.NONE,R.string.option_menu_string_about);
		menu.add(Menu.FIRST,OPTION_MENU_ID_CLEAR_SLEEP,Menu.NONE,R.string.option_menu_string_clear_sleep);
		menu.add(Menu.FIRST,OPTION_MENU_ID_CLEAR_ACTIVE,Menu.NONE,R.string.option_menu_string_clear_active);
		menu.add(Menu.FIRST,OPTION_MENU_ID_CLEAR_FREQUENCY,Menu.NONE,R.string.option_menu_string_clear_frequency);
		menu.add(Menu.FIRST,OPTION_MENU_ID_CLEAR_TIMING,Menu.NONE,R.string.option_menu_string_clear_timing);
		menu.add(Menu.FIRST,OPTION_MENU_ID_CLEAR_ALL,Menu.NONE,R.string.option_menu_string_restore);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Removing the keys makes the -1 defaults apply, so the re-run summary shows the prompt text.
	 */
	private void clearSleep() {
		sp_Editor.remove("fromH");
		sp_Editor.remove("fromM");
		sp_Editor.remove("toH");
		sp_Editor.remove("toM");
		sp_Editor.commit();
		initSleepSummary();
	}

	private void clearActive() {
		sp_Editor.remove("AfromH");
		sp_Editor.remove("AfromM");
		sp_Editor.remove("AtoH");
		sp_Editor.remove("AtoM");
		sp_Editor.commit();
		initActiveSummary();
	}

	
	private void clearFrequency() {
		sp_Editor.remove(KEY_VOICETIME_FREQUENCY);
		sp_Editor.commit();
		initFrequencySummary();
		// setValue does not invoke the change listener, so the unset summary set just above is not
		// overwritten here; null matches the removed key and persists nothing.
		frequency.setValue(null);//sp delete the value but the preference is not updated
	}



	private void clearTiming() {
		sp_Editor.remove("timingH");
		sp_Editor.remove("timingM");
		sp_Editor.commit();
		initTimingSummary();
	}

	/**
	 * clear wipes every key in the file, including the frequency persisted by the ListPreference.
	 * The switch is written back as true before commit so initSummary rechecks the box; nothing
	 * here starts or stops the service.
	 */
	private void clearAll() {
		new AlertDialog.Builder(this).
		setTitle(R.string.option_menu_string_restore).
		setMessage(R.string.restore_dialog_confirm).
		setPositiveButton(R.string.restore_dialog_confirm_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sp_Editor.clear();
				sp_Editor.putBoolean(KEY_VOICETIME_SWITCH, true);
				sp_Editor.commit();
				initSummary();
			}
		}).
		setNegativeButton(R.string.restore_dialog_confirm_cancel, null).
		show();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Each case breaks to the superclass call, so the result comes from the superclass rather
	    // than reporting the item as consumed here.
	    switch (item.getItemId()) {
	    case OPTION_MENU_ID_ABOUT:
	    	startActivity(new Intent(getApplicationContext(),AboutActivity.class));
	        break;
	    case OPTION_MENU_ID_CLEAR_SLEEP:
	    	clearSleep();
	    	break;
	    case OPTION_MENU_ID_CLEAR_ACTIVE:
	    	clearActive();
	    	break;
	    case OPTION_MENU_ID_CLEAR_FREQUENCY:
	    	clearFrequency();
	    	break;
	    case OPTION_MENU_ID_CLEAR_TIMING:
	    	clearTiming();
	    	break;
	    case OPTION_MENU_ID_CLEAR_ALL:
	    	clearAll();
	    	break;
	    default:
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}
}
