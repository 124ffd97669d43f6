/*
 * Shows a portrait camera preview with a translucent ghost image that appears after a delay. On a
 * press of the capture button it takes a JPEG and saves a copy with the ghost drawn in at the
 * matching screen spot. onCreate reads the ghost number, its position and the delay from the
 * intent extras and binds one ImageView to image. onResume opens the camera and hands it to the
 * preview, and onPause releases it. doPhoto calls takePicture, and jpegCallback stops the preview
 * and starts SaveImageTask, which writes the final file and then restarts the preview and
 * re-enables the button on the UI thread. The fields camera, image, photo, bitmap and bitmapImage
 * are shared between the UI thread and that task.
 */
package com.bramerel.ghost.prank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// ----------------------------------------------------------------------

public class CamVertical extends Activity {

	private static final String TAG = "CamTestActivity";

	Preview preview;
	/**
	 * Open only between onResume and onPause and null otherwise; doPhoto and the save task's UI
	 * block test it before use.
	 */
	Camera camera;
	Activity act;
	Context ctx;

	ImageView image;
	ImageView photo;

	RelativeLayout linear1;
	RelativeLayout linear2;
	RelativeLayout linear3;
	ImageView imageLeft1;
	ImageView imageLeft2;
	ImageView imageLeft3;
	ImageView imageCenter1;
	ImageView imageCenter2;
	ImageView imageCenter3;
	ImageView imageRight1;
	ImageView imageRight2;
	ImageView imageRight3;
	Button buttonClick;

	Bitmap bitmap, bitmapImage;

	/**
	 * Layout group picked from the ghost number: 0 for ghosts 1 to 6, 1 for 7 to 9, 2 for 10. It
	 * selects which container and which set of three image views is looked up.
	 */
	int tipofantasma = 0;
	/**
	 * 0 left, 1 center, 2 right, as the switch labels show.
	 */
	int orientacionFantasma = 0;
	int fantasma = 0;
	int resourceFantasma = 0;
	/**
	 * Delay in milliseconds before the ghost is shown, passed straight to postDelayed.
	 */
	int contTiempo = 0;
	// Turn of the preview and of the saved photo: 90 for portrait, 0 in CamHorizontal.
	int giro = 90;

	// ----------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ctx = this;
		act = this;

		// Hide the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_camvertical);

		// recuperar fantasma
		fantasma = getIntent().getExtras().getInt("fantasma");

		// recuperar orientacion fantasma
		orientacionFantasma = getIntent().getExtras()
				.getInt("orientacionFantasma");

		// recuperar tiempo
		contTiempo = getIntent().getExtras().getInt("contTiempo");

		// recuperar foto boton
		photo = (ImageView) findViewById(R.id.photo);

		// recuperar fantasma
		switch (fantasma) {
		// A number outside 1 to 10 leaves resourceFantasma at 0 and tipofantasma at 0, so group 0
		// is used.
		case 1:
			resourceFantasma = R.drawable.fantasma1;
			tipofantasma = 0;
			break;

		case 2:
			resourceFantasma = R.drawable.fantasma2;
			tipofantasma = 0;
			break;
		case 3:
			resourceFantasma = R.drawable.fantasma3;
			tipofantasma = 0;
			break;
		case 4:
			resourceFantasma = R.drawable.fantasma4;
			tipofantasma = 0;
			break;
		case 5:
			resourceFantasma = R.drawable.fantasma5;
			tipofantasma = 0;
			break;
		case 6:
			resourceFantasma = R.drawable.fantasma6;
			tipofantasma = 0;
			break;
		case 7:
			resourceFantasma = R.drawable.fantasma7;
			tipofantasma = 1;
			break;
		case 8:
			resourceFantasma = R.drawable.fantasma8;
			tipofantasma = 1;
			break;
		case 9:
			resourceFantasma = R.drawable.fantasma9;
			tipofantasma = 1;
			break;
		case 10:
			resourceFantasma = R.drawable.fantasma10;
			tipofantasma = 2;
			break;

		}

		// diferentn string y orientacion fant
		switch (tipofantasma) {

		// Only the one view that matches the position is looked up and assigned to image. The
		// other view fields of every group stay null.
		case 0:
			linear1 = (RelativeLayout) findViewById(R.id.linear1);

			switch (orientacionFantasma) {

			case 0:// left
				imageLeft1 = (ImageView) findViewById(R.id.imageLeft1);
				image = imageLeft1;
				break;

			case 1:// center
				imageCenter1 = (ImageView) findViewById(R.id.imageCenter1);
				image = imageCenter1;
				break;
			case 2:// right
				imageRight1 = (ImageView) findViewById(R.id.imageRight1);
				image = imageRight1;
				break;
			}
			break;

		case 1:
			linear2 = (RelativeLayout) findViewById(R.id.linear2);

			switch (orientacionFantasma) {

			case 0:// left
				imageLeft2 = (ImageView) findViewById(R.id.imageLeft2);
				image = imageLeft2;
				break;

			case 1:// center
				imageCenter2 = (ImageView) findViewById(R.id.imageCenter2);
				image = imageCenter2;
				break;
			case 2:// right
				imageRight2 = (ImageView) findViewById(R.id.imageRight2);
				image = imageRight2;
				break;
			}

			break;
		case 2:

			linear3 = (RelativeLayout) findViewById(R.id.linear3);

			switch (orientacionFantasma) {

			case 0:// left
				imageLeft3 = (ImageView) findViewById(R.id.imageLeft3);
				image = imageLeft3;
				break;

			case 1:// center
				imageCenter3 = (ImageView) findViewById(R.id.imageCenter3);
				image = imageCenter3;
				break;
			case 2:// right
				imageRight3 = (ImageView) findViewById(R.id.imageRight3);
				image = imageRight3;
				break;
			}

			break;
		}

		// Needs orientacionFantasma in 0 to 2, since any other value leaves image unassigned.
		image.setImageResource(resourceFantasma);
		// setAlpha(int) takes 0 to 255, so 100 is about 39 percent opaque. The save task bakes the
		// same value into the ghost's pixels.
		image.setAlpha(100); // Opacidad Fantasma
		image.setVisibility(View.INVISIBLE);

		// The ghost starts hidden and is shown contTiempo milliseconds after creation; for
		// example, 3000 shows it after three seconds.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					public void run() {
						image.setVisibility(View.VISIBLE);
					}
				});
			}
		}, contTiempo);

		// The Preview wraps the layout's SurfaceView, fills the root RelativeLayout, and gets a
		// camera only later, from onResume.
		preview = new Preview(this, (SurfaceView) findViewById(R.id.surfaceView));
		preview.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		((RelativeLayout) findViewById(R.id.layout)).addView(preview);
		preview.setKeepScreenOn(true);
	}

	// -----------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();

		// On a device with no camera nothing is opened, camera stays null and doPhoto ignores
		// presses. If open throws, a toast is shown instead.
		int numberOfCameras = Camera.getNumberOfCameras();
		if (numberOfCameras > 0) {
			try {
				camera = Camera.open(0);
				// Turns the on-screen preview by giro degrees so the sensor image appears upright
				// in portrait.
				camera.setDisplayOrientation(giro);
				camera.startPreview();
				preview.setCamera(camera);
			} catch (RuntimeException ex) {
				Toast.makeText(ctx, "Camera no found", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	// -------------------------------------------------------------------------

	@Override
	protected void onPause() {
		// The preview is stopped and detached from Preview before release, because the released
		// camera may not be used again. Nulling it tells the save task not to restart a camera
		// that no longer exists.
		if (camera != null) {
			camera.stopPreview();
			preview.setCamera(null);
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	// --------------------------------------------------------------------------

	private void resetCam() {
		// Needs a non-null, open camera; it is called only from the save task's UI block after
		// that check.
		camera.startPreview();
		preview.setCamera(camera);
	}

	// -------------------------------------------------------------------------

	// ------------------------------------------------------------------------

	private void refreshGallery(File file) {
		// Asks the media scanner to index the new file so it appears in the device gallery.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		sendBroadcast(mediaScanIntent);
	}

	// ------------------------------------------------------------------------

	ShutterCallback shutterCallback = new ShutterCallback() {
		public void onShutter() {

		}
	};

	PictureCallback rawCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {

		}
	};

	PictureCallback jpegCallback = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			// Preview stays stopped while saving. resetCam restarts it on the UI thread once the
			// file is written. Decoding and writing are moved off the UI thread.
			camera.stopPreview();
			// data holds the JPEG bytes; the task receives them as data[0].
			new SaveImageTask().execute(data);
			Log.d(TAG, "onPictureTaken - jpeg");
		}
	};

	// -----------------------------------------------------------------

	private class SaveImageTask extends AsyncTask<byte[], Void, Void> {

		@Override
		protected Void doInBackground(byte[]... data) {
			// Runs on a background thread; image is only read here, for its position, size and
			// drawable.
			FileOutputStream outStream = null;

			// Write to SD Card
			try {

				// The temp file is overwritten on every capture.
				File sdCard = Environment.getExternalStorageDirectory();
				File dir = new File(sdCard.getAbsolutePath()
						+ "/GhostInYourPhoto/temp");
				dir.mkdirs();

				String fileName = "temp.png";
				File outFile = new File(dir, fileName);

				// The raw JPEG bytes go into temp.png as they are, are decoded back, turned by
				// giro and re-encoded as PNG over the same file. For example, a 1600x1200 capture
				// becomes 1200x1600.
				outStream = new FileOutputStream(outFile);
				outStream.write(data[0]);
				outStream.flush();
				outStream.close();

				// ROTAR A VERTICAL Y REDIMENSIONAR
				Bitmap originalImage = BitmapFactory.decodeFile(outFile
						.getAbsolutePath());
				Matrix matrix = new Matrix();
				matrix.postRotate(giro);
				Bitmap rotatedBitmap = Bitmap.createBitmap(originalImage, 0, 0,
						originalImage.getWidth(), originalImage.getHeight(),
						matrix, true);

				// Screen size, used to map the ghost view's on-screen position and size onto photo
				// pixels.
				DisplayMetrics display = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(display);

				outStream = new FileOutputStream(outFile);
				rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100,
						outStream);

				outStream.close();

				// get size
				int[] location = new int[2];
				image.getLocationOnScreen(location);
				int width = image.getWidth();
				int height = image.getHeight();

				// get from image view
				bitmapImage = ((BitmapDrawable) image.getDrawable()).getBitmap();

				bitmapImage = bitmapImage.copy(Bitmap.Config.ARGB_8888, true);

				// Re-decodes the turned PNG from the temp file.
				bitmap = BitmapFactory.decodeFile(outFile.getAbsolutePath());

				if (Build.MANUFACTURER.contains("amsung")) {
					Matrix matrix1 = new Matrix();
					matrix.postRotate(0);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix1,
							true);
				} else {
					Matrix matrix1 = new Matrix();
					matrix.postRotate(270);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix1,
							true);
				}

				// Canvas needs a mutable bitmap, which copy with true as its second argument
				// provides.
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

				bitmapImage = ((BitmapDrawable) image.getDrawable()).getBitmap();
				bitmapImage = bitmapImage.copy(Bitmap.Config.ARGB_8888, true);
				Bitmap conversionBitmap;
				// The ghost is redrawn into a new ARGB bitmap through a Paint with alpha 100, so
				// the translucency is stored in its pixels rather than only shown by the view.
				conversionBitmap = Bitmap.createBitmap(bitmapImage.getWidth(),
						bitmapImage.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(conversionBitmap);

				Paint paint = new Paint();
				paint.setAlpha(100); // transparencia fantasma final
				canvas.drawBitmap(bitmapImage, 0, 0, paint);

				bitmapImage = conversionBitmap.copy(Bitmap.Config.ARGB_8888,
						true);
				conversionBitmap.recycle();

				// redimensiona
				bitmapImage = Bitmap.createScaledBitmap(bitmapImage, (bitmap
						.getWidth() * width)
						/ display.widthPixels, (bitmap.getHeight() * height)
						/ display.heightPixels, true);

				// The ghost is first scaled by the photo-to-screen ratio and then drawn at the
				// view's screen position scaled the same way, with integer division. Example:
				// photo 1200x1600, screen 720x1280, view 300x400 at (100,200): the ghost becomes
				// 500x500 and is drawn at (166,250).
				Canvas can = new Canvas(bitmap);
				can.drawBitmap(
						bitmapImage,
						(location[0] * bitmap.getWidth()) / display.widthPixels,
						(location[1] * bitmap.getHeight())
								/ display.heightPixels, null);

				// Guardado definitivo
				File sdCard1 = Environment.getExternalStorageDirectory();
				// The final JPEGs go into the parent folder, outside temp.
				File dir1 = new File(sdCard1.getAbsolutePath()
						+ "/GhostInYourPhoto/");
				dir1.mkdirs();

				// format2445 gives a timestamp down to the second, so two captures in the same
				// second get the same file name.
				Time fechaActual = new Time();
				fechaActual.setToNow();
				String fecha = fechaActual.format2445();

				File file = new File(dir1, "img" + fecha + ".jpg"); // fecha
				FileOutputStream outStream1 = new FileOutputStream(file);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						outStream1);

				outStream1.close();

				// camera is null after onPause. The preview restart is then left to onResume, and
				// the button is enabled again either way.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ctx, "Photo Captured",
								Toast.LENGTH_LONG).show();
						if (camera != null) {
							resetCam();
						}
						photo.setEnabled(true);
					}
				});

				Log.d(TAG,
						"onPictureTaken - wrote bytes: " + data.length + " to "
								+ outFile.getAbsolutePath());

				// Called from the background thread after the UI block has been posted.
				refreshGallery(file);

			} catch (FileNotFoundException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();

			}

			return null;
		}

	}

	// ----------------------------------------------------------

	public void doPhoto(View view) {
		// Disabled until the save task finishes, which blocks a second takePicture while one is in
		// flight. With no camera open the press does nothing.
		if (camera == null) {
			return;
		}
		photo.setEnabled(false);
		camera.takePicture(shutterCallback, rawCallback, jpegCallback);
	}
	
	/**
	 * Back opens ConfigCam and finishes this activity, so this camera screen is not left on the
	 * back stack.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		Intent i = new Intent(this, ConfigCam.class);
		startActivity(i);
		finish();
	}
}
