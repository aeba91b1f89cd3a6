package com.selmeria;

/**
 * JNI bridge to the native game engine (libIdeal.so). The engine calls back into Java through
 * com.CalleNo.CalleNo.FuncCall.
 */
public class Ideal {

	static {
		System.loadLibrary("Ideal");
	}

	private static boolean m_bGLCreateOK = false;

	public static boolean IsGLCreateOK() {
		return m_bGLCreateOK;
	}

	public static void SetGLCreateOK(boolean ok) {
		m_bGLCreateOK = ok;
	}

	public static native void AddJniObject(int type, String value);

	public static native void OnSurfaceCreated(int width, int height);

	public static native void OnSurfaceChanged(int rotation, int width, int height);

	public static native void OnSurfaceDestroyed();

	public static native int AppUpdate();
}
