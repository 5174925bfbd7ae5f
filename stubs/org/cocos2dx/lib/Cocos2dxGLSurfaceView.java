// Stand-in for the Cocos2d-x engine's view (no renderer here): a queued event runs at once, as the
// GL thread would run it.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable event) {
        event.run();
    }
}
