/*
 * An OpenGL ES 2.0 surface that draws through GLRenderer and redraws only on request.
 */
package de.brilerio.OpenGl;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CurveChart_test extends GLSurfaceView {
    private final GLRenderer renderer;
    public CurveChart_test(Context context) {
        super(context);
        // This must be set before setRenderer, which fixes the context version.
        setEGLContextClientVersion(2);
        renderer=new GLRenderer();
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
