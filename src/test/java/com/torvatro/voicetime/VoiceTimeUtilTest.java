/*
 * Tests two parts of the voice clock under Robolectric: the window check VoiceTimeUtil.isBetween,
 * and the clip names VoiceTimePlay.voicePlay plays for a time. Each test runs between Speech.setUp
 * and Speech.tearDown, and speakAt pins the time through Speech before playing.
 */
package com.torvatro.voicetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceTimeUtilTest {
    @Before
    public void setUp() throws Exception {
        Speech.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Speech.tearDown();
    }

    @Test
    public void isBetweenWithinADay() {
        // Both ends of the window count: 8:00 and 12:00 are inside, 7:59 and 12:01 just outside,
        // and a negative start hour gives false.
        assertTrue(VoiceTimeUtil.isBetween(8, 0, 12, 0, 8, 0));
        assertTrue(VoiceTimeUtil.isBetween(8, 0, 12, 0, 12, 0));
        assertTrue(VoiceTimeUtil.isBetween(8, 0, 12, 0, 10, 30));
        assertFalse(VoiceTimeUtil.isBetween(8, 0, 12, 0, 7, 59));
        assertFalse(VoiceTimeUtil.isBetween(8, 0, 12, 0, 12, 1));
        assertFalse(VoiceTimeUtil.isBetween(-1, 0, 12, 0, 10, 0));
    }

    @Test
    public void isBetweenAcrossMidnight() {
        // Start 22:30 is later than end 7:00, so the window wraps past midnight: 23:59 and 0:00
        // are inside, noon is not.
        assertTrue(VoiceTimeUtil.isBetween(22, 30, 7, 0, 22, 30));
        assertTrue(VoiceTimeUtil.isBetween(22, 30, 7, 0, 23, 59));
        assertTrue(VoiceTimeUtil.isBetween(22, 30, 7, 0, 0, 0));
        assertTrue(VoiceTimeUtil.isBetween(22, 30, 7, 0, 7, 0));
        assertFalse(VoiceTimeUtil.isBetween(22, 30, 7, 0, 7, 1));
        assertFalse(VoiceTimeUtil.isBetween(22, 30, 7, 0, 22, 29));
        assertFalse(VoiceTimeUtil.isBetween(22, 30, 7, 0, 12, 0));
    }

    @Test
    public void clipChainsForEachKindOfTime() {
        // A whole hour ends with one "zheng" clip; otherwise hour and minute each take two slots,
        // as 2:30 gives "empty","t2" then "t30","empty".
        assertEquals(Arrays.asList("now", "t10", "empty", "point", "zheng"), speakAt(10, 0));
        assertEquals(Arrays.asList("now", "empty", "t00", "point", "t10", "t05", "min"), speakAt(0, 15));
        assertEquals(Arrays.asList("now", "empty", "t2", "point", "t30", "empty", "min"), speakAt(2, 30));
        assertEquals(Arrays.asList("now", "t20", "t01", "point", "t00", "t07", "min"), speakAt(21, 7));
    }

    private static List<String> speakAt(int hour, int minute) {
        // Clears the static player so a call does not carry over what the previous call in the
        // same test left.
        VoiceTimePlay.mplayer = null;
        Speech.pin(hour, minute);
        VoiceTimePlay.voicePlay(RuntimeEnvironment.getApplication());
        return Speech.played();
    }
}
