// Stand-in for Android's GL binding under Robolectric (whose own GLImpl is native): empty, as GLES20's shadow does the drawing calls.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
