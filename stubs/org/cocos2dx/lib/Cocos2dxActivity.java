/* Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt): it shows a plain GL view
 * with no renderer and runs GL-thread work on one thread of its own that stands for the GL thread. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	private static final ExecutorService glThread = Executors.newSingleThreadExecutor();

	protected GLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = onCreateView();
		setContentView(mGLSurfaceView);
	}

	/** Makes the engine's GL view; a subclass may configure it before it is shown. */
	public GLSurfaceView onCreateView() {
		return new GLSurfaceView(this);
	}

	/**
	 * cocos2d-x passes this to the GL view's queueEvent instead.
	 */
	public void runOnGLThread(Runnable runnable) {
		glThread.execute(runnable);
	}
}
