/*
 * Collects the settings for a ghost photo prank and starts the camera screen with them. The user
 * picks a screen orientation, one of ten ghost images, a ghost position and a start delay. The
 * click handlers, which take the clicked View, swap check or arrow images and store each choice in
 * a field. doOk then reads those fields and passes them on as Intent extras. The left and right
 * arrows beside the ghost strip are shown or hidden from the scroll position, both on touch and
 * after a slide button press.
 */
package com.bramerel.ghost.prank;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

public class ConfigCam extends Anuncios{

	ImageView vertical, horizontal, left, center, right, imageMues, imageIzq, imageDer;
	boolean isVertical=true;
	/**
	 * Ghost number 1 to 10, set by doAdd and sent as the "fantasma" extra.
	 */
	int fantasma=1;
	/**
	 * Ghost position: 0 is left, 1 is center, 2 is right; the default 1 matches center.
	 */
	int orientacionFantasma=1;
	int orientacionMov=0;
	HorizontalScrollView scrollH;
	ArrayList<String> lista;
	Spinner tiempo;
	LinearLayout banner;
	/**
	 * Delay in milliseconds, set only in doOk from the spinner label.
	 */
	int contTiempo=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configcam);
		Anuncio();
		vertical=(ImageView)findViewById(R.id.verticalConfig);
		horizontal=(ImageView)findViewById(R.id.horizontalConfig);
		left=(ImageView)findViewById(R.id.left);
		center=(ImageView)findViewById(R.id.center);
		right=(ImageView)findViewById(R.id.right);
		imageMues=(ImageView)findViewById(R.id.imageMuest);
		imageIzq=(ImageView)findViewById(R.id.izq);
		imageDer=(ImageView)findViewById(R.id.der);
		banner=(LinearLayout)findViewById(R.id.hueco_banner);
		scrollH=(HorizontalScrollView)findViewById(R.id.scroLLH);
		tiempo=(Spinner)findViewById(R.id.spinner1);
		
		banner(banner);
		
		// These labels must match the strings compared in doOk exactly; a label with no match
		// there leaves contTiempo at its previous value.
		lista=new ArrayList<String>();
		lista.add("0 second");
		lista.add("5 seconds");
		lista.add("10 seconds");
		lista.add("15 seconds");
		lista.add("20 seconds");
		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(
		       this, android.R.layout.simple_spinner_item, lista);
		adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tiempo.setAdapter(adaptador);
		
    	scrollH.setOnTouchListener(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {

		    	// A scroll position at or below 0 hides the left arrow, and reaching the content's
		    	// right edge hides the right one; e.g. content 1000 px, view 400 px, scrollX 600
		    	// gives 600+400 >= 1000, so only the left arrow shows.
		    	int totalWidth=((HorizontalScrollView)v).getChildAt(0).getWidth();
		    	if(((HorizontalScrollView)v).getScrollX()<=0){
		    		imageIzq.setVisibility(View.INVISIBLE);
		    		imageDer.setVisibility(View.VISIBLE);
		    	}else if(((HorizontalScrollView)v).getScrollX()+v.getWidth()>=totalWidth){
		    		imageIzq.setVisibility(View.VISIBLE);
		    		imageDer.setVisibility(View.INVISIBLE);
		    	}else{
		    		imageIzq.setVisibility(View.VISIBLE);
		    		imageDer.setVisibility(View.VISIBLE);
		    	}
		        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
		        return false;
		    }
		});
	}

	public void doVertical(View v){
		vertical.setImageResource(R.drawable.check_1);
		horizontal.setImageResource(R.drawable.check_0);
		isVertical=true;
	}
	
	public void doHorizontal(View v){
		vertical.setImageResource(R.drawable.check_0);
		horizontal.setImageResource(R.drawable.check_1);
		isVertical=false;
	}
	
	public void doLeft(View v){
		left.setImageResource(R.drawable.left_on);
		center.setImageResource(R.drawable.center_off);
		right.setImageResource(R.drawable.right_off);
		orientacionFantasma=0;
	}
	
	public void doCenter(View v){
		left.setImageResource(R.drawable.left_off);
		center.setImageResource(R.drawable.center_on);
		right.setImageResource(R.drawable.right_off);
		orientacionFantasma=1;
	}
	
	public void doRight(View v){
		left.setImageResource(R.drawable.left_off);
		center.setImageResource(R.drawable.center_off);
		right.setImageResource(R.drawable.right_on);
		orientacionFantasma=2;
	}
	
	public void doAdd(View v){
		// The tag must be a numeric string; a non-numeric or missing tag makes parseInt throw, and
		// numbers outside 1 to 10 match no case and keep the previous ghost.
		switch (Integer.parseInt((String)v.getTag())){
			case 1:
				imageMues.setImageResource(R.drawable.fantasma1);
				fantasma=1;
				break;
			case 2:
				imageMues.setImageResource(R.drawable.fantasma2);
				fantasma=2;
				break;
			case 3:
				imageMues.setImageResource(R.drawable.fantasma3);
				fantasma=3;
				break;
			case 4:
				imageMues.setImageResource(R.drawable.fantasma4);
				fantasma=4;
				break;
			case 5:
				imageMues.setImageResource(R.drawable.fantasma5);
				fantasma=5;
				break;
			case 6:
				imageMues.setImageResource(R.drawable.fantasma6);
				fantasma=6;
				break;
			case 7:
				imageMues.setImageResource(R.drawable.fantasma7);
				fantasma=7;
				break;
			case 8:
				imageMues.setImageResource(R.drawable.fantasma8);
				fantasma=8;
				break;
			case 9:
				imageMues.setImageResource(R.drawable.fantasma9);
				fantasma=9;
				break;
			case 10:
				imageMues.setImageResource(R.drawable.fantasma10);
				fantasma=10;
				break;
		}
		
	}
	
    public void doSlide(View v){
    	// Each press scrolls by the measured width of the row's first item; e.g. width 200 at
    	// scrollX 450 moves to 250 or 650. Posting runs the scroll on the view's message queue
    	// after pending layout.
    	if(v.getId()==R.id.izq){
    		Log.e("adv", scrollH.getScrollX()+"");
    		scrollH.post(new Runnable( ) {
        	  public void run( ) {
        		  scrollH.scrollTo(scrollH.getScrollX()-((LinearLayout)scrollH.getChildAt(0)).getChildAt(0).getMeasuredWidth(), 0);
        	  }
        	});
    	}else if(v.getId()==R.id.der){
    		Log.e("adv", scrollH.getScrollX()+"");
    		scrollH.post(new Runnable( ) {
          	  public void run( ) {
          		scrollH.scrollTo(scrollH.getScrollX()+((LinearLayout)scrollH.getChildAt(0)).getChildAt(0).getMeasuredWidth(), 0);
          	  }
          	});
    	}
    	if(v.getId()==R.id.izq || v.getId()==R.id.der){
    		// Posted after the scroll, so the arrows follow the new position.
    		scrollH.post(new Runnable( ) {
    		  public void run( ) {
	    		// Same edge test as the touch listener, applied to the position after the slide.
	    		int totalWidth=scrollH.getChildAt(0).getWidth();
		    	if(scrollH.getScrollX()<=0){
		    		imageIzq.setVisibility(View.INVISIBLE);
		    		imageDer.setVisibility(View.VISIBLE);
		    	}else if(scrollH.getScrollX()+scrollH.getWidth()>=totalWidth){
		    		imageIzq.setVisibility(View.VISIBLE);
		    		imageDer.setVisibility(View.INVISIBLE);
		    	}else{
		    		imageIzq.setVisibility(View.VISIBLE);
		    		imageDer.setVisibility(View.VISIBLE);
		    	}
    		  }
    		});
    	}
    	
    }
	
	public void doOk(View v){
		// Maps the chosen label to milliseconds, e.g. "15 seconds" gives 15000.
		String texto_valor=tiempo.getSelectedItem().toString();
		if(texto_valor.equals("0 second")){
			contTiempo=0;
		}else if(texto_valor.equals("5 seconds")){
			contTiempo=5000;
		}else if(texto_valor.equals("10 seconds")){
			contTiempo=10000;
		}else if(texto_valor.equals("15 seconds")){
			contTiempo=15000;
		}else if(texto_valor.equals("20 seconds")){
			contTiempo=20000;
		}
		Intent i;
		// The orientation choice picks which camera activity receives the extras.
		if(isVertical){
			i=new Intent(this, CamVertical.class);
		}else{
			i=new Intent(this, CamHorizontal.class);
		}
		i.putExtra("fantasma", fantasma);
		i.putExtra("orientacionFantasma", orientacionFantasma);
		i.putExtra("contTiempo", contTiempo);
		startActivity(i);
		// Finishing removes this screen, so returning from the camera does not come back here.
		finish();
	}
	
	@Override
    public void onBackPressed() {
        // Back always opens Elegir explicitly and closes this screen instead of just popping the
        // stack.
        Intent i=new Intent(this, Elegir.class);
		startActivity(i);
		finish();	
    }
}
