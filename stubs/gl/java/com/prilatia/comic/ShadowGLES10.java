package com.prilatia.comic;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the device's GL driver under Robolectric (no GL in a JVM): answers a common maximum texture size of 4096. */
@Implements(GLES10.class)
public class ShadowGLES10 {

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        if (pname == GLES10.GL_MAX_TEXTURE_SIZE) {
            params[offset] = 4096;
        }
    }
}
