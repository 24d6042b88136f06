/*
 * A pair of float coordinates, given to the constructor and read through getters.
 */
package de.brilerio.Spline;

public class Point {
	float x, y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
