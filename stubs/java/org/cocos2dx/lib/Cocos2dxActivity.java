/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not served on Maven Central and is not
 * rebuilt here). init() shows a plain coloured view where the engine's GL surface would be, with the
 * project's video views (video_layout) over it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private static Context sContext = null;
	private View mGLSurfaceView = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public void init() {
		FrameLayout frame = new FrameLayout(this);
		mGLSurfaceView = new View(this);
		mGLSurfaceView.setBackgroundColor(0xFF2E7D32);
		frame.addView(mGLSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		getLayoutInflater().inflate(R.layout.video_layout, frame);
		setContentView(frame);
	}

	public void setMGLSurfaceViewShrink() {
		mGLSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
	}

	public void setMGLSurfaceViewAlpha(float alpha) {
		mGLSurfaceView.setAlpha(alpha);
	}

	public void setMGLSurfaceViewReset() {
		mGLSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
