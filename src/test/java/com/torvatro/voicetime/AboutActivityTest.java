package com.torvatro.voicetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTitleThanksAndHelpWithTheManifestVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("\n说明", ((TextView) activity.findViewById(R.id.about_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.about_tks)).getText().toString().contains("感谢您使用本软件"));
        assertTrue(((TextView) activity.findViewById(R.id.about)).getText().toString().contains("版本：1.1.1\n"));
    }
}
