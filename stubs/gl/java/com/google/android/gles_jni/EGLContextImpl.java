/*
 * Stand-in for the device's EGL context class (com.google.android.gles_jni.EGLContextImpl), whose original binds a
 * native GL library that a JVM lacks. javax.* classes are loaded outside Robolectric's sandbox, so this class on the
 * test class path takes the place of the android-all one (EGL10 makes EGL_NO_CONTEXT from it).
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
