/*
 * Menu screen with an ad banner that sends the user to photo setup or camera setup, while back
 * returns to the start screen. Each move starts the next screen with no transition animation and
 * finishes this one, so it does not stay on the back stack.
 */
package com.bramerel.ghost.prank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class Elegir extends Anuncios
{
	LinearLayout banner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elegir);
				
		//Cargar el Banner
		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		banner(banner);
	}

	@Override
	public void onBackPressed() 
	{
		Intent i = new Intent(this, Comenzar.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
	
	public void doPhoto(View v)
	{
		Intent i = new Intent(this, Configuracion.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
	
	public void doCamera(View v)
	{
		Intent i = new Intent(this, ConfigCam.class);
		startActivity(i);		
		overridePendingTransition(0, 0);
		finish();
	}

}
