/*
 * Robolectric tests for smaller views and helpers. They cover SplineChart's layout values and
 * drawing, the cubic pieces computed by Spline, TextPicker, the render mode of CurveChart_test,
 * PlansAdapter's tiles, and ButtonRecyclerAdapter. The last one downloads exercise pictures once,
 * stores them, and reads them from storage when bound again.
 */
package de.brilerio.View;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Space;

import de.brilerio.Activity.MainActivity;
import de.brilerio.Adapter.ButtonRecyclerAdapter;
import de.brilerio.Adapter.PlansAdapter;
import de.brilerio.AppRun;
import de.brilerio.OpenGl.CurveChart_test;
import de.brilerio.R;
import de.brilerio.Spline.Point;
import de.brilerio.Spline.Spline;
import de.brilerio.Writer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ControlsTest extends AppRun {

    @Test
    public void splineChartIsLaidOutAndDrawn() {
        // Built with a null attribute set, so only the data and the layout size set its values.
        SplineChart chart = new SplineChart(context, null);
        chart.setData(new int[]{0, 40, 90, 0, 60, 30, 0});
        chart.setUnit("kg");
        chart.layout(0, 0, 1050, 1000);
        assertEquals(8.75f, chart.scale, 1e-4);
        assertEquals(108.125f, chart.linesXmargin, 1e-4);
        // 7 data values give 6 spline pieces, one per neighbouring pair.
        assertEquals(6, chart.parameter[0].length);
        chart.draw(new Canvas(Bitmap.createBitmap(1050, 1000, Bitmap.Config.ARGB_8888)));

        // drawn before its data, which then comes after the layout
        SplineChart late = new SplineChart(context, null);
        // Layout and drawing happen with no data, and the later setData gives the same scale and
        // margin as the first chart.
        late.layout(0, 0, 1050, 1000);
        late.draw(new Canvas(Bitmap.createBitmap(1050, 1000, Bitmap.Config.ARGB_8888)));
        late.setData(new int[]{0, 40, 90, 0, 60, 30, 0});
        assertEquals(8.75f, late.scale, 1e-4);
        assertEquals(108.125f, late.linesXmargin, 1e-4);
    }

    @Test
    public void splinePassesThroughEveryPointAndIsNatural() {
        float[] y = {5, 1, 4, 2, 8};
        Point[] points = new Point[y.length];
        for (int i = 0; i < y.length; i++) points[i] = new Point(i + 1, y[i]);
        // Row k of the result holds one coefficient per piece; the first test shows row 3 is the
        // value at the piece's start, and rows 0 to 3 summed give the value one x unit later.
        double[][] p = new Spline(points).getParameter();
        for (int s = 0; s < y.length - 1; s++) {
            assertEquals(y[s], p[3][s], 1e-9);
            // The sum equals the end value only because these points are exactly 1 apart in x.
            assertEquals(y[s + 1], p[0][s] + p[1][s] + p[2][s] + p[3][s], 1e-5);
        }
        // second derivative 0 at both ends: b of the first piece and 6a + 2b of the last
        assertEquals(0, p[1][0], 1e-9);
        // The second derivative 6a t + 2b is taken at t = 1, the end of the last piece, which
        // these points make 1 long.
        assertEquals(0, 6 * p[0][3] + 2 * p[1][3], 1e-5);

        // through points on a line the spline is that line
        double[][] line = new Spline(new Point[]{new Point(0, 1), new Point(2, 5), new Point(3, 7)}).getParameter();
        assertEquals("[0.0, 0.0]", Arrays.toString(line[0]));
        // For y = 2x + 1, the first piece spans 2 units in x yet has slope coefficient 2.0, so the
        // local variable runs in x units from the piece's start, not from 0 to 1.
        assertEquals("[2.0, 2.0]", Arrays.toString(line[2]));
    }

    @Test
    public void smallControls() {
        TextPicker picker = new TextPicker(context);
        // The default picker shows "test" at its current value and has a maximum value of 2.
        assertEquals("test", picker.getDisplayedValues()[picker.getValue()]);
        assertEquals(2, picker.getMaxValue());
        picker.setOnLongClickListener(v -> true);
        // TextPicker discards the long-click listener, so none remains set.
        assertFalse(picker.hasOnLongClickListeners());

        // The chart renders only when a redraw is requested.
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, new CurveChart_test(context).getRenderMode());

        PlansAdapter tiles = new PlansAdapter(context, 3);
        assertEquals(3, tiles.getCount());
        // Position 0 is an empty Space, while position 2 is an image tile half the screen width.
        assertTrue(tiles.getView(0, null, null) instanceof Space);
        ImageView tile = (ImageView) tiles.getView(2, null, null);
        assertEquals(R.drawable.plans1, shadowOf(tile.getDrawable()).getCreatedFromResId());
        assertEquals(context.getResources().getDisplayMetrics().widthPixels / 2, tile.getLayoutParams().width);
    }

    @Test
    public void buttonRecyclerAdapterDownloadsOnceThenReadsStoredPictures() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Writer writer = new Writer(context);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The items are exercise ids 2 and 5, whose pictures are downloaded and stored as "e_2"
        // and "e_5".
        list.setAdapter(new ButtonRecyclerAdapter(new ArrayList<>(Arrays.asList(2, 5)), activity));
        list.measure(500, 1000);
        list.layout(0, 0, 500, 1000);
        waitFor(() -> writer.loadBitmap("e_2") != null && writer.loadBitmap("e_5") != null);
        final List<Integer> tapped = new ArrayList<>();
        // The click listener is set through a static method, so it is shared by every adapter; the
        // tap on the second row reports position 1.
        ButtonRecyclerAdapter.setClickListener((v, position) -> tapped.add(position));
        list.getChildAt(1).findViewById(R.id.ubung_image).performClick();
        assertEquals("[1]", tapped.toString());

        // Id 2 is already stored, so this adapter fills the image from storage.
        list.setAdapter(new ButtonRecyclerAdapter(new ArrayList<>(Arrays.asList(2)), activity));
        list.measure(500, 1000);
        list.layout(0, 0, 500, 1000);
        final ImageView image = list.getChildAt(0).findViewById(R.id.ubung_image);
        waitFor(() -> image.getDrawable() != null);
    }
}
