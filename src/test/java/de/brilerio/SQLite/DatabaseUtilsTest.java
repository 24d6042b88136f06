/*
 * Tests DatabaseUtils and LocalDatabase. The bundled local database fills the unit tables TE1 and
 * TE2 and answers message and launch queries. A second test queues a plan deletion and a plan copy
 * while offline and checks that the next online launch of MainActivity sends both and clears the
 * queues.
 */
package de.brilerio.SQLite;

import de.brilerio.Activity.MainActivity;
import de.brilerio.Activity.Plans.Plans;
import de.brilerio.AppRun;
import de.brilerio.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static de.brilerio.Activity.Plans.PlansTest.delete;
import static de.brilerio.Activity.Plans.PlansTest.myPlans;
import static de.brilerio.Activity.Plans.PlansTest.names;
import static de.brilerio.Activity.Plans.PlansTest.openPlans;
import static de.brilerio.Activity.Plans.PlansTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DatabaseUtilsTest extends AppRun {

    @Test
    public void offlineUnitsAndMessagesComeFromTheBundledDatabase() {
        LocalDatabase local = new LocalDatabase(context);
        // The bundled database must be created before UpdateOfflineTE reads units from it.
        local.createDatabase();
        DatabaseUtils.UpdateOfflineTE(1, context);
        JimDataBase db = new JimDataBase(context);
        assertEquals("2", db.getData("planLength", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE));
        // Row 1 holds the unit name "TE1", and the rows after it hold its exercises, 4 rows in
        // all; TE2 has 3.
        assertEquals(4, db.getRows(JimDataBase.TE1));
        assertEquals("TE1", db.getData(1, JimDataBase.NAME, JimDataBase.TE1));
        assertEquals("Push-up", db.getData(3, JimDataBase.NAME, JimDataBase.TE1));
        assertEquals("2", db.getData(3, JimDataBase.EXERCISE_ID, JimDataBase.TE1));
        assertEquals("[TE2, Deadlift, Pull-up]", Arrays.toString(db.getAllinRow(JimDataBase.NAME, JimDataBase.TE2)));

        // a second run rebuilds the tables instead of appending to them
        DatabaseUtils.UpdateOfflineTE(1, context);
        assertEquals(4, db.getRows(JimDataBase.TE1));

        assertEquals("Log your sets after each exercise.", local.getMessage(2));
        // The launch value of 1 starts at 0 and reads 1 after updateData(1, 1).
        assertEquals(0, local.getLaunch(1));
        local.updateData(1, 1);
        assertEquals(1, local.getLaunch(1));
    }

    @Test
    public void nextOnlineLaunchSendsQueuedDeletionAndOfflineCopy() {
        logIn("ben", "hunter2");
        Plans activity = openPlans();
        tapTile(activity, 2);
        // Made online, so the copy of Starter reaches the server before the network goes off.
        activity.findViewById(R.id.confirm).performClick();
        waitFor(() -> names(myPlans(activity)).contains("Starter"));

        offline();
        // The offline deletion is queued as a row with ISPUBLIC "3", and the offline copy of
        // Strength as a row with UPLOADED "0".
        delete(myPlans(activity), "Starter");
        tapTile(activity, 3);
        activity.findViewById(R.id.confirm).performClick();
        JimDataBase db = new JimDataBase(context);
        assertEquals(1, db.getAllWhere(JimDataBase.PLAN_ID, JimDataBase.ISPUBLIC, "3", JimDataBase.PLANS).length);
        assertEquals(1, db.getAllWhere(JimDataBase.PLAN_ID, JimDataBase.UPLOADED, "0", JimDataBase.PLANS).length);

        online();
        // Launching MainActivity online is what sends the queued deletion and copy.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both queues are empty once the server has taken the deletion and the copy.
        waitFor(() -> db.getAllWhere(JimDataBase.PLAN_ID, JimDataBase.ISPUBLIC, "3", JimDataBase.PLANS).length == 0
                && db.getAllWhere(JimDataBase.PLAN_ID, JimDataBase.UPLOADED, "0", JimDataBase.PLANS).length == 0);
        List<String> mine = names(myPlans(activity));
        assertFalse(mine.contains("Starter"));
        assertTrue(mine.contains("Strength"));
    }
}
