/*
 * A GL view drawn by an IdealRender that keeps a back link to the view.
 */
package com.selmeria;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class IdealGLSurfaceView extends GLSurfaceView {

	IdealRender m_render;

	public IdealGLSurfaceView(Context context) {
		super(context);
		m_render = new IdealRender();
		m_render.m_surfaceView = this;
		setRenderer(m_render);
	}
}
