/*
 * Passes GLSurfaceView render-thread callbacks to the native Ideal engine. A GL-created flag held
 * by Ideal makes a repeated surface creation destroy the old native surface state before building
 * it again at the view's current size. Each frame runs AppUpdate, and the first return of 0
 * finishes the game.
 */
package com.selmeria;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.melsaDex.Snake.Qihoo.Defence3D;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class IdealRender implements GLSurfaceView.Renderer {

	/**
	 * Static, so finishGame is triggered at most once per process, even across renderer instances.
	 */
	private static boolean	m_bFinish = false;

	public IdealGLSurfaceView m_surfaceView;

	@Override
	public void  onSurfaceCreated(GL10 gl, EGLConfig config) {

		Log.w("ideal", "before onSurfaceCreated");
		if(Ideal.IsGLCreateOK() == true)
		{
			Ideal.OnSurfaceDestroyed();
			Ideal.SetGLCreateOK(false);
		}

		if(Ideal.IsGLCreateOK() == false)
		{

			Ideal.OnSurfaceCreated(m_surfaceView.getWidth(), m_surfaceView.getHeight());
			Ideal.SetGLCreateOK(true);
		}
	}

	@Override
	public void  onSurfaceChanged(GL10 gl, int width, int height) {

		Ideal.OnSurfaceChanged(0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The flag stops finishGame from being called again on later frames that also return 0.
		if(Ideal.AppUpdate() == 0 && m_bFinish == false)
		{
			m_bFinish = true;
			Defence3D.finishGame();
		}
	}

}
