/*
 * Fits a natural cubic spline through the given points. The constructor builds the tridiagonal
 * system for the second derivatives at the interior points and solves it with ThomasAlgorithm.
 * getParameter then turns the stored h and coefficients into per-interval cubics, so the
 * constructor must have run first.
 */
package de.brilerio.Spline;

public class Spline {
	Point[] points=null;
	double[] coefficients = null;
	float[] h = null;



	public Spline(Point[] p) {
		points = p;
		h = new float[points.length - 1];
		for(int i = 0;i<h.length;i++){
			h[i] = points[i+1].getX()-points[i].getX();
			System.out.println(h[i]);
		}

		// At least three points are needed, because the system has one row per interior point.
		// With (0,0),(1,1),(2,0) the values are h=[1,1], b=[4] and d=[-12], and the solved second
		// derivatives are [0,-3,0].
		double[] a = new double[points.length-2];
		a[0] = 0;
		for(int i = 1;i<a.length;i++){
			a[i] = h[i];
			System.out.println("a="+a[i]);
		}

		double[] b = new double[points.length-2];
		for(int i = 0;i<b.length;i++){
			b[i] = 2*(h[i]+h[i+1]);
			System.out.println("b="+b[i]);
		}

		double[] c = new double[points.length-2];
		c[c.length-1] = 0;
		for(int i = 0;i<c.length-1;i++){
			c[i] = h[i+1];
		}



		double[] d = new double[points.length-2];
		for(int i = 0;i<d.length;i++){
			d[i] = 6*(((points[i+2].getY()-points[i+1].getY())/h[i+1])-((points[i+1].getY()-points[i].getY())/h[i]));
		}
		coefficients = ThomasAlgorithm.solveCoefficients(a,b,c,d);
		for(int i = 0;i<coefficients.length;i++){
			System.out.println("s:" +coefficients[i]);
		}



	}

	/**
	 * Rows hold a, b, c and d, and columns hold intervals, giving y = a t³ + b t² + c t + d with t
	 * measured from the interval's left x. In the three-point example, interval 0 gets a=-0.5,
	 * b=0, c=1.5 and d=0.
	 */
	public double [][] getParameter(){
		double[][] param = new double[4][points.length-1];
		for(int y = 0;y<points.length-1;y++) {
			for (int x = 0; x < 4; x++) {
				if (x == 0) { //a
					param[x][y] = (coefficients[y + 1] - coefficients[y]) / (6 * h[y]);
				}
				if (x == 1) {//b
					param[x][y] = coefficients[y] / 2;
				}

				if (x == 2) {//c
					double p1 =((points[y+1].getY()-points[y].getY())/h[y]);
					double p2= (2*h[y]*coefficients[y] + h[y]*coefficients[y+1]) / 6;
					param[x][y] = p1 - p2;
				}
				if (x == 3) {
					param[x][y] = points[y].getY();
				}
				System.out.print(param[x][y] + "       ");
			}
			System.out.println();
		}
		return param;
	}
}
