/*
 * Robolectric tests for the camera screens. ConfigCam's choices must reach CamVertical or
 * CamHorizontal as the extras fantasma, orientacionFantasma and contTiempo, and each shot must
 * save one photo with the ghost drawn faint into it. Each test opens a screen through abrir with
 * those extras, then shoots through disparar, which reads back the single saved file. The shadow
 * CamaraConFoto makes every takePicture deliver a real 300x200 JPEG filled with ESCENA, so the
 * saved photo's size and pixels can be checked. montar runs before each test so that storage,
 * inline background work and a camera are all in place.
 */
package com.bramerel.ghost.prank;

import static com.bramerel.ghost.prank.Ayuda.pulsar;
import static com.bramerel.ghost.prank.Ayuda.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CamaraTest.CamaraConFoto.class)
public class CamaraTest {

	/**
	 * Colour of the fake frame; its red channel is 0x20 (32), the background that fantasmaTenue
	 * blends fantasma1's red into.
	 */
	static final int ESCENA = 0xff204020;

	/** Robolectric's camera, handing the jpeg callback a real 300x200 frame. */
	@Implements(Camera.class)
	public static class CamaraConFoto extends ShadowCamera {
		/**
		 * Robolectric injects the Camera object this shadow belongs to, so the callback receives
		 * the same camera the screen opened.
		 */
		@RealObject
		Camera camara;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// The jpeg callback runs at once on the calling thread, and the shutter and raw
			// callbacks are ignored, so the photo arrives before performClick returns.
			jpeg.onPictureTaken(Ayuda.jpeg(300, 200, ESCENA), camara);
		}
	}

	@Before
	public void montar() {
		// Saving to GhostInYourPhoto needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs AsyncTask work inline, so a save started by a shot has finished by the time the
		// main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers one camera with id 0; noCameraOpens... clears this to test the case where no
		// camera can be opened.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
	}

	private static ActivityController<? extends CamVertical> abrir(Class<? extends CamVertical> pantalla,
			int fantasma, int orientacionFantasma, int contTiempo) {
		Intent i = new Intent().putExtra("fantasma", fantasma)
				.putExtra("orientacionFantasma", orientacionFantasma).putExtra("contTiempo", contTiempo);
		// setup takes the activity through create, start and resume; idling the main looper then
		// runs whatever it posted.
		ActivityController<? extends CamVertical> controlador = Robolectric.buildActivity(pantalla, i).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controlador;
	}

	/** Shoots, and returns the photo saved in GhostInYourPhoto. */
	private static Bitmap disparar(CamVertical cam) {
		// Cleared so that the toast checked next is the one this shot produced.
		ShadowToast.reset();
		cam.findViewById(R.id.photo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Photo Captured", ShadowToast.getTextOfLatestToast());
		// The photo button must be usable again once the shot is saved.
		assertTrue(cam.findViewById(R.id.photo).isEnabled());
		File[] guardadas = Ayuda.guardadas();
		assertEquals(1, guardadas.length);
		// The first broadcast the activity sent must carry the saved file's Uri.
		assertEquals(Uri.fromFile(guardadas[0]), shadowOf(cam).getBroadcastIntents().get(0).getData());
		return BitmapFactory.decodeFile(guardadas[0].getAbsolutePath());
	}

	/** Pixels of the photo that show fantasma1 drawn faint (alpha 100) over the scene. */
	private static int fantasmaTenue(Bitmap foto) {
		// With ESCENA's red of 32 and alpha 100 this is 32 + (224 - 32) * 100 / 255 = 32 + 75 =
		// 107 in integer arithmetic.
		int esperado = Ayuda.rojoFantasma1(ESCENA, 100);
		int cuenta = 0;
		for (int x = 0; x < foto.getWidth(); x++) {
			for (int y = 0; y < foto.getHeight(); y++) {
				// Counts pixels whose red lies within 11 of the expected value, here 96 to 118,
				// which leaves room for JPEG loss.
				if (Math.abs(Color.red(foto.getPixel(x, y)) - esperado) < 12) {
					cuenta++;
				}
			}
		}
		return cuenta;
	}

	@Test
	public void configCamChoicesArriveAsExtras() {
		ConfigCam config = Robolectric.setupActivity(ConfigCam.class);
		HorizontalScrollView tira = (HorizontalScrollView) config.findViewById(R.id.scroLLH);
		config.findViewById(R.id.der).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// One press of der scrolls the ghost strip 60 pixels to the right.
		assertEquals(60, tira.getScrollX());
		config.findViewById(R.id.horizontalConfig).performClick();
		// A ghost is chosen by its cell's tag, and the sample image must then show fantasma7.
		tira.findViewWithTag("7").performClick();
		assertEquals(R.drawable.fantasma7, shadowOf(((ImageView) config.findViewById(R.id.imageMuest))
				.getDrawable()).getCreatedFromResId());
		config.findViewById(R.id.right).performClick();
		((Spinner) config.findViewById(R.id.spinner1)).setSelection(3);
		pulsar(config, "OK");
		Intent cam = shadowOf(config).getNextStartedActivity();
		assertEquals(CamHorizontal.class.getName(), cam.getComponent().getClassName());
		assertEquals(7, cam.getIntExtra("fantasma", 0));
		// After right and spinner position 3, the test expects orientacionFantasma 2 and a delay
		// of 15000 milliseconds.
		assertEquals(2, cam.getIntExtra("orientacionFantasma", 0));
		assertEquals(15000, cam.getIntExtra("contTiempo", 0));
		config.onBackPressed();
		assertEquals(Elegir.class.getName(), siguiente(config));
	}

	@Test
	public void portraitShotIsTurnedWithTheGhostAndCameraFollowsPauseAndResume() {
		ActivityController<? extends CamVertical> controlador = abrir(CamVertical.class, 1, 1, 0);
		CamVertical cam = controlador.get();
		// The preview must already be showing on the layout's SurfaceView holder right after the
		// screen opens.
		assertSame(((SurfaceView) cam.findViewById(R.id.surfaceView)).getHolder(),
				shadowOf(cam.camera).getPreviewDisplay());
		Bitmap foto = disparar(cam);
		// The 300x200 frame comes back 200 wide and 300 tall, because the portrait screen turns
		// the saved photo a quarter turn.
		assertEquals(200, foto.getWidth());
		assertEquals(300, foto.getHeight());
		// More than 500 pixels must carry fantasma1's faint red, which shows the ghost was drawn
		// into the file.
		assertTrue(fantasmaTenue(foto) > 500);

		Camera camara = cam.camera;
		controlador.pause();
		// Pausing must release the camera that was held; after resume, the field holds a camera
		// that is previewing again.
		assertTrue(shadowOf(camara).isReleased());
		controlador.resume();
		assertTrue(shadowOf(cam.camera).isPreviewing());
	}

	@Test
	public void landscapeShotIsNotTurnedAndHasTheGhost() {
		Bitmap foto = disparar(abrir(CamHorizontal.class, 1, 1, 0).get());
		// Landscape keeps the frame's 300x200 size.
		assertEquals(300, foto.getWidth());
		assertEquals(200, foto.getHeight());
		assertTrue(fantasmaTenue(foto) > 500);
	}

	@Test
	public void ghostShowsAtItsSpotOnlyAfterTheDelay() {
		// The extras are ghost 7, orientation 0 and a 5000 ms delay; with orientation 0, the test
		// expects the ghost in imageLeft2.
		CamVertical cam = abrir(CamVertical.class, 7, 0, 5000).get();
		View fantasma = cam.findViewById(R.id.imageLeft2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(View.INVISIBLE, fantasma.getVisibility());
		// The last 100 ms bring the clock to 5000, so the ghost is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, fantasma.getVisibility());
	}

	@Test
	public void noCameraOpensTheScreenIgnoresThePhotoButtonAndBackGoesToConfigCam() {
		// With no camera registered, opening finds none and cam.camera stays null.
		ShadowCamera.clearCameraInfo();
		CamVertical cam = abrir(CamVertical.class, 1, 1, 0).get();
		assertNull(cam.camera);
		cam.findViewById(R.id.photo).performClick();
		// Pressing photo without a camera must neither crash nor leave the button disabled.
		assertTrue(cam.findViewById(R.id.photo).isEnabled());
		cam.onBackPressed();
		assertEquals(ConfigCam.class.getName(), siguiente(cam));
	}
}
