/*
 * Robolectric tests for the start screen Comenzar, launched as the launcher would, and for Elegir.
 * Launching must prepare GhostInYourPhoto/temp with a .nomedia file and empty anything else in it.
 * Start and Gallery must open the next screens. Back asks once for a rating, and on later launches
 * shows an ad, exiting only on the next press. The rating choice persists in default shared
 * preferences, so a later launch within the same test sees it.
 */
package com.bramerel.ghost.prank;

import static com.bramerel.ghost.prank.Ayuda.pulsar;
import static com.bramerel.ghost.prank.Ayuda.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ComenzarTest {

	File temp;

	@Before
	public void montar() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The path is set before any launch, so a test can seed the folder first.
		temp = new File(Environment.getExternalStorageDirectory(), "GhostInYourPhoto/temp");
	}

	/** Starts the app as the launcher does, through the manifest's MAIN/LAUNCHER entry. */
	static Comenzar lanzar() {
		Intent i = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bramerel.ghost.prank");
		// This checks that the manifest's launcher entry points at Comenzar before the activity is
		// built from that intent.
		assertEquals(Comenzar.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(Comenzar.class, i).setup().get();
	}

	@Test
	public void startPreparesTempAndOpensChooseAndGallery() {
		Comenzar comenzar = lanzar();
		assertTrue(new File(temp, ".nomedia").exists());
		pulsar(comenzar, "Start");
		assertEquals(Elegir.class.getName(), siguiente(comenzar));
		// Start also finishes Comenzar, so back from Elegir does not return to the same instance.
		assertTrue(comenzar.isFinishing());

		comenzar = lanzar();
		pulsar(comenzar, "Gallery");
		assertEquals(Galeria.class.getName(), siguiente(comenzar));
	}

	@Test
	public void existingTempIsEmptiedButForNomedia() throws Exception {
		// Seeds temp with a .nomedia file and a leftover photo before launch.
		temp.mkdirs();
		new File(temp, ".nomedia").createNewFile();
		new File(temp, "imgTemp.jpg").createNewFile();
		lanzar();
		assertTrue(new File(temp, ".nomedia").exists());
		assertFalse(new File(temp, "imgTemp.jpg").exists());
	}

	@Test
	public void backAsksForRateOnceThenShowsAdThenExits() {
		Comenzar comenzar = lanzar();
		comenzar.onBackPressed();
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialogo.isShowing());
		// The negative button dismisses the dialog and stores primeraVezDialogoVotar as false.
		dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialogo.isShowing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(comenzar)
				.getBoolean("primeraVezDialogoVotar", true));

		// A fresh launch reads that stored flag, so back now shows the "Ad" toast instead of the
		// dialog and does not finish.
		comenzar = lanzar();
		ShadowToast.reset();
		comenzar.onBackPressed();
		assertEquals("Ad", ShadowToast.getTextOfLatestToast());
		assertFalse(comenzar.isFinishing());
		comenzar.onBackPressed();
		assertTrue(comenzar.isFinishing());
		// No new dialog appeared on the second launch: the latest one is still the first.
		assertSame(dialogo, ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void rateOpensTheMarketPage() {
		Comenzar comenzar = lanzar();
		comenzar.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button starts a view of the app's market page, addressed by package id.
		assertEquals("market://details?id=com.bramerel.ghost.prank",
				shadowOf(comenzar).getNextStartedActivity().getDataString());
	}

	@Test
	public void chooseOpensPhotoCameraAndBack() {
		Elegir elegir = Robolectric.setupActivity(Elegir.class);
		pulsar(elegir, "Photo");
		assertEquals(Configuracion.class.getName(), siguiente(elegir));
		pulsar(elegir, "Camera");
		assertEquals(ConfigCam.class.getName(), siguiente(elegir));
		elegir.onBackPressed();
		// Back from Elegir returns to Comenzar.
		assertEquals(Comenzar.class.getName(), siguiente(elegir));
	}
}
