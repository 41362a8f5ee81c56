package com.torvatro.voicetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceTimeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        Speech.setUp(app);
        sp = app.getSharedPreferences("com.torvatro.voicetime_preferences", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        Speech.tearDown();
    }

    /** Starts the activity that the launcher's intent resolves to. */
    private VoiceTimeActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity(VoiceTimeActivity.class, main).setup().get();
    }

    private static Preference pref(VoiceTimeActivity activity, String key) {
        return activity.findPreference(key);
    }

    private static String summary(VoiceTimeActivity activity, String key) {
        return String.valueOf(pref(activity, key).getSummary());
    }

    /** Taps the preference's row in the settings list. */
    private static void click(VoiceTimeActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref(activity, key)) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void pickRange(VoiceTimeActivity activity, String key, int fromH, int fromM, int toH, int toM) {
        click(activity, key);
        pickTime(fromH, fromM);
        confirm(AlertDialog.BUTTON_POSITIVE);
        pickTime(toH, toM);
    }

    @Test
    public void launcherOpensSettingsWithDefaultSummaries() {
        VoiceTimeActivity activity = launch();
        for (int i = 0; i < activity.getListView().getAdapter().getCount(); i++) {
            Preference p = (Preference) activity.getListView().getAdapter().getItem(i);
            System.out.println(p.getTitle() + (p.getSummary() == null ? "" : ": " + p.getSummary()));
        }
        assertEquals(app.getString(R.string.setting_sleeping_summary), summary(activity, "voicetime_sleeptime"));
        assertEquals(app.getString(R.string.setting_active_summary), summary(activity, "voicetime_activetime"));
        assertEquals(app.getString(R.string.setting_voicetime_frequency_summary), summary(activity, "voicetime_frequency"));
        assertEquals(app.getString(R.string.setting_timing_voicetime_summary), summary(activity, "voicetime_timing"));
        assertTrue(((CheckBoxPreference) pref(activity, "voicetime_switch")).isChecked());
    }

    @Test
    public void switchStartsAndStopsTheService() {
        VoiceTimeActivity activity = launch();
        assertEquals("com.torvatro.voicetime.startservice", shadowOf(app).getNextStartedService().getAction());
        click(activity, "voicetime_switch");
        assertFalse(sp.getBoolean("voicetime_switch", true));
        assertEquals("com.torvatro.voicetime.startservice", shadowOf(app).getNextStoppedService().getAction());
        activity = launch();
        assertNull(shadowOf(app).getNextStartedService());
        click(activity, "voicetime_switch");
        assertEquals("com.torvatro.voicetime.startservice", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void sleepRangeIsStoredAndShown() {
        VoiceTimeActivity activity = launch();
        pickRange(activity, "voicetime_sleeptime", 22, 30, 7, 0);
        assertEquals(Arrays.asList(22, 30, 7, 0), Arrays.asList(sp.getInt("fromH", -1),
                sp.getInt("fromM", -1), sp.getInt("toH", -1), sp.getInt("toM", -1)));
        assertEquals("从22:30到07:00不报时", summary(activity, "voicetime_sleeptime"));
        assertEquals("从22:30到07:00不报时", summary(launch(), "voicetime_sleeptime"));
    }

    @Test
    public void activeRangeIsStoredAndShown() {
        VoiceTimeActivity activity = launch();
        pickRange(activity, "voicetime_activetime", 8, 0, 21, 45);
        assertEquals(Arrays.asList(8, 0, 21, 45), Arrays.asList(sp.getInt("AfromH", -1),
                sp.getInt("AfromM", -1), sp.getInt("AtoH", -1), sp.getInt("AtoM", -1)));
        assertEquals("从08:00到21:45自动报时", summary(launch(), "voicetime_activetime"));
    }

    @Test
    public void frequencyChoiceIsStoredAndItsLabelShown() {
        VoiceTimeActivity activity = launch();
        click(activity, "voicetime_frequency");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        idle();
        assertEquals("15", sp.getString("voicetime_frequency", null));
        assertEquals("每15分钟报时一次", summary(activity, "voicetime_frequency"));
        assertEquals("每15分钟报时一次", summary(launch(), "voicetime_frequency"));
    }

    @Test
    public void timingInsideSleepAsksFirst() {
        sp.edit().putInt("fromH", 22).putInt("fromM", 30).putInt("toH", 7).putInt("toM", 0).commit();
        VoiceTimeActivity activity = launch();
        click(activity, "voicetime_timing");
        pickTime(12, 0);
        assertEquals(12, sp.getInt("timingH", -1));
        assertEquals("每天12:00报时", summary(activity, "voicetime_timing"));

        click(activity, "voicetime_timing");
        pickTime(23, 0);
        assertEquals(12, sp.getInt("timingH", -1));
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(12, sp.getInt("timingH", -1));

        click(activity, "voicetime_timing");
        pickTime(23, 0);
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(23, sp.getInt("timingH", -1));
        assertEquals(0, sp.getInt("timingM", -1));
        assertEquals("每天23:00报时", summary(activity, "voicetime_timing"));
    }

    @Test
    public void speakNowPlaysTheCurrentTime() {
        VoiceTimeActivity activity = launch();
        Speech.pin(13, 5);
        click(activity, "voicetime_now");
        assertEquals(Arrays.asList("now", "t10", "t03", "point", "t00", "t05", "min"), Speech.played());
    }

    @Test
    public void optionsMenuOpensAboutClearsAndRestores() {
        sp.edit().putInt("fromH", 1).putInt("fromM", 0).putInt("toH", 2).putInt("toM", 0)
                .putInt("AfromH", 3).putInt("AfromM", 0).putInt("AtoH", 4).putInt("AtoM", 0)
                .putInt("timingH", 5).putInt("timingM", 0).putString("voicetime_frequency", "30").commit();
        VoiceTimeActivity activity = launch();
        shadowOf(activity).clickMenuItem(1);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(2);
        assertFalse(sp.contains("fromH"));
        assertEquals(app.getString(R.string.setting_sleeping_summary), summary(activity, "voicetime_sleeptime"));
        shadowOf(activity).clickMenuItem(3);
        assertFalse(sp.contains("AtoM"));
        assertEquals(app.getString(R.string.setting_active_summary), summary(activity, "voicetime_activetime"));
        shadowOf(activity).clickMenuItem(4);
        assertEquals(app.getString(R.string.setting_voicetime_frequency_summary), summary(activity, "voicetime_frequency"));
        shadowOf(activity).clickMenuItem(5);
        assertFalse(sp.contains("timingH"));
        assertEquals(app.getString(R.string.setting_timing_voicetime_summary), summary(activity, "voicetime_timing"));

        click(activity, "voicetime_switch");
        sp.edit().putInt("fromH", 1).putInt("fromM", 0).putInt("toH", 2).putInt("toM", 0).commit();
        shadowOf(activity).clickMenuItem(6);
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, sp.getAll().size());
        assertTrue(sp.getBoolean("voicetime_switch", false));
        assertTrue(((CheckBoxPreference) pref(activity, "voicetime_switch")).isChecked());
        assertNull(sp.getString("voicetime_frequency", null));
        assertEquals(app.getString(R.string.setting_sleeping_summary), summary(activity, "voicetime_sleeptime"));
    }
}
