package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small working replacement for the cropper library, which is not served as a usable jar: it crops
 * the image at IMAGE_PATH to its largest centred ASPECT_X:ASPECT_Y part, writes that back to the
 * path and returns the path under IMAGE_PATH. An image it cannot read or write cancels.
 */
public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	/**
	 * This stub never reads this extra, unlike the library's cropper, which does.
	 */
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		int aspectX = getIntent().getIntExtra(ASPECT_X, 1);
		int aspectY = getIntent().getIntExtra(ASPECT_Y, 1);
		Bitmap imagen = BitmapFactory.decodeFile(path);
		setResult(RESULT_CANCELED);
		if (imagen != null) {
			int ancho = Math.min(imagen.getWidth(), imagen.getHeight() * aspectX / aspectY);
			int alto = ancho * aspectY / aspectX;
			Bitmap recorte = Bitmap.createBitmap(imagen, (imagen.getWidth() - ancho) / 2,
					(imagen.getHeight() - alto) / 2, ancho, alto);
			try (FileOutputStream out = new FileOutputStream(path)) {
				recorte.compress(Bitmap.CompressFormat.JPEG, 90, out);
				setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
