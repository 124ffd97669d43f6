package com.bramerel.ghost.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Test helpers: press a view, the screen an activity started last, a JPEG, the red of fantasma1
 * drawn faint, the saved photos, a media provider.
 */
class Ayuda {

	static void pulsar(Activity activity, String texto) {
		ArrayList<View> vistas = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(vistas, texto,
				View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Clicks the first match only; with no view showing the text, get(0) throws.
		vistas.get(0).performClick();
	}

	static byte[] jpeg(int ancho, int alto, int color) {
		Bitmap foto = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
		foto.eraseColor(color);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// JPEG shifts colours a little, so the tests compare pixels with a tolerance.
		foto.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
		return bytes.toByteArray();
	}

	/** Red of fantasma1 (red 0xe0) drawn at the given alpha over a background colour. */
	static int rojoFantasma1(int fondo, int alpha) {
		// Integer alpha blend: over red 0x20 (32) at alpha 100, 32 + 192 * 100 / 255 = 32 + 75 =
		// 107.
		return Color.red(fondo) + (0xe0 - Color.red(fondo)) * alpha / 255;
	}

	/** The photos saved as GhostInYourPhoto/img<time>.jpg. */
	static File[] guardadas() {
		File carpeta = new File(Environment.getExternalStorageDirectory(), "GhostInYourPhoto");
		// Only img*.jpg names, so the temp folder is left out; null if the folder does not exist.
		return carpeta.listFiles((dir, nombre) -> nombre.matches("img.*\\.jpg"));
	}

	static String siguiente(Activity activity) {
		// Takes the intent off the queue, so a second call sees the next one; when nothing was
		// started this throws.
		Intent i = shadowOf(activity).getNextStartedActivity();
		return i.getComponent().getClassName();
	}

	/**
	 * The device's media provider, which Robolectric lacks: Android asks it to scan a file:// camera
	 * output of an app that targets an old SDK. It scans nothing and hands the Uri back as it was.
	 */
	static void proveedorMedia() {
		ContentProvider media = new ContentProvider() {
			public boolean onCreate() { return true; }
			public Bundle call(String method, String arg, Bundle extras) {
				Bundle escaneado = new Bundle();
				// The arg is read as a file path and its file Uri returned as the scan result.
				escaneado.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
				return escaneado;
			}
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		// Registered under the media authority so the test's content resolver reaches this
		// provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}
}
