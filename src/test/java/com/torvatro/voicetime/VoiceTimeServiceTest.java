package com.torvatro.voicetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class VoiceTimeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        Speech.setUp(app);
        Speech.pin(10, 7);
        sp = app.getSharedPreferences("com.torvatro.voicetime_preferences", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        Speech.tearDown();
    }

    private boolean tickSpeaks(SharedPreferences.Editor settings) {
        settings.commit();
        app.sendBroadcast(new Intent("com.torvatro.voicetime.TIME_TICK"));
        shadowOf(Looper.getMainLooper()).idle();
        return !Speech.played().isEmpty();
    }

    private SharedPreferences.Editor on() {
        return sp.edit().clear().putBoolean("voicetime_switch", true);
    }

    @Test
    public void alarmTicksEveryMinuteUntilDestroyed() throws Exception {
        ServiceController<VoiceTimeService> service = Robolectric.buildService(VoiceTimeService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(60_000, alarm.getIntervalMs());
        on().commit();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("now", Speech.played().get(0));

        service.destroy();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(false, tickSpeaks(on()));
    }

    @Test
    public void tickFollowsSwitchTimingSleepFrequencyAndActiveRange() {
        Robolectric.buildService(VoiceTimeService.class).create();
        assertEquals(false, tickSpeaks(sp.edit().clear().putBoolean("voicetime_switch", false)));
        assertEquals(true, tickSpeaks(on()));
        SharedPreferences.Editor sleeping = on().putInt("fromH", 10).putInt("fromM", 0).putInt("toH", 11).putInt("toM", 0);
        assertEquals(false, tickSpeaks(sleeping));
        assertEquals(true, tickSpeaks(sleeping.putInt("timingH", 10).putInt("timingM", 7)));
        assertEquals(false, tickSpeaks(on().putString("voicetime_frequency", "5")));
        assertEquals(true, tickSpeaks(on().putString("voicetime_frequency", "1")));
        SharedPreferences.Editor active = on().putInt("AfromH", 12).putInt("AfromM", 0).putInt("AtoH", 13);
        assertEquals(false, tickSpeaks(active.putInt("AtoM", 0)));
        assertEquals(true, tickSpeaks(active.putInt("AfromH", 10).putInt("AtoH", 10).putInt("AtoM", 30)));
    }
}
