package com.bramerel.ghost.prank;

/**
 * Landscape twin of CamVertical: the same extras, layout and code, with no 90-degree turn of the
 * preview or of the saved photo.
 */
public class CamHorizontal extends CamVertical {

	public CamHorizontal() {
		// Landscape shots are kept as taken, so the turn is zero degrees.
		giro = 0;
	}
}
