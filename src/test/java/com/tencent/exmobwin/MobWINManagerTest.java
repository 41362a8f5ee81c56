package com.tencent.exmobwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.torvatro.voicetime.VoiceTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import adserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class MobWINManagerTest {
    @Test
    public void openingTheScreenSendsOneEncryptedDeviceReport() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
        ReportServer server = new ReportServer(ReportServer.PORT);
        try {
            Robolectric.buildActivity(VoiceTimeActivity.class).setup().destroy();
            String report = server.reports.poll(20, TimeUnit.SECONDS);
            assertTrue(report, report.startsWith("sdcard=0&deviceid=860000000000042&mac=null&extra="));
            assertEquals(null, server.reports.poll(1, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
    }
}
