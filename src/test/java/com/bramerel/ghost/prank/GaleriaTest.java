/*
 * Robolectric tests for Galeria, the grid of photos saved under Galeria.BASE. montar empties that
 * folder and creates temp, and abrir writes the given photos and then opens the grid. elegir taps
 * a cell and chooses an item from the menu dialog it opens, and responder presses a button on the
 * latest dialog. The tests check View, Remove with confirm and with cancel, Share, Set as, an
 * empty folder, and back.
 */
package com.bramerel.ghost.prank;

import static com.bramerel.ghost.prank.Ayuda.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GaleriaTest {

	File uno, dos;
	Galeria galeria;
	GridView rejilla;

	@Before
	public void montar() throws Exception {
		// BASE is fixed when Galeria is first loaded, and that folder outlives the test that made it.
		new File(Galeria.BASE).mkdirs();
		for (File viejo : new File(Galeria.BASE).listFiles()) {
			// Removes files left by earlier tests, so the grid shows only what abrir writes.
			viejo.delete();
		}
		new File(Galeria.BASE, "temp").mkdirs();
		uno = new File(Galeria.BASE, "img1.jpg");
		dos = new File(Galeria.BASE, "img2.jpg");
	}

	private void abrir(File... fotos) throws Exception {
		for (File foto : fotos) {
			try (FileOutputStream out = new FileOutputStream(foto)) {
				// An 80x80 grey JPEG is enough to fill a cell.
				out.write(Ayuda.jpeg(80, 80, 0xff808080));
			}
		}
		galeria = Robolectric.setupActivity(Galeria.class);
		// The grid's cells appear once the looper has run the work posted during start-up.
		shadowOf(Looper.getMainLooper()).idle();
		rejilla = (GridView) galeria.findViewById(R.id.grvFiles);
	}

	/** Taps a cell and picks an action of its menu: 0 View, 1 Share, 2 Set as, 3 Remove. */
	private void elegir(int celda, int opcion) {
		rejilla.getChildAt(celda).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// performItemClick at position opcion picks that menu item as a tap would.
		menu.getListView().performItemClick(null, opcion, opcion);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void responder(int boton) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void viewAndRemoveActOnTheTappedFile() throws Exception {
		abrir(uno, dos);
		assertEquals(2, rejilla.getChildCount());
		elegir(1, 0);
		Intent ver = shadowOf(galeria).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		File vista = new File(ver.getData().getPath());
		// The test does not fix the grid's order, so the viewed file may be either photo.
		assertTrue(vista.equals(uno) || vista.equals(dos));

		elegir(1, 3);
		responder(DialogInterface.BUTTON_POSITIVE);
		// Confirmed Remove on the same cell deletes the file that was viewed, keeps the other, and
		// leaves one cell.
		assertFalse(vista.exists());
		assertTrue(uno.exists() || dos.exists());
		assertEquals(1, rejilla.getChildCount());
	}

	@Test
	public void emptyFolderShowsOneCellAndBackGoesHome() throws Exception {
		abrir();
		// With no photos, the grid still shows one cell.
		assertEquals(1, rejilla.getChildCount());
		galeria.onBackPressed();
		assertEquals(Comenzar.class.getName(), siguiente(galeria));
	}

	@Test
	public void cancelKeepsTheFile() throws Exception {
		abrir(uno);
		elegir(0, 3);
		responder(DialogInterface.BUTTON_NEGATIVE);
		// The negative button cancels the removal, so the file and its cell stay.
		assertTrue(uno.exists());
		assertEquals(1, rejilla.getChildCount());
	}

	@Test
	public void shareAndSetAsSendTheFile() throws Exception {
		abrir(uno);
		elegir(0, 1);
		// Share is started for a result as a chooser, and its EXTRA_INTENT is an ACTION_SEND with
		// the file as the stream.
		Intent enviar = shadowOf(galeria).getNextStartedActivityForResult().intent
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, enviar.getAction());
		assertEquals(Uri.fromFile(uno), enviar.getParcelableExtra(Intent.EXTRA_STREAM));

		elegir(0, 2);
		ShadowActivity.IntentForResult setAs = shadowOf(galeria).getNextStartedActivityForResult();
		// Set as uses request code 200 and sends ACTION_ATTACH_DATA with the file's Uri as its
		// data.
		assertEquals(200, setAs.requestCode);
		Intent asignar = setAs.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, asignar.getAction());
		assertEquals(Uri.fromFile(uno), asignar.getData());
	}
}
