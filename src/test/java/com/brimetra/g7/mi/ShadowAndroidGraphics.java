package com.brimetra.g7.mi;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Android host's part: AndroidGraphics asks native EGL whether the device has OpenGL ES 2.0,
 * which Robolectric lacks; the game's renderer here is the stand-in, which has it.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // Always reports OpenGL ES 2.0, so AndroidGraphics accepts the device under Robolectric.
        return true;
    }
}
