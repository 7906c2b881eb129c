/*
 * Sets up an OpenGL ES 2.0 surface that hands camera drawing to a CameraV2Renderer, which is bound
 * to this view, the camera and the orientation.
 */
package com.selvizo.common.ui.view.camera2.view;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.selvizo.common.ui.view.camera2.CameraV2;
import com.selvizo.common.ui.view.camera2.render.CameraV2Renderer;

public class CameraV2GLSurfaceView extends GLSurfaceView {


    public static boolean shouldTakePic = false;

    public CameraV2GLSurfaceView(Context context) {
        super(context);
    }

    public void init(CameraV2 camera2, boolean isPortrait, Context context) {
        // The GL version must be set before setRenderer or GLSurfaceView rejects it.
        setEGLContextClientVersion(2);
        CameraV2Renderer renderer = new CameraV2Renderer();
        renderer.init(this, camera2, isPortrait, context);
        setRenderer(renderer);
        // This must come after setRenderer, and frames are then drawn only when a render is
        // requested.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

    }
}
