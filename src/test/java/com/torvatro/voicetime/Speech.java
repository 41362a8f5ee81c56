package com.torvatro.voicetime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Pins the local time that VoiceTimeUtil reads, and tells which raw clips VoiceTimePlay played. */
final class Speech {
    private static final long DAY = 86_400_000L;
    private static final Map<DataSource, String> clips = new HashMap<>();
    private static TimeZone saved;

    static void setUp(Context context) throws Exception {
        saved = TimeZone.getDefault();
        VoiceTimePlay.mplayer = null;
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        for (Field field : R.raw.class.getFields()) {
            try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(field.getInt(null))) {
                clips.put(DataSource.toDataSource("clip" + afd.getStartOffset()), field.getName());
            }
        }
    }

    static void tearDown() {
        TimeZone.setDefault(saved);
    }

    /** Makes the local time hh:mm:01 from now on, through the default time zone's offset. */
    static void pin(int hour, int minute) {
        long target = (hour * 60L + minute) * 60_000L + 1000;
        long offset = Math.floorMod(target - Instant.now().toEpochMilli(), DAY);
        if (offset >= DAY / 2) {
            offset -= DAY;
        }
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "pinned"));
    }

    /** Waits for the threads that VoiceTimePlay starts, one for each clip, to prepare and start it. */
    private static void awaitClipThreads() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Plays out the chain that was started, and names its clips in order. */
    static List<String> played() {
        List<String> names = new ArrayList<>();
        awaitClipThreads();
        MediaPlayer player = VoiceTimePlay.mplayer;
        while (player != null) {
            names.add(clips.get(shadowOf(player).getDataSource()));
            for (int step = 0; step < 20 && VoiceTimePlay.mplayer == player; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                awaitClipThreads();
            }
            if (VoiceTimePlay.mplayer == player) {
                break;
            }
            player = VoiceTimePlay.mplayer;
        }
        return names;
    }
}
