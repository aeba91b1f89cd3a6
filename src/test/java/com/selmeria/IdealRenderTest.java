/*
 * Reaches the IdealRender of a started game and drives its callbacks by hand. ShadowIdeal records
 * the engine calls and supplies the AppUpdate answer.
 */
package com.selmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.engine.ShadowIdeal;
import com.melsaDex.Snake.Qihoo.Defence3D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IdealRenderTest {

    private static IdealRender startGame() {
        Defence3D game = Robolectric.buildActivity(Defence3D.class).setup().get();
        // reset also puts appUpdate back to 1, so each test sets 0 itself after calling startGame.
        ShadowIdeal.reset();
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        return ((IdealGLSurfaceView) content.getChildAt(0)).m_render;
    }

    @Test
    public void secondSurfaceCreatedDestroysTheEnginesSurfaceFirst() {
        IdealRender render = startGame();
        int width = render.m_surfaceView.getWidth();
        int height = render.m_surfaceView.getHeight();

        render.onSurfaceCreated(null, null);
        // The second call first destroys the engine surface made by the first, giving created,
        // destroyed, created, each with the view's size.
        render.onSurfaceCreated(null, null);

        String created = "OnSurfaceCreated " + width + " " + height;
        assertEquals(Arrays.asList(created, "OnSurfaceDestroyed", created), ShadowIdeal.calls);
    }

    @Test
    public void appUpdateAnsweringZeroFinishesTheGameOnce() {
        IdealRender render = startGame();
        ShadowIdeal.appUpdate = 0;
        render.onDrawFrame(null);
        assertTrue(Defence3D.m_activity.isFinishing());

        // m_activity is static and now points at this second game, which stays unfinished even
        // after two frames answered 0.
        IdealRender next = startGame();
        ShadowIdeal.appUpdate = 0;
        next.onDrawFrame(null);
        next.onDrawFrame(null);
        assertFalse(Defence3D.m_activity.isFinishing());
    }
}
