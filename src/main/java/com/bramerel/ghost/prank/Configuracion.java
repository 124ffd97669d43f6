/*
 * Gets a photo from the camera or the gallery, crops it and opens the editor. doOk calls
 * takePicture or openGallery, and both return through onActivityResult. That hands the image to
 * startCropImage, which starts CropImage with a 5:7 or 7:5 aspect, and a successful crop then
 * starts Editar. Every step reads or writes the same temp file, mFileTemp. The orientation choice
 * lives in default SharedPreferences under "vertical" rather than in a field, so it stays saved
 * across screens.
 */
package com.bramerel.ghost.prank;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Configuracion extends Anuncios {
	
    /**
     * These codes tell onActivityResult which launched activity is returning.
     */
    public final static int REQUEST_CODE_GALLERY = 0x1;
    public final static int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public final static int REQUEST_CODE_CROP_IMAGE = 0x3;
    private File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "GhostInYourPhoto/temp/imgTemp.jpg";
    public static final String TAG = "FotoGale";
    ImageView vertical, horizontal, camera, galeria;
    static boolean isVertical=true;
    String nombreTemp="";
    boolean isCamera=true;
    LinearLayout banner;
    /**
     * verticalOr caches the stored "vertical" preference and is re-read in startCropImage.
     */
    boolean pulsadoOrientacion=false, pulsadoTipo=false, verticalOr;
    SharedPreferences preferencias;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuration);
		vertical=(ImageView)findViewById(R.id.vertical);
		horizontal=(ImageView)findViewById(R.id.horizontal);
		camera=(ImageView)findViewById(R.id.camera);
		galeria=(ImageView)findViewById(R.id.galeria);
		banner=(LinearLayout)findViewById(R.id.hueco_banner);
		banner(banner);
		preferencias=PreferenceManager.getDefaultSharedPreferences(this);
		verticalOr=preferencias.getBoolean("vertical", true);
		
        // The temp file path is set only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File dirTemp = new File(Environment.getExternalStorageDirectory()+"/GhostInYourPhoto/temp/");
            dirTemp.mkdirs();
        	nombreTemp=dirTemp.getAbsolutePath()+"/imgTemp.jpg";
        	mFileTemp=new File(nombreTemp);
        }
        
        Anuncio();
	}

	
	
    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, which is left to
     * the caller.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {     
        byte[] buffer = new byte[1024];  
        int bytesRead;     
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer,0,bytesRead);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Results that are not RESULT_OK are ignored, and super is not called for them.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_GALLERY:

                    try {

                        // The gallery returns a content URI; copying it into the temp file gives
                        // the cropper a file path.
                        InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();

                        startCropImage();

                    } catch (Exception e) {

                        Log.e(TAG, "Error while creating temp file", e);
                    }

                    break;
                case REQUEST_CODE_TAKE_PICTURE:

                    // The camera already wrote to mFileTemp through EXTRA_OUTPUT, so cropping can
                    // start directly.
                    startCropImage();
                    break;
                case REQUEST_CODE_CROP_IMAGE:

                    String path = imageReturnedIntent.getStringExtra(CropImage.IMAGE_PATH);
                    // No path means no cropped image was returned, so the method stops before
                    // opening the editor.
                    if (path == null) {

                        return;
                    }
                    // The stored orientation is reset to vertical, but verticalOr was read in
                    // startCropImage before this, so the extra still carries the orientation used
                    // for the crop.
                    preferencias.edit().putBoolean("vertical", true).commit();
                    
                    Intent i=new Intent(getBaseContext(), Editar.class);
                    i.putExtra("vertical", verticalOr);
                    startActivity(i);
                    finish();
                    break;
            }

            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        }
    }
    
    private void openGallery() {

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
    }
    
    private void startCropImage() {
    	// Re-read because doVertical or doHorizontal may have changed the preference since
    	// onCreate.
    	verticalOr=preferencias.getBoolean("vertical", true);
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getAbsolutePath());
        intent.putExtra(CropImage.SCALE, true);
        // Vertical crops 5 wide by 7 high, e.g. 500×700; horizontal swaps this to 7:5.
        if(verticalOr){
        	intent.putExtra(CropImage.ASPECT_X, 5);
            intent.putExtra(CropImage.ASPECT_Y, 7);
        }else{
        	intent.putExtra(CropImage.ASPECT_X, 7);
            intent.putExtra(CropImage.ASPECT_Y, 5);
        }

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
    
    private void takePicture() {

        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        try {

            String state = android.os.Environment.getExternalStorageState();
            // If storage is not mounted, no camera intent is sent and the press does nothing.
            if(android.os.Environment.MEDIA_MOUNTED.equals(state))  {

                Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
                
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            }
        } catch (ActivityNotFoundException e) {

            // Thrown when no app handles ACTION_IMAGE_CAPTURE; it is only logged.
            Log.d(TAG, "cannot take picture", e);
        }
    }	
	
    public void doVertical(View v){
		vertical.setImageResource(R.drawable.check_1);
		horizontal.setImageResource(R.drawable.check_0);
		// commit writes synchronously, so startCropImage later reads the new value.
		preferencias.edit().putBoolean("vertical", true).commit();
	}
	
	public void doHorizontal(View v){
		vertical.setImageResource(R.drawable.check_0);
		horizontal.setImageResource(R.drawable.check_1);
		preferencias.edit().putBoolean("vertical", false).commit();
	}
	
	public void doCamera(View v){
		camera.setImageResource(R.drawable.check_1);
		galeria.setImageResource(R.drawable.check_0);
		isCamera=true;
	}
	
	public void doGallery(View v){
		camera.setImageResource(R.drawable.check_0);
		galeria.setImageResource(R.drawable.check_1);
		isCamera=false;
	}
		
	public void doOk(View v){
		// isCamera defaults to true, so the camera is used unless doGallery was pressed.
		if(isCamera){
			takePicture();
		}else{
			openGallery();
		}
	}
	
	@Override
    public void onBackPressed() {
        // Back always opens Elegir and closes this screen.
        Intent i=new Intent(this, Elegir.class);
		startActivity(i);
		finish();	
    }
}
