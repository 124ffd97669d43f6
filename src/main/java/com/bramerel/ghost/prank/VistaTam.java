package com.bramerel.ghost.prank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One ghost over the photo in Editar, drawn with the shared Editar.alpha. One finger moves it and
 * two fingers resize it.
 */
public class VistaTam extends View {

	Bitmap fantasma;
	Matrix matriz = new Matrix();
	Paint paint = new Paint();
	float ultimoX, ultimoY, distancia;

	public VistaTam(Context context, Bitmap fantasma) {
		super(context);
		this.fantasma = fantasma;
	}

	// It asks for no room of its own: the frame keeps the photo's size, and the ghost covers it.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Read on every draw, so a change of the shared value shows on all ghosts at their next
		// redraw.
		paint.setAlpha(Editar.alpha);
		canvas.drawBitmap(fantasma, matriz, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ultimoX = event.getX();
			ultimoY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Spread between the first two fingers, the base for the next scale step.
			distancia = distancia(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on moving the ghost from where it is.
			int queda = event.getActionIndex() == 0 ? 1 : 0;
			ultimoX = event.getX(queda);
			ultimoY = event.getY(queda);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float nueva = distancia(event);
				// Ratio of new to last spread: fingers going from 20 to 40 px apart give 2,
				// applied about their midpoint.
				float escala = nueva / distancia;
				matriz.postScale(escala, escala, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				// Storing the new spread keeps each step relative, so the steps multiply up to the
				// total scale.
				distancia = nueva;
			} else {
				// Only the first finger's travel since the last event moves the ghost.
				matriz.postTranslate(event.getX() - ultimoX, event.getY() - ultimoY);
				ultimoX = event.getX();
				ultimoY = event.getY();
			}
			invalidate();
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private float distancia(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
