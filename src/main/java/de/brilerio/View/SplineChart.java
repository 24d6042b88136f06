/*
 * Draws integer values as a smooth curve over a labelled grid. setData places the values at x =
 * 1..n, gets per-segment cubic coefficients from Spline and re-runs the size math before
 * redrawing. onSizeChanged sets the margins, and once data exists it also sets the column width
 * and the pixels-per-unit scale. onDraw reads these values and draws the curve only after data is
 * set.
 */
package de.brilerio.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import de.brilerio.R;
import de.brilerio.Spline.Point;
import de.brilerio.Spline.Spline;

public class SplineChart extends View {

	String unit;
	String[] days;
	float marginBottom,marginLeft,marginRight,linesXmargin,linesYmargin,scale;
	float x;
	double y = 0;
	Paint p;
	float startYpos = 0,startXpos = 0;
	Paint circle = new Paint();
	double[][] parameter;
	float[] xpos;
	Paint greyLines;
	Path[] path;
	int[] data;

	public SplineChart(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);


		circle.setColor(Color.WHITE);
		circle.setStyle(Paint.Style.STROKE);
		circle.setStrokeWidth(10);

		greyLines = new Paint();
		greyLines.setStrokeWidth(1);
		greyLines.setTextSize(40);
		greyLines.setColor(getResources().getColor(R.color.grey));

		p = new Paint();
		p.setDither(true);
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStrokeWidth(10);

		days = new String[]{"Mon","Tue","Wed","Thu","Fri","Sat","Sun"};
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Integer division, e.g. a 1050 x 1000 px view gives marginLeft 35, marginRight 150,
		// marginBottom 100 and linesYmargin 112.5.
		marginBottom = getHeight() / 10;
		marginLeft = getWidth() / 30;
		marginRight = getWidth() / 7;
		linesYmargin = (getHeight() - marginBottom) / 8f;

		if(data != null) {
			// scale and linesXmargin are set here, and again by setData for data that comes after
			// the view is sized. The maximum value maps to 7 rows above the baseline: max 90 with
			// linesYmargin 112.5 gives scale 8.75 px per unit.
			scale = linesYmargin * 7 / getMaximum();

			Log.i("scale", scale + "");

			// One column more than values leaves room after the last point: width 1050 with 7
			// values gives (1050 - 150 - 35) / 8 = 108.125 px.
			linesXmargin = (getWidth() - marginRight - marginLeft) / (data.length + 1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for(int i = 0;i < 8;i++) {
			canvas.drawLine(marginLeft, i * linesYmargin, getWidth() - marginRight, linesYmargin * i, greyLines);
			// Integer steps, e.g. maximum 90 gives 90 / 7 = 12, so the labels read 12, 24, up to
			// 84.
			int n = (getMaximum()/7)*i;

			if (i != 0) {
				canvas.drawText(n + " " + unit, getWidth() - marginRight + 10,
						getHeight() - marginBottom - (linesYmargin * i) + 10, greyLines);
			}
		}
		canvas.drawLine(getWidth() - marginRight,getHeight()-marginBottom,getWidth() - marginRight,0,greyLines);
		canvas.drawLine(marginLeft,getHeight()-marginBottom,getWidth() - marginRight,getHeight()-marginBottom,greyLines);

		if(data != null) {
			x = marginLeft + linesXmargin;

			// One pass per curve segment; it reads data[func + 1], so parameter must have fewer
			// columns than data has values.
			for (int func = 0; func < parameter[0].length; func++) {
			    Log.i("cur", "" + x);
				if (func == 0) {
					startXpos = marginLeft*4;

					startYpos = (float) (-parameter[0][func] * Math.pow(0, 3) + -parameter[1][func] * Math.pow(0, 2) + -parameter[2][func] * 0 + -parameter[3][func]);
					startYpos *= scale;
					startYpos += getHeight() - marginBottom;
				}
				for(int l = 0;l < data.length;l++){
					Log.i("datt",""+data[l]);
				}


				for (float t = 0; t < 1; t += 0.1f) {
					// Coefficients are negated because canvas y grows downward, so larger values
					// move up; scale and the baseline offset then put zero on the x axis.
					y = -parameter[0][func] * Math.pow(t, 3) + -parameter[1][func] * Math.pow(t, 2) + -parameter[2][func] * t + -parameter[3][func];
					Log.i("func", "a:" + parameter[0][func] + "  b" + parameter[1][0] + "  c:" + parameter[2][func] + "  d:" + parameter[3][func]);
					Log.i("func" + func, "x:" + t + "  y:" + y);

					y *= scale;
					y += getHeight() - marginBottom;
					Log.i("xpos", x + "");
					// Draws only above the baseline, and only where a segment touches a non-zero
					// value at either end, so runs of zeros stay empty.
					if (y < getHeight() - marginBottom && (data[func] != 0 || data[func+1] != 0)) {
						Log.i("test1","a");
						canvas.drawLine(startXpos, startYpos, x, (float) y, p);
					} else if(func > 0 && startYpos < getHeight() - marginBottom && data[func-1] != 0){
					    canvas.drawLine(startXpos,startYpos,x,getHeight()-marginBottom,p);
					    canvas.drawCircle(x,getHeight()-marginBottom,5,circle);
                    }
					if (t == 0 && (data[func] != 0 || data[func+1] != 0)) {
						canvas.drawCircle(x, (float) y, 5, circle);
					}

					if(func == parameter[0].length - 1 && t > 0.9 && (data[func] != 0 || data[func+1] != 0)){
                        canvas.drawCircle(x+10, (float) y, 5, circle);
                    }

					startXpos = x;
					startYpos = (float) y;

					x += linesXmargin / 10;
				}
			}
			// days holds seven names, so this loop needs data.length of at most seven.
			for(int i = 1; i < data.length + 1; i++) {
			    Log.i("lllenfgth",data.length + "  " + days.length);
				float startX = marginLeft + (linesXmargin * i);

				float stopY = getHeight() - marginBottom + 20;

				canvas.drawLine(startX,getHeight() - marginBottom,marginLeft + (linesXmargin * i),stopY,greyLines);
				canvas.drawText(days[i-1],startX - greyLines.measureText(days[i-1])/2,stopY + 50,greyLines);
			}
		}
		Log.i("width",getWidth() + "  "  + getHeight());
	}


	public void setData(int[] data){
		this.data = data;

		Point[] points = new Point[data.length];
		for(int i = 0; i < data.length; i++){
			points[i] = new Point(i+1,data[i]);
		}
		Log.i("scale","lym:" + linesYmargin + "  max:" + getMaximum());
		Spline spline = new Spline(points);
		parameter = spline.getParameter();
		// Passing the current size as new and old recomputes the scale and column width without a
		// resize; invalidate then schedules onDraw.
		onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());

		invalidate();
	}

	public void setUnit(String unit){
		this.unit = unit;
	}

	/**
	 * Starts at 0, so no data, empty or all-negative data yields 0.
	 */
	private int getMaximum(){
		int maximum = 0;
		for(int i = 0;data != null && i < data.length;i++){
			if(data[i] > maximum){
				maximum = data[i];
			}
		}

		return maximum;
	}
}
