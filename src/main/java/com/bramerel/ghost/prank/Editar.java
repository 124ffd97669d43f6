/*
 * Editing screen that loads a temporary photo from external storage, lets the user stack ghost
 * images over it, sets their transparency and saves the combined picture as a JPEG. Each ghost is
 * a VistaTam view added as the last child of frElements, so the last child is the one on top. A
 * matching SandBoxEdit record in lsandbox stores its string tag and alpha. The seek bar writes the
 * static alpha field and redraws the ghosts. The boolean flags track which panel is open, and each
 * button handler closes the panels it does not own.
 */
package com.bramerel.ghost.prank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Editar extends Anuncios
{
	Bitmap bmImagen;
	File file;
	File dir;
	LinearLayout banner;
	LinearLayout linearInvisible;
	LinearLayout linearScroll;
	LinearLayout linearTexto;
	LinearLayout linearGuardar;
	ImageView activatGhost;
	ImageView addCartel;
	FrameLayout frameAntig1;
	FrameLayout frameAntig2;
	ImageView imProgress;
	FrameLayout frImages;
	FrameLayout frElements;
	FrameLayout exCerrar;
	ImageView imageIzq;
	ImageView imageDer;
	ImageView imageOk;
	ImageView foto;
	FrameLayout izqHor;
	FrameLayout derHor;
	FrameLayout izqVer;
	FrameLayout derVer;
	/**
	 * One record per ghost still on screen; a record is linked to its view only by the equal tag
	 * strings, not by list position.
	 */
	ArrayList<SandBoxEdit> lsandbox; 
	/**
	 * Static, so its value outlives this activity; the seek bar writes it, doAdd stores it for a
	 * new ghost and dropElements sets it from the new top ghost.
	 */
	static int alpha = 255;
	/**
	 * Alpha stored for the top ghost, read by doProgress to move the seek bar to that ghost's
	 * value.
	 */
	int alfa = 255;
	/**
	 * Counter that only grows, so a tag is never given twice in one activity, even after ghosts
	 * are removed.
	 */
	int idSand = 0;
	SeekBar sTamanio;
	HorizontalScrollView scrollH;
	
	/**
	 * Tracks whether the transparency panel (linearInvisible) is open.
	 */
	boolean pulsadoProgress = false;
	/**
	 * Tracks whether the ghost picker strip (linearScroll) is open.
	 */
	boolean bactivatGhost = false;
	boolean cartel = false;
	boolean ok = false;	
	

	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);	
        
        //Acceso a la información enviada por la primera activity	    
		Bundle extras = getIntent().getExtras();	
		// True selects the portrait layout and locks portrait; false selects landscape.
		boolean orientation = extras.getBoolean("vertical");
		
        //Coger el bitmap principal
	    bmImagen = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/GhostInYourPhoto/temp/imgTemp.jpg");
	    // Below API 11 the photo is halved in each side before it is shown, e.g. 2000x1500 becomes
	    // 1000x750.
	    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
		{
			//Si es para versiones anteriores se reduce a la mitad la imagen principal
		    bmImagen = Bitmap.createScaledBitmap(bmImagen, bmImagen.getWidth()/2, bmImagen.getHeight()/2, true);
		}
	    
		//Comprobar el tipo de orientación, para cargar un layout u otro	
		if (orientation)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_editarvertical);
			izqVer = (FrameLayout) findViewById(R.id.izqVer);
			derVer = (FrameLayout) findViewById(R.id.derVer);
			//Sean cuadradas los frame de las esquinas
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				// The corner frames frameAntig1/2 are only shown for square photos below API 11.
				if (bmImagen.getHeight()==bmImagen.getWidth())
				{
					frameAntig1 = (FrameLayout) findViewById(R.id.frameAntig1);
					frameAntig2 = (FrameLayout) findViewById(R.id.frameAntig2);	
					frameAntig1.setVisibility(View.VISIBLE);
					frameAntig2.setVisibility(View.VISIBLE);					
				}					
			}
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setContentView(R.layout.activity_editarhorizontal);
			izqHor = (FrameLayout) findViewById(R.id.izqHor);
			derHor = (FrameLayout) findViewById(R.id.derHor);
			//Sean cuadradas los frame de las esquinas
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				if (bmImagen.getHeight()==bmImagen.getWidth())
				{
					frameAntig1 = (FrameLayout) findViewById(R.id.frameAntig1);
					frameAntig2 = (FrameLayout) findViewById(R.id.frameAntig2);	
					frameAntig1.setVisibility(View.VISIBLE);
					frameAntig2.setVisibility(View.VISIBLE);					
				}					
			}
		}
		
        //Alpha por defecto por si ha cambiado
    	alpha=255;
        
        //Cargar el Banner
		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		// Banner method inherited from Anuncios fills the banner slot.
		banner(banner);
		
			
		//Añadir elementos del layout	
		addCartel = (ImageView)findViewById (R.id.addCartel);
		activatGhost = (ImageView)findViewById (R.id.activatGhost);
		imProgress = (ImageView)findViewById (R.id.imProgress);
		imageIzq = (ImageView)findViewById (R.id.izq);
		imageDer = (ImageView)findViewById (R.id.der);
		imageOk = (ImageView)findViewById (R.id.ok);
		foto = (ImageView)findViewById (R.id.foto);
		frImages = (FrameLayout)findViewById (R.id.frFoto);
		frElements = (FrameLayout)findViewById (R.id.frElements);
		exCerrar = (FrameLayout)findViewById (R.id.exCerrar);
		linearInvisible = (LinearLayout) findViewById(R.id.linearInvisibilidad);
		linearScroll = (LinearLayout) findViewById(R.id.linearScroll);
		linearTexto = (LinearLayout) findViewById(R.id.lineartext);
		linearGuardar = (LinearLayout) findViewById(R.id.linearGuardar);
		scrollH = (HorizontalScrollView) findViewById(R.id.scroLLH);
        sTamanio = (SeekBar) findViewById(R.id.seekBarTamanio);

        //Muestra u oculta los frames laterales según la orientación y si el dispositivo tiene tecla de menú física
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			// With a hardware menu key, portrait hides the side frames and landscape shows them;
			// without one it is the reverse. Below API 14 the layout's own visibility stays.
			boolean alternativeKey = ViewConfiguration.get(this).hasPermanentMenuKey();
			if (alternativeKey==true)
			{
				if (orientation) 
				{
					izqVer.setVisibility(View.GONE);
					derVer.setVisibility(View.GONE);				
				}
				else
				{
					izqHor.setVisibility(View.VISIBLE);
					derHor.setVisibility(View.VISIBLE);	
				}
			} 
			else
			{
				if (orientation) 
				{
					izqVer.setVisibility(View.VISIBLE);
					derVer.setVisibility(View.VISIBLE);			
				}
				else
				{
					izqHor.setVisibility(View.GONE);
					derHor.setVisibility(View.GONE);
				}
			}
		}
		
		//Añadir el bitmap de imagenTemp como imageView y guarda en un Array
		foto.setImageBitmap(bmImagen);
		lsandbox = new ArrayList<SandBoxEdit>();
	
		//Valor de la barra de progreso seekBar
		sTamanio.setProgress(255);

		//Listener para cambiar el alpha del Sandbox en el elemento activo
		sTamanio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{	        	
        	int progressChanged = 0;
        	@Override
        	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
        	{
                progressChanged = progress;
                VistaTam sandBox;
        		// With no ghosts on screen, moving the bar changes nothing, not even the static
        		// alpha.
        		int numeroHijos = frElements.getChildCount();
                if (numeroHijos>0)
                {
	            	for (int i=0; i<numeroHijos; i++)
                	{            		
            			// The cast expects each child to be a VistaTam, the type doAdd puts into
            			// this frame.
            			sandBox = (VistaTam) frElements.getChildAt(i);
	                	alpha = progress; 
	                	sandBox.invalidate();
                	}        
            		// Every record gets the same value, not just the top ghost's, so later reads
            		// in doProgress and dropElements see this value.
            		for (int i=0; i<lsandbox.size(); i++)
	            	{
	            		lsandbox.get(i).setAlphaSand(alpha);
	            	}
                }
        	}
        	
        	@Override
        	public void onStartTrackingTouch(SeekBar seekBar) 
        	{
        	}

        	@Override
        	public void onStopTrackingTouch(SeekBar seekBar) 
        	{
        	}
        });
		
		// Shows or hides the scroll arrows from the scroll position, e.g. scrollX 0 hides the left
		// arrow, and scrollX plus view width reaching the content width hides the right one.
		scrollH.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				int totalWidth = ((HorizontalScrollView) v).getChildAt(0).getWidth();
				if(((HorizontalScrollView) v).getScrollX() <= 0) 
    			{
			        imageIzq.setVisibility(View.INVISIBLE);
			        imageDer.setVisibility(View.VISIBLE);
			    }
    			else if(((HorizontalScrollView) v).getScrollX() + v.getWidth() >=totalWidth) 
    			{
			        imageIzq.setVisibility(View.VISIBLE);
			        imageDer.setVisibility(View.INVISIBLE);
    			}
    			else 
    			{
			        imageIzq.setVisibility(View.VISIBLE);
			        imageDer.setVisibility(View.VISIBLE);
			    } 
				// Returning false leaves the touch to the scroll view, so scrolling still works.
				return false; 
			} 
		});
    }
    
	@Override
    public void onBackPressed() 
	{
		super.onBackPressed();
    	// The photo bitmap is recycled here, so it is taken off its view first: the view may still
    	// be drawn while the screen closes.
    	foto.setImageDrawable(null);
    	bmImagen.recycle();
    	bmImagen = null;
		// After the bitmap is freed, the configuration screen is opened and this one finishes.
		Intent i = new Intent(this, Configuracion.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Toggles the ghost picker strip; opening it also hides the transparency panel and resets that
	 * button and its flag.
	 */
	public void doActivate(View v) 
	{
		if (!bactivatGhost)
		{
			linearInvisible.setVisibility(View.GONE);
			linearScroll.setVisibility(View.VISIBLE);
			activatGhost.setImageResource(R.drawable.btn_ghost_act);
			imProgress.setImageResource(R.drawable.btn_tranp_desact);
			bactivatGhost=true;
			pulsadoProgress=false;
		}
		else
		{
			linearInvisible.setVisibility(View.GONE);
			linearScroll.setVisibility(View.GONE);
			activatGhost.setImageResource(R.drawable.btn_ghost_desact);
			bactivatGhost=false;
		}
	}
	
	public void doAdd(View v)
	{
		int idDrawable=0;
		// The button tag must be a numeric string from "1" to "10"; any other number leaves
		// idDrawable at 0.
		int gTag = Integer.parseInt((String) v.getTag());
				
		//Mediante un switch se le pasa en función al tag a cual de todos los drawable que representa a un fantasma se referencia
		switch (gTag)
		{
		case 1:
			// Drawable ids are looked up by name at run time from the tag number.
			idDrawable = getResources().getIdentifier("fantasma1", "drawable", getPackageName());
			break;
		case 2:
			idDrawable = getResources().getIdentifier("fantasma2", "drawable", getPackageName());	
			break;
		case 3:
			idDrawable = getResources().getIdentifier("fantasma3", "drawable", getPackageName());	
			break;
		case 4:
			idDrawable = getResources().getIdentifier("fantasma4", "drawable", getPackageName());	
			break;
		case 5:
			idDrawable = getResources().getIdentifier("fantasma5", "drawable", getPackageName());
			break;
		case 6:
			idDrawable = getResources().getIdentifier("fantasma6", "drawable", getPackageName());			
			break;
		case 7:
			idDrawable = getResources().getIdentifier("fantasma7", "drawable", getPackageName());	
			break;
		case 8:
			idDrawable = getResources().getIdentifier("fantasma8", "drawable", getPackageName());	
			break;
		case 9:
			idDrawable = getResources().getIdentifier("fantasma9", "drawable", getPackageName());
			break;
		case 10:
			idDrawable = getResources().getIdentifier("fantasma10", "drawable", getPackageName());		
			break;
		}
		
		Bitmap bmFantasma = BitmapFactory.decodeResource(getResources(), idDrawable);
	
		//Propiedades del layout que se incluye y una vista con el bitmap cargado, lo añade al frame 
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.TOP;
        
        // The view fills the frame and is added last, so the new ghost is drawn above all earlier
        // ones.
        final VistaTam view = new VistaTam(this, bmFantasma);
        // Incremented before use, so the third ghost added gets the tag "3".
        idSand++;
        view.setTag(String.valueOf(idSand));
        frElements.addView(view, lp);
        
        //Añadir en un array los elementos con su alpha y tag correspondiente
    	SandBoxEdit sBedit = new SandBoxEdit();
    	// The new ghost records the alpha last set by the seek bar.
    	sBedit.setAlphaSand(alpha);
    	sBedit.setIdSand(String.valueOf(idSand));
    	sBedit.setSandBox(view);
    	lsandbox.add(sBedit);
    	
   		// Adding a ghost closes both the picker strip and the transparency panel.
   		linearInvisible.setVisibility(View.GONE);
   		pulsadoProgress=false;
   		linearScroll.setVisibility(View.GONE);
    	activatGhost.setImageResource(R.drawable.btn_ghost_desact);
    	bactivatGhost = false;
	}
	
	/**
	 * Toggles the transparency panel; it only opens when at least one ghost exists.
	 */
	public void doProgress(View view)
	{	
		int numeroHijos = frElements.getChildCount();
         if (numeroHijos>0)
         {
         	if(!pulsadoProgress)
			{
				// The top ghost is the last child; its tag is matched against lsandbox to read its
				// stored alpha. If nothing matches, alfa keeps its previous value.
				VistaTam sandBox = (VistaTam) frElements.getChildAt(numeroHijos-1);
				String tag = (String) sandBox.getTag();
				for (int i=0; i<lsandbox.size(); i++)
            	{
					if(lsandbox.get(i).getIdSand().equals(tag))
					{
						alfa=lsandbox.get(i).getAlphaSand();
						break;
					}
            	}
				imProgress.setImageResource(R.drawable.btn_tranp_act);
				linearInvisible.setVisibility(View.VISIBLE);
				// If this value differs from the bar's current one, the seek bar listener runs and
				// applies it to every ghost.
				sTamanio.setProgress(alfa);
				pulsadoProgress= true;
			}
			else
			{
				imProgress.setImageResource(R.drawable.btn_tranp_desact);
				linearInvisible.setVisibility(View.GONE);
				pulsadoProgress=false;
			}
         }
	 	// Whatever the panel state, the picker strip is closed.
	 	linearScroll.setVisibility(View.GONE);
	 	activatGhost.setImageResource(R.drawable.btn_ghost_desact);
	 	bactivatGhost = false;
	}

	/**
	 * The arrow buttons scroll the strip by the measured width of its first item, e.g. with 120 px
	 * items a scrollX of 240 moves to 120 or 360.
	 */
	public void doSlide(View v)
	{		
		if (v.getId()==R.id.izq)
		{
			// Posted so the scroll runs on the UI thread after any pending layout, when the
			// measured width is known.
			scrollH.post(new Runnable()
			{ 
				@Override
				public void run() 
				{ 
						scrollH.scrollTo(scrollH.getScrollX()-((LinearLayout) scrollH.getChildAt(0)).getChildAt(0).getMeasuredWidth(), 0);
				}
			});
		}
		else if (v.getId()==R.id.der)
		{
			scrollH.post(new Runnable()
			{ 
				@Override
				public void run() 
				{ 
						scrollH.scrollTo(scrollH.getScrollX()+((LinearLayout) scrollH.getChildAt(0)).getChildAt(0).getMeasuredWidth(), 0);
				}
			});
		}
		
		// These arrow checks are posted too, so they read the scroll position after the move.
		if (v.getId()==R.id.izq||v.getId()==R.id.der)
		{
			scrollH.post(new Runnable()
			{
				@Override
				public void run()
				{
					int totalWidth = scrollH.getChildAt(0).getWidth();
					if(scrollH.getScrollX() <= 0) 
					{
				        imageIzq.setVisibility(View.INVISIBLE);
				        imageDer.setVisibility(View.VISIBLE);
				    }
					else if(scrollH.getScrollX() + scrollH.getWidth() >=totalWidth) 
					{
				        imageIzq.setVisibility(View.VISIBLE);
				        imageDer.setVisibility(View.INVISIBLE);
					}
					else 
					{
				        imageIzq.setVisibility(View.VISIBLE);
				        imageDer.setVisibility(View.VISIBLE);
				    }
				}
			});
		}
	}
	
	/**
	 * Removes the top ghost and its record, then sets the static alpha to the stored value of the
	 * ghost now on top; the seek bar position is left as it was.
	 */
	public void dropElements(View v)
	{	
		int numeroHijos = frElements.getChildCount();
         if (numeroHijos>0)
         {
			VistaTam sandBox = (VistaTam) frElements.getChildAt(numeroHijos-1);
			for (int i=0; i<lsandbox.size(); i++)
        	{
				String tag =(String) sandBox.getTag();
				if(tag.equals(lsandbox.get(i).getIdSand()))
				{
					lsandbox.remove(i);
					// The view is removed only when its record is found, so the list and the frame
					// shrink together.
					frElements.removeViewAt(numeroHijos-1);
					numeroHijos = frElements.getChildCount();
					if (numeroHijos>0)
            		{
						sandBox = (VistaTam) frElements.getChildAt(numeroHijos-1);
						for (int j=0; j<lsandbox.size(); j++)
			        	{
							tag =(String) sandBox.getTag();
							if(tag.equals(lsandbox.get(j).getIdSand()))
							{
								// There is no break, so the last matching record wins; tags are
								// unique, so at most one matches.
								alpha=lsandbox.get(j).getAlphaSand();								
							}
			        	}	
            		}
					break;
				}
        	}
         }
		
    	// The transparency panel is closed because the ghost it was showing may be gone.
    	if (pulsadoProgress)
    	{
    		linearInvisible.setVisibility(View.GONE);
    		pulsadoProgress=false;
    	}
    	linearScroll.setVisibility(View.GONE);
    	activatGhost.setImageResource(R.drawable.btn_ghost_desact);
    	imProgress.setImageResource(R.drawable.btn_tranp_desact);  	
    	bactivatGhost = false;
	}	
	//Clase para almacenar el Sandbox con su id y su alpha
	public class SandBoxEdit
	{
		/**
		 * Alpha value from 0 to 255, as set by the seek bar.
		 */
		private int alphaSand;
		/**
		 * Same string as the tag on the matching view.
		 */
		private String idSand;
		private VistaTam sandBox;
		
		public int getAlphaSand() 
		{
			return alphaSand;
		}
		public void setAlphaSand(int alphaSand) 
		{
			this.alphaSand = alphaSand;
		}
		public String getIdSand() 
		{
			return idSand;
		}
		public void setIdSand(String idSand) 
		{
			this.idSand = idSand;
		}
		public VistaTam getSandBox() 
		{
			return sandBox;
		}
		public void setSandBox(VistaTam sandBox) 
		{
			this.sandBox = sandBox;
		}
	}
	
	/**
	 * Toggles the text panel (linearTexto); doClose always hides it.
	 */
	public void addCartel(View v)
	{
		if (!cartel)
		{
			linearTexto.setVisibility(View.VISIBLE);
			addCartel.setImageResource(R.drawable.btn_size_act);
			cartel=true;
		}
		else
		{
	    	linearTexto.setVisibility(View.GONE);
			addCartel.setImageResource(R.drawable.btn_size_desact);	
			cartel=false;
		}
	}
	
	public void doClose(View v)
	{
    	linearTexto.setVisibility(View.GONE);
		addCartel.setImageResource(R.drawable.btn_size_desact);	
		cartel=false;
	}
	
	/**
	 * Captures frImages, which holds the photo and the ghosts, as one bitmap through the drawing
	 * cache and writes it as a quality 100 JPEG to the app folder.
	 */
	public void save()
	{		
		frImages.setDrawingCacheEnabled(true);
		frImages.buildDrawingCache();
		Bitmap bmCollage = frImages.getDrawingCache();
	     // save image into gallery
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {    	
	    	File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/GhostInYourPhoto/");
		    // Creates only the last folder level; if the folder already exists the call returns
		    // false, which is ignored.
		    dir.mkdir();
		    Time fechaActual = new Time();
		    fechaActual.setToNow();
		    // The compact timestamp makes each name unique per second and makes names sort in time
		    // order.
		    String fecha = fechaActual.format2445();
	        final File file = new File(dir, "img" +fecha+".jpg");
	        String aviso = "Image saved in  ";
	        try {
	            FileOutputStream out = new FileOutputStream(file);
	            bmCollage.compress(Bitmap.CompressFormat.JPEG, 100, out);
	            out.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	            aviso = "Image not saved in  ";
	        } catch (IOException e) {
	            e.printStackTrace();
	            aviso = "Image not saved in  ";
	        }
	        // The anonymous client connects in its initializer, asks for a scan of the new file
	        // once connected so the gallery lists it, and disconnects when the scan completes.
	        new MediaScannerConnection.MediaScannerConnectionClient()
	        {
		          public MediaScannerConnection msc = null;
		          {
		            msc = new MediaScannerConnection(getApplicationContext(), this);
		            msc.connect();
		          }
		          @Override
		          public void onMediaScannerConnected()
		          {
		            msc.scanFile(file.getAbsolutePath(), null);
		          }
	
		          @Override
		          public void onScanCompleted(String path, Uri uri)
		          {
		            msc.disconnect();
		          }
	        };
	        // The path is shown on success and on failure; only the prefix text changes.
	        Toast.makeText(getBaseContext(), aviso+file.getAbsolutePath(), Toast.LENGTH_LONG).show();
	    }
	    else
	    {
	    	Toast.makeText(getBaseContext(), "Image only can saved in External SD", Toast.LENGTH_SHORT).show();
	    }
	    
	    // The cache is destroyed and turned off so the next save draws a new capture.
	    frImages.destroyDrawingCache();
	    frImages.setDrawingCacheEnabled(false);
	}
	
	/**
	 * The first press shows the save panel and saves; the next press only hides the panel, so each
	 * opening writes another file.
	 */
	public void doOk(View v)
	{
		if (!ok)
		{
			imageOk.setImageResource(R.drawable.btn_ok_desact);
			linearGuardar.setVisibility(View.VISIBLE);
			ok=true;
			save();
		}
		else
		{
			imageOk.setImageResource(R.drawable.btn_ok_act);
			linearGuardar.setVisibility(View.GONE);
			ok=false;
		}
	}
	
	/**
	 * Lists the app folder and sorts the names. Besides the "img" files the folder holds the temp
	 * subfolder, whose name sorts after every "img" name. With only those entries, the second name
	 * from the end is the newest saved image, which is then shared as a JPEG through a chooser.
	 */
	public void doShare(View v)
	{
		File fich= new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/GhostInYourPhoto/");	
		String[] listaArchivos = fich.list();
	    Arrays.sort(listaArchivos);
		Uri uri = Uri.fromFile(new File(fich, listaArchivos[listaArchivos.length-2]));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Compartir foto"));
	}
	
	/**
	 * Returns to the start screen and finishes this one.
	 */
	public void doHome(View v)
	{
		Intent i = new Intent(this, Comenzar.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Opens the gallery screen and finishes this one.
	 */
	public void doGallery(View v)
	{		
		Intent i = new Intent(this, Galeria.class);
		startActivity(i);
		finish();
	}
}
