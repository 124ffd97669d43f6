package com.bramerel.ghost.prank;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the ad network, which does not run here: banner() puts a plain "Ad" label in the
 * banner slot and Anuncio() shows an "Ad" toast where the full-screen ad would appear.
 */
public class Anuncios extends Activity {

	/**
	 * Adds one more label on each call; nothing already in the slot is removed.
	 */
	public void banner(LinearLayout hueco) {
		TextView anuncio = new TextView(this);
		anuncio.setText("Ad");
		hueco.addView(anuncio);
	}

	public void Anuncio() {
		// Only a short toast: the activity is not finished or left.
		Toast.makeText(this, "Ad", Toast.LENGTH_SHORT).show();
	}
}
