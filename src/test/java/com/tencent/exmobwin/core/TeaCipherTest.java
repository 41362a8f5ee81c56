package com.tencent.exmobwin.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.Arrays;

public class TeaCipherTest {
    @Test
    public void roundTripsOnLengthsOnAndOffTheBlock() {
        for (String text : new String[] {"", "1234567", "12345678", "sdcard=1&deviceid=语音报时"}) {
            byte[] sealed = TeaCipher.encryptString(text);
            assertEquals(0, sealed.length % 8);
            byte[] plain = text.getBytes();
            assertFalse(plain.length > 0 && Arrays.equals(plain, Arrays.copyOfRange(sealed, sealed.length - plain.length, sealed.length)));
            assertEquals(text, TeaCipher.decryptToString(sealed));
            assertArrayEquals(text.getBytes(), TeaCipher.decrypt(TeaCipher.encrypt(text.getBytes())));
        }
    }
}
