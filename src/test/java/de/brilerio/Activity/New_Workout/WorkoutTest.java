/*
 * Robolectric tests for logging sets of an exercise. logTwoSets reuses the PlansTest helpers to
 * open the first unit of a public plan. It then drives the SatzeDialog through its buttons. The
 * tests check what the unit row shows afterwards, the dialog's limits, and that a later launch of
 * MainActivity sends the finished exercise to the test backend as a track.
 */
package de.brilerio.Activity.New_Workout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.JsonObject;

import de.brilerio.Activity.MainActivity;
import de.brilerio.Activity.Plans.Plans;
import de.brilerio.Activity.Plans.PlansTest;
import de.brilerio.AppRun;
import de.brilerio.Dialog.SatzeDialog;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Writer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkoutTest extends AppRun {

    /**
     * Clicks the view with id button inside the dialog, times times in a row; a count of 0 clicks
     * nothing.
     */
    static void click(SatzeDialog dialog, int button, int times) {
        for (int i = 0; i < times; i++) dialog.findViewById(button).performClick();
    }

    /**
     * Opens the first unit of the plan "Starter" and logs 3 x 20 kg and 3 x 25 kg of its first
     * exercise (Bench Press).
     */
    static ListView logTwoSets() {
        Plans activity = PlansTest.openPlans();
        PlansTest.tapTile(activity, 2);
        ListView unit = PlansTest.unitPage(activity, 1);
        // Tapping the first row (Bench Press) opens a SatzeDialog, which the next line fetches as
        // the latest shown dialog.
        unit.performItemClick(unit.getChildAt(0), 0, 0);
        SatzeDialog dialog = (SatzeDialog) ShadowDialog.getLatestDialog();
        // Weight and reps carry over between sets: 20 kg and 3 reps give set 1; 5 more kg give 25
        // kg with reps still 3, so set 2 is 3 x 25.
        click(dialog, R.id.plus_kg, 20);
        click(dialog, R.id.plus_wdh, 3);
        click(dialog, R.id.add, 1);
        click(dialog, R.id.plus_kg, 5);
        click(dialog, R.id.add, 1);
        dialog.findViewById(R.id.confirm).performClick();
        return unit;
    }

    @Test
    public void loggedSetsAreShownOnTheRowWithACheck() {
        ListView unit = logTwoSets();
        final Writer writer = new Writer(context);
        // Waits until the picture stored under "e_3" exists, as a sign that background loading has
        // finished.
        waitFor(() -> writer.loadBitmap("e_3") != null);
        // Each waitFor call with a true condition idles the main looper once and returns without
        // sleeping, so this flushes up to 20 rounds of posted UI work.
        for (int i = 0; i < 20; i++) waitFor(() -> true);
        View row = unit.getChildAt(0);
        LinearLayout satze = row.findViewById(R.id.satze_layout);
        assertEquals(2, satze.getChildCount());
        assertEquals("Satz 1: 3 wdh. 20 kg", ((TextView) satze.getChildAt(0)).getText().toString());
        assertEquals("Satz 2: 3 wdh. 25 kg", ((TextView) satze.getChildAt(1)).getText().toString());
        ImageView icon = row.findViewById(R.id.icon_u);
        // A logged exercise shows the check drawable as its row icon.
        assertEquals(R.drawable.check, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the second exercise of the unit was not logged
        assertEquals(0, ((LinearLayout) unit.getChildAt(1).findViewById(R.id.satze_layout)).getChildCount());
    }

    @Test
    public void confirmIsEnabledByASetAndAtMostEightSetsAreKept() {
        // The dialog is built on a plain launched MainActivity, without any plan or unit behind
        // it.
        SatzeDialog dialog = new SatzeDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertFalse(dialog.findViewById(R.id.confirm).isEnabled());
        click(dialog, R.id.add, 1);
        assertTrue(dialog.findViewById(R.id.confirm).isEnabled());
        // Two removes after one add: the second runs on an empty list, and confirm is disabled
        // again.
        click(dialog, R.id.remove, 2);
        assertFalse(dialog.findViewById(R.id.confirm).isEnabled());
        // Minus at 0 kg leaves the weight at 0 rather than going negative.
        click(dialog, R.id.minus_kg, 1);
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_kg)).getText().toString());
        click(dialog, R.id.add, 10);
        // getSatze is read statically, and after 10 adds on an empty list only 8 sets are kept.
        assertEquals(8, SatzeDialog.getSatze().size());
    }

    @Test
    public void nextLaunchUploadsTheFinishedExercise() {
        logIn("anna", "secret");
        logTwoSets();
        final JimDataBase db = new JimDataBase(context);
        // Takes the id of the first finished exercise not yet sent, that is, with UPLOADED "0".
        final String finishId = db.getAllWhere(JimDataBase.FINISH_ID, JimDataBase.UPLOADED, "0", JimDataBase.FINISHED_EXERCISES)[0];
        // Records the number of tracks before the relaunch, so the new track is found at index
        // sent.
        final int sent = Backend.backend.tracks.size();

        // Launching MainActivity again is what starts the upload of finished exercises.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The row's UPLOADED flag turns to "1" once the backend has accepted the track.
        waitFor(() -> "1".equals(db.getWhere(JimDataBase.FINISH_ID, finishId, JimDataBase.UPLOADED, JimDataBase.FINISHED_EXERCISES)));
        JsonObject track = Backend.backend.tracks.get(sent);
        assertEquals("anna", track.get("user").getAsString());
        assertEquals("1", track.get("exerciseId").getAsString());
        // The track carries the first logged set, 3 reps at 20 kg, not the second.
        assertEquals(3, track.get("reps").getAsInt());
        assertEquals(20, track.get("weight").getAsInt());
        // A start above 10^12 can only be milliseconds since the epoch; a value in seconds would
        // be about a thousand times smaller.
        assertTrue(track.get("start").getAsLong() > 1_000_000_000_000L);
        assertTrue(track.get("end").getAsLong() >= track.get("start").getAsLong());
    }
}
