package com.torvatro.voicetime;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The app targets SDK 19, where the platform lets startService take an implicit intent;
 * Robolectric refuses one whatever the target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ImplicitServiceShadow extends ShadowContextImpl {
    @Override
    protected void validateServiceIntent(Intent service) {
    }
}
