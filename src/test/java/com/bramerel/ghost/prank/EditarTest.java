/*
 * Robolectric tests for Editar, the screen that lays ghosts over the cropped photo and saves the
 * result. Before each test, montar writes a 250x350 photo of colour FOTO to
 * GhostInYourPhoto/temp/imgTemp.jpg. abrir opens Editar in portrait or landscape through the
 * vertical extra, and anadir adds a ghost through the strip. The tests check fading through the
 * shared Editar.alpha, removal, the saved file's pixels, the one-finger move and two-finger resize
 * of a ghost, the landscape panels and exits, and sharing. Graphics run natively, so pixel values
 * are real.
 */
package com.bramerel.ghost.prank;

import static com.bramerel.ghost.prank.Ayuda.pulsar;
import static com.bramerel.ghost.prank.Ayuda.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditarTest {

	/**
	 * Photo colour; its red channel is 0x20, that is 32.
	 */
	static final int FOTO = 0xff202080;
	File carpeta;
	Editar editar;
	FrameLayout elementos;

	@Before
	public void montar() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		carpeta = new File(Environment.getExternalStorageDirectory(), "GhostInYourPhoto");
		// Editar reads its photo from this path, so the file must exist before the activity is
		// built.
		new File(carpeta, "temp").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(carpeta, "temp/imgTemp.jpg"))) {
			out.write(Ayuda.jpeg(250, 350, FOTO));
		}
	}

	private void abrir(boolean vertical) {
		Intent i = new Intent().putExtra("vertical", vertical);
		editar = Robolectric.buildActivity(Editar.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		elementos = (FrameLayout) editar.findViewById(R.id.frElements);
	}

	private void anadir(String tag) {
		// activatGhost opens the ghost strip; tapping a ghost by its tag adds it and closes the
		// strip again.
		editar.findViewById(R.id.activatGhost).performClick();
		assertEquals(View.VISIBLE, editar.findViewById(R.id.linearScroll).getVisibility());
		editar.findViewById(R.id.scroLLH).findViewWithTag(tag).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, editar.findViewById(R.id.linearScroll).getVisibility());
	}

	@Test
	public void addFadeRemoveAndSaveTheGhostsOverThePhoto() {
		abrir(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editar.getRequestedOrientation());
		anadir("1");
		anadir("2");
		// Each added ghost becomes one child of frElements.
		assertEquals(2, elementos.getChildCount());

		editar.findViewById(R.id.imProgress).performClick();
		assertEquals(View.VISIBLE, editar.findViewById(R.id.linearInvisibilidad).getVisibility());
		SeekBar barra = (SeekBar) editar.findViewById(R.id.seekBarTamanio);
		// The bar starts at full opacity, 255.
		assertEquals(255, barra.getProgress());
		barra.setProgress(100);
		assertEquals(100, Editar.alpha);
		// Moving the bar sets both the shared alpha and the alpha of the first sandbox entry.
		assertEquals(100, editar.lsandbox.get(0).getAlphaSand());

		pulsar(editar, "Remove");
		// Remove takes away one ghost and its sandbox entry, and leaves the alpha as it was.
		assertEquals(1, elementos.getChildCount());
		assertEquals(1, editar.lsandbox.size());
		assertEquals(100, Editar.alpha);

		editar.findViewById(R.id.ok).performClick();
		// ok saves the picture and shows the save panel.
		assertEquals(View.VISIBLE, editar.findViewById(R.id.linearGuardar).getVisibility());
		File[] guardadas = Ayuda.guardadas();
		assertEquals(1, guardadas.length);
		Bitmap guardada = BitmapFactory.decodeFile(guardadas[0].getAbsolutePath());
		// Near the top left, where fantasma1 lies, red must be 32 + (224 - 32) * 100 / 255 = 107,
		// within 12.
		assertEquals(Ayuda.rojoFantasma1(FOTO, 100), Color.red(guardada.getPixel(30, 20)), 12);
		// The bottom right corner lies outside the ghost, so it keeps the photo's red of 32.
		assertEquals(Color.red(FOTO), Color.red(guardada.getPixel(guardada.getWidth() - 5,
				guardada.getHeight() - 5)), 12);
	}

	private static MotionEvent toque(int accion, float... xy) {
		// xy holds one x,y pair per finger, and pointer ids are 0, 1 and so on in that order.
		int dedos = xy.length / 2;
		MotionEvent.PointerProperties[] propiedades = new MotionEvent.PointerProperties[dedos];
		MotionEvent.PointerCoords[] coordenadas = new MotionEvent.PointerCoords[dedos];
		for (int i = 0; i < dedos; i++) {
			propiedades[i] = new MotionEvent.PointerProperties();
			propiedades[i].id = i;
			coordenadas[i] = new MotionEvent.PointerCoords();
			coordenadas[i].x = xy[2 * i];
			coordenadas[i].y = xy[2 * i + 1];
		}
		long ahora = SystemClock.uptimeMillis();
		// The trailing arguments set meta and button state 0, x and y precision 1, and device,
		// edge flags, source and flags to 0.
		return MotionEvent.obtain(ahora, ahora, accion, dedos, propiedades, coordenadas, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private boolean fantasmaEn(View vista, int x, int y) {
		// Draws only this view onto a 400x400 bitmap; any non-transparent pixel means the ghost
		// covers that point.
		Bitmap dibujo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(dibujo));
		return Color.alpha(dibujo.getPixel(x, y)) > 0;
	}

	@Test
	public void oneFingerMovesAndTwoFingersResizeTheTopGhost() {
		abrir(true);
		anadir("1");
		View fantasma = elementos.getChildAt(0);
		// At first the ghost sits at the origin and covers (30,20).
		assertTrue(fantasmaEn(fantasma, 30, 20));
		fantasma.dispatchTouchEvent(toque(MotionEvent.ACTION_DOWN, 10, 10));
		// The move is (100,150) from the down point, so the ghost shifts by that much: (30,20)
		// clears and (130,170) becomes covered.
		fantasma.dispatchTouchEvent(toque(MotionEvent.ACTION_MOVE, 110, 160));
		assertTrue(!fantasmaEn(fantasma, 30, 20) && fantasmaEn(fantasma, 130, 170));

		// The action carries pointer index 1 in bits 8 and up, and fingers 20 pixels apart set the
		// starting distance.
		fantasma.dispatchTouchEvent(toque(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 120, 200, 140, 200));
		// The fingers are now 40 apart, so the ghost scales by 40 / 20 = 2 about their midpoint
		// (130,200).
		fantasma.dispatchTouchEvent(toque(MotionEvent.ACTION_MOVE, 110, 200, 150, 200));
		// Before scaling, the ghost's left edge was at x 100; doubling about x 130 moves it to 130
		// + (100 - 130) * 2 = 70, so (75,200) is covered only after the resize.
		assertTrue(fantasmaEn(fantasma, 75, 200));
	}

	@Test
	public void landscapeLayoutPanelsAndWaysOutWithThePhotoStillDrawable() {
		abrir(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editar.getRequestedOrientation());
		// The landscape layout is in use, since it holds izqHor.
		assertNotNull(editar.findViewById(R.id.izqHor));

		editar.findViewById(R.id.addCartel).performClick();
		// addCartel opens the text panel, and exCerrar closes it.
		assertEquals(View.VISIBLE, editar.findViewById(R.id.lineartext).getVisibility());
		editar.findViewById(R.id.exCerrar).performClick();
		assertEquals(View.GONE, editar.findViewById(R.id.lineartext).getVisibility());

		editar.findViewById(R.id.ok).performClick();
		// The save panel's Home and Gallery buttons start Comenzar and Galeria.
		pulsar(editar, "Home");
		assertEquals(Comenzar.class.getName(), siguiente(editar));
		pulsar(editar, "Gallery");
		assertEquals(Galeria.class.getName(), siguiente(editar));
		editar.findViewById(R.id.ok).performClick();
		// A second press of ok hides the save panel.
		assertEquals(View.GONE, editar.findViewById(R.id.linearGuardar).getVisibility());
		editar.onBackPressed();
		// Back returns to Configuracion.
		assertEquals(Configuracion.class.getName(), siguiente(editar));
		View pantalla = editar.getWindow().getDecorView();
		// Drawing the whole window after all this must not throw, which shows the photo is still
		// drawable.
		pantalla.draw(new Canvas(Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(),
				Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void shareSendsTheNewestSavedPhoto() throws Exception {
		abrir(true);
		// An extra file with an earlier name sits among the saved photos, and Share must not pick
		// it.
		new File(carpeta, "img19691231T000000.jpg").createNewFile();
		editar.findViewById(R.id.ok).performClick();
		// Lists only the file that ok just saved.
		File[] guardadas = carpeta.listFiles((dir, nombre) -> !nombre.startsWith("img1969") && nombre.endsWith(".jpg"));
		pulsar(editar, "Share");
		// Share starts a chooser whose EXTRA_INTENT holds the send intent.
		Intent enviar = shadowOf(editar).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(guardadas[0]), enviar.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void emptyEditorIgnoresTheBarAndRemove() {
		abrir(true);
		((SeekBar) editar.findViewById(R.id.seekBarTamanio)).setProgress(40);
		// With no ghosts, moving the bar leaves the shared alpha at 255.
		assertEquals(255, Editar.alpha);
		pulsar(editar, "Remove");
		// Remove on an empty editor changes nothing.
		assertEquals(0, elementos.getChildCount());
	}
}
