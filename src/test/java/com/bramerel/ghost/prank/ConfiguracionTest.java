package com.bramerel.ghost.prank;

import static com.bramerel.ghost.prank.Ayuda.pulsar;
import static com.bramerel.ghost.prank.Ayuda.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest {

	File imgTemp;
	Configuracion configuracion;
	ShadowActivity sombra;

	@Before
	public void montar() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Ayuda.proveedorMedia();
		imgTemp = new File(Environment.getExternalStorageDirectory(), "GhostInYourPhoto/temp/imgTemp.jpg");
		configuracion = Robolectric.setupActivity(Configuracion.class);
		sombra = shadowOf(configuracion);
	}

	/** Runs the cropper on the intent Configuracion sent, hands its result back, and returns the started Editar. */
	private Intent recortar(int ancho, int alto) {
		Intent recorte = sombra.getNextStartedActivity();
		// The cropper must be pointed at imgTemp.
		assertEquals(imgTemp.getAbsolutePath(), recorte.getStringExtra(CropImage.IMAGE_PATH));
		CropImage crop = Robolectric.buildActivity(CropImage.class, recorte).setup().get();
		// Setting up CropImage runs it to completion here, and it must finish with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		BitmapFactory.Options medida = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the size of the cropped file, without decoding its pixels.
		medida.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgTemp.getAbsolutePath(), medida);
		assertEquals(ancho, medida.outWidth);
		assertEquals(alto, medida.outHeight);
		// Handing the cropper's result back is what makes Configuracion start Editar.
		sombra.receiveResult(recorte, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		Intent editar = sombra.getNextStartedActivity();
		assertEquals(Editar.class.getName(), editar.getComponent().getClassName());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(configuracion).getBoolean("vertical", false));
		return editar;
	}

	@Test
	public void galleryPhotoIsCopiedCroppedPortraitAndEdited() {
		Uri elegida = Uri.parse("content://media/external/images/media/7");
		// Reading the picked content Uri yields a 350x350 JPEG, as the gallery would hand over.
		shadowOf(configuracion.getContentResolver()).registerInputStream(elegida, new ByteArrayInputStream(Ayuda.jpeg(350, 350, 0xff3366cc)));
		configuracion.findViewById(R.id.galeria).performClick();
		pulsar(configuracion, "OK");
		// The galeria choice followed by OK must start an ACTION_PICK.
		Intent pick = sombra.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		sombra.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(elegida));
		// The gallery photo is copied to imgTemp, cropped to 250x350, and Editar is told it is
		// portrait.
		assertTrue(recortar(250, 350).getBooleanExtra("vertical", false));
	}

	@Test
	public void cameraPhotoIsCroppedLandscapeAndEdited() throws Exception {
		configuracion.findViewById(R.id.horizontal).performClick();
		pulsar(configuracion, "OK");
		Intent captura = sombra.getNextStartedActivity();
		// The camera source is the default here; only the orientation was changed.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
		// The camera is asked to write straight into imgTemp.
		assertEquals(Uri.fromFile(imgTemp), captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The test plays the camera by writing the file itself, then returns RESULT_OK with no
		// data.
		try (FileOutputStream camara = new FileOutputStream(imgTemp)) {
			camara.write(Ayuda.jpeg(350, 350, 0xff3366cc));
		}
		sombra.receiveResult(captura, Activity.RESULT_OK, null);
		assertFalse(recortar(350, 250).getBooleanExtra("vertical", true));
	}

	@Test
	public void cancelAndEmptyCropStayAndBackOpensChoose() {
		pulsar(configuracion, "OK");
		Intent captura = sombra.getNextStartedActivity();
		sombra.receiveResult(captura, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts nothing.
		assertNull(sombra.getNextStartedActivity());

		// Starts the cropper directly with the crop request code, so that a result without any
		// data can be returned.
		configuracion.startActivityForResult(new Intent(configuracion, CropImage.class),
				Configuracion.REQUEST_CODE_CROP_IMAGE);
		Intent recorte = sombra.getNextStartedActivity();
		sombra.receiveResult(recorte, Activity.RESULT_OK, new Intent());
		// An OK crop result with an empty intent starts no Editar and leaves Configuracion open.
		assertNull(sombra.getNextStartedActivity());
		assertFalse(configuracion.isFinishing());

		configuracion.onBackPressed();
		assertEquals(Elegir.class.getName(), siguiente(configuracion));
	}
}
