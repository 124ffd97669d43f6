package com.bramerel.ghost.prank;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows the preview of the camera that CamVertical opens on the SurfaceView of its layout. The
 * camera is handed over with setCamera, and null on pause.
 */
public class Preview extends ViewGroup implements SurfaceHolder.Callback {

	private static final String TAG = "Preview";

	SurfaceHolder holder;
	Camera camera;

	public Preview(Context context, SurfaceView surfaceView) {
		super(context);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
		// Calling surfaceCreated here attaches a camera handed over after the surface already
		// exists, which would otherwise get no preview display.
		surfaceCreated(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Null after pause or when no camera opened; then nothing is attached to the surface.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				Log.e(TAG, "cannot show the preview", e);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Lays out no children; the preview goes to the SurfaceView passed in.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
