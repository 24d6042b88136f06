/*
 * Solves a tridiagonal system with the Thomas algorithm: a forward sweep overwrites Cx and Dx in
 * place, then back substitution fills a result two entries longer than the system. Ax[0] is never
 * read.
 */
package de.brilerio.Spline;

import android.util.Log;

public class ThomasAlgorithm
{
    public static double[] solveCoefficients(final double[] Ax, final double[] Bx, final double[] Cx, final double[] Dx)
    {
        final int size = Ax.length;

        Cx[0] = Cx[0] / Bx[0];
        Dx[0] = Dx[0] / Bx[0];

        for (int i = 1; i < size; ++i)
        {
            final double temp = 1.0 / (Bx[i] - Ax[i] * Cx[i - 1]);

            Cx[i] = Cx[i] * temp;

            Dx[i] = (Dx[i] - Ax[i] * Dx[i - 1]) * temp;
        }

        // first and last entries stay 0 (natural spline boundary)
        double[] xat = new double[(size)+2];
        System.out.println((size)+2);
        // The last unknown needs no substitution; it sits at index size because index 0 is the
        // padded zero.
        xat[size] = Dx[size-1];

        for (int i = size-2; i >= 0; --i)
        {
            xat[i+1] = Dx[i] - Cx[i] * xat[i+2];
            Log.i("xat",xat+"");
        }
        return xat;
    }
}
