/*
 * Start screen: on create it stores the vertical flag, fills the banner slot, resets the temp
 * photo folder, registers with the ad SDK and calls Anuncio. doStart and doGallery open Elegir or
 * Galeria with no transition animation and finish this activity. The back key runs Votar, which
 * shows a rate dialog once. After that it counts back presses in contadorsalida, calling Anuncio
 * on the first press and finishing on the next.
 */
package com.bramerel.ghost.prank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.io.IOException;

public class Comenzar extends Anuncios {

	SharedPreferences preferencias;
	/**
	 * Counts back presses in Votar; the dialog sets it to 2 so that the next press finishes.
	 */
	int contadorsalida = 0;

	LinearLayout banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comenzar);

		preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		// Written on every launch; commit writes synchronously before the activity goes on.
		preferencias.edit().putBoolean("vertical", true).commit();

		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		banner(banner);

		prepararTemp();

		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");

		Anuncio();
	}

	// ----------------------------------------------------------------------------

	public void doStart(View view) {
		// Finishing removes this screen from the back stack, so back from Elegir does not return
		// here.
		Intent i = new Intent(this, Elegir.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	// --------------------------------------------------------------

	private void prepararTemp() {

		// If the temp folder exists, every file except .nomedia is deleted. The folder delete then
		// fails while .nomedia remains, because File.delete does not remove a non-empty directory.
		// If the folder is missing, it is created with a .nomedia marker so the media scanner
		// skips it.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/GhostInYourPhoto/temp";

		File f = new File(path);

		if (f.exists()) {

			File[] files = f.listFiles();
			for (File inFile : files) {

				if (inFile.getName().equals(".nomedia")) {

				} else {

					inFile.delete();
				}
			}

			f.delete();
		} else {

			f.mkdirs();
			File f2 = new File(path, ".nomedia");
			try {
				f2.createNewFile();

			} catch (IOException e) {

				e.printStackTrace();
			}
		}

	}

	// ---------------------------------------------------------------

	@Override
	public void onBackPressed() { //Boton previo del movil

		Votar();

	}

	// ------------------------------------------------------------------------------

	public void doGallery(View view) {
		Intent i = new Intent(this, Galeria.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	// -----------------------------------------------------------------------------------------------------

	public void Votar() {

		preferencias = PreferenceManager.getDefaultSharedPreferences(this);
		String titulo = "WE NEED YOU !!!";
		String descripcion = "Rate us PLEASE !!! If you like this app 5 Stars help us to continue make FREE APPS";
		String botonVotar = "Rate";
		String botonCancelar = "No";

		// Defaults to true, so the first back press ever shows the dialog.
		boolean primeraVezDialogoVotar = preferencias.getBoolean(
				"primeraVezDialogoVotar", true);

		// si es la primera vez que ejecuta la aplicacion entonces
		// presentar el mensaje de votar etc
		if (primeraVezDialogoVotar) {
			// The dialog cannot be cancelled, so only its two buttons close it, and both store
			// false.
			new AlertDialog.Builder(this)

			.setCancelable(false)

			.setTitle(titulo)

			.setMessage(descripcion)

			.setPositiveButton(botonVotar,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {

							preferencias
									.edit()
									.putBoolean("primeraVezDialogoVotar", false)
									.commit();

							Intent intent = new Intent(
									Intent.ACTION_VIEW);

							// Opens the store page through the market scheme; with no app able to
							// handle it, startActivity throws ActivityNotFoundException.
							intent.setData(Uri
									.parse("market://details?id=com.bramerel.ghost.prank"));

							startActivity(intent);
						}
					})

			.setNegativeButton(botonCancelar,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {

							preferencias
									.edit()
									.putBoolean("primeraVezDialogoVotar", false)
									.commit();

							dialog.dismiss();

						}
					}).show();

			contadorsalida = 2;

		} else {

			// On a launch after the dialog has been answered, the first press makes this 1 and
			// shows Anuncio, and the second makes it 2 and finishes.
			contadorsalida++;

			if (contadorsalida == 1) {

				Anuncio();

			} else {

				finish();
			}
		}

	}

}
