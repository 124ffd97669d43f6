package com.bramerel.ghost.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/** Test helpers: press a view by its text, and the screen an activity started last. */
class Ayuda {

	static void pulsar(Activity activity, String texto) {
		ArrayList<View> vistas = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
		vistas.get(0).performClick();
	}

	static String siguiente(Activity activity) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		return i.getComponent().getClassName();
	}
}
