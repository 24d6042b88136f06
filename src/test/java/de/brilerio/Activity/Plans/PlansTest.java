/*
 * Robolectric tests for the Plans activity. Its grid of tiles lives in AllPlansFragment: tile 0 is
 * the current plan, tile 1 is My Plans, and tiles 2 and 3 are the two public plans. A tapped plan
 * opens as a SinglePlanFragment with one pager page per unit. The static helpers are also used by
 * other test classes. They steer the screens through the support fragment manager and idle the
 * main looper so that transactions and posted results apply. Some tests point the static
 * Server.API at another address and restore it in a finally block, because every later test reads
 * it.
 */
package de.brilerio.Activity.Plans;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.brilerio.AppRun;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Server;
import de.brilerio.Threads.PlansThread;
import de.brilerio.okhttp.Plan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlansTest extends AppRun {

    /**
     * Opens the plans host and waits until the public plans and the exercises are stored.
     */
    public static Plans openPlans() {
        // setup() runs the activity through create, start and resume, so its fragments exist when
        // the grid is looked up.
        final Plans activity = Robolectric.buildActivity(Plans.class).setup().get();
        final JimDataBase db = new JimDataBase(activity);
        // The condition holds once 2 public plans and 6 exercises are stored and the grid has 4
        // tiles: current plan, My Plans and the two public plans.
        waitFor(() -> db.getAllWhere(JimDataBase.PLAN_ID, JimDataBase.ISPUBLIC, JimDataBase.publicState, JimDataBase.PLANS).length == 2
                && db.getAllinRow(JimDataBase.NAME, JimDataBase.EXERCISES).length == 6 && grid(activity).getAdapter().getItemCount() == 4);
        return activity;
    }

    /**
     * Returns the first AllPlansFragment found, or null; grid() then throws a NullPointerException
     * if the grid fragment is gone.
     */
    static AllPlansFragment root(Plans activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AllPlansFragment) return (AllPlansFragment) f;
        }
        return null;
    }

    public static RecyclerView grid(Plans activity) {
        return root(activity).recyclerView;
    }

    /**
     * The screen in plans_content.
     */
    static Fragment shown(Plans activity) {
        // Idling first lets pending fragment transactions commit, so the lookup sees the screen
        // that was just opened.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.plans_content);
    }

    /**
     * Goes back to the grid and taps a tile.
     */
    public static void tapTile(Plans activity, int position) {
        // Popping the whole back stack, including the first entry, brings back the grid whatever
        // screen was open.
        activity.getSupportFragmentManager().popBackStackImmediate(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        RecyclerView grid = grid(activity);
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the transaction started by the tap take effect before the caller inspects the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The exercise list of the plan page's unit tab (counted from 1).
     */
    public static ListView unitPage(Plans activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their "tab_position" argument; if no page has that tab, the
            // method returns null.
            if (f instanceof ViewPagerFragment && f.getArguments().getInt("tab_position") == tab) {
                return f.getView().findViewById(R.id.exercises);
            }
        }
        return null;
    }

    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Plan items contribute their name; any other item is turned into text with
            // String.valueOf, so a null item appears as "null".
            names.add(item instanceof Plan ? ((Plan) item).getName() : String.valueOf(item));
        }
        return names;
    }

    @Test
    public void publicPlansAreDownloadedOnceThenReadFromTheDatabase() {
        Plans first = openPlans();
        RecyclerView grid = grid(first);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        assertEquals("My current plan", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid_plans)).getText().toString());
        assertEquals("My Plans", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid_plans)).getText().toString());
        // After the first download, the base table marks it with plans_downloaded "1".
        assertEquals("1", new JimDataBase(context).getData("plans_downloaded", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE));
        // Waiting for picture "p_1" lets the background download finish before the offline part
        // starts.
        waitFor(() -> new de.brilerio.Writer(context).loadBitmap("p_1") != null);

        // the second open lists the stored plans at once
        offline();
        // The second activity is checked at once, without waitFor, and with the network off, so
        // its 4 tiles must come from the database.
        Plans second = Robolectric.buildActivity(Plans.class).setup().get();
        assertEquals(4, grid(second).getAdapter().getItemCount());
    }

    @Test
    public void failedPlanDownloadEndsTheThreadQuietly() {
        Plans activity = openPlans();
        String api = Server.API;
        // Nothing listens on port 1, so the connection is refused at once.
        Server.API = "http://127.0.0.1:1/api";
        try {
            ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(0, 0));
            JimDataBase db = new JimDataBase(context);
            // run() is called on the test thread rather than started, so the failure has happened
            // by the time the next line runs.
            new PlansThread(null, ids, activity, db, true).run();
            assertEquals("[0, 0]", ids.toString());
            // the stored public plans stay for the next open
            assertEquals(2, db.getAllWhere(JimDataBase.PLAN_ID, JimDataBase.ISPUBLIC, JimDataBase.publicState, JimDataBase.PLANS).length);
        } finally {
            // Restored in finally because Server.API is static and shared by every later test.
            Server.API = api;
        }
    }

    @Test
    public void planTileShowsThePlanWithOnePagePerUnit() {
        Plans activity = openPlans();
        tapTile(activity, 2);
        assertTrue(shown(activity) instanceof SinglePlanFragment);
        assertEquals("Starter", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The plan Starter has two units, so the pager has two pages.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("[Bench Press, Squat]", names(unitPage(activity, 1)).toString());
        assertEquals("[Deadlift, Pull-up]", names(unitPage(activity, 2)).toString());
        // the plan replaced the grid: no tile is left beneath it to take a tap
        assertNull(activity.findViewById(R.id.grid_plans));

        activity.onBackPressed();
        assertTrue(shown(activity) instanceof AllPlansFragment);
        tapTile(activity, 3);
        assertEquals("Strength", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void currentPlanIsSetAndOpenedAndNoPlanIsShownBefore() {
        Plans activity = openPlans();
        tapTile(activity, 0);
        // Tile 0 without a current plan shows a "No Plan" alert instead of opening a plan.
        assertEquals("No Plan", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        tapTile(activity, 3);
        // The add button on the Strength page makes it the current plan and returns to the grid.
        activity.findViewById(R.id.add).performClick();
        assertTrue(shown(activity) instanceof AllPlansFragment);

        tapTile(activity, 0);
        assertTrue(shown(activity) instanceof SinglePlanFragment);
        assertEquals("My Plan", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The current plan opens as "My Plan" with 3 pages, unlike the 2 pages of the public plan
        // Strength.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void copyToPrivateOnlineAddsThePlanOnTheServer() {
        logIn("anna", "secret");
        Plans activity = openPlans();
        final List<String> before = names(myPlans(activity));
        tapTile(activity, 2);
        // Confirm on a public plan copies it to the user's private plans.
        activity.findViewById(R.id.confirm).performClick();
        // myPlans reopens My Plans on each poll, so the server's list is read again until it has
        // one more entry.
        waitFor(() -> names(myPlans(activity)).size() == before.size() + 1);
        assertTrue(names(myPlans(activity)).contains("Starter"));
        String token = token();
        // No log message may contain the decrypted token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(token));
    }

    @Test
    public void copyOfflineIsStoredLocallyWithTheNextIdAndListed() {
        Plans activity = openPlans();
        offline();
        tapTile(activity, 2);
        assertEquals("      to private", ((Button) activity.findViewById(R.id.confirm)).getText().toString());
        activity.findViewById(R.id.confirm).performClick();
        // Copying the same plan twice stores two separate rows.
        tapTile(activity, 2);
        activity.findViewById(R.id.confirm).performClick();

        JimDataBase db = new JimDataBase(context);
        // The offline copies get ids 1 and 2 and ISPUBLIC "1"; the second copy, with id "2", is
        // still marked UPLOADED "0" because nothing was sent.
        assertEquals("Starter", db.getWhereAnd(JimDataBase.PLAN_ID, "2", JimDataBase.ISPUBLIC, "1", JimDataBase.PLAN_NAME, JimDataBase.PLANS));
        assertEquals("0", db.getWhereAnd(JimDataBase.PLAN_ID, "2", JimDataBase.ISPUBLIC, "1", JimDataBase.UPLOADED, JimDataBase.PLANS));
        // The list begins with a "Private Plans" row ahead of the plans, here both offline copies.
        assertEquals("[Private Plans, Starter, Starter]", names(myPlans(activity)).toString());
    }

    /**
     * Opens "My Plans" from the grid and waits until it has loaded.
     */
    public static ListView myPlans(Plans activity) {
        tapTile(activity, 1);
        final ListView list = activity.findViewById(R.id.listview_newworkout);
        // While loading, the first row's name starts with "Loading"; String.valueOf makes a null
        // name into text, so the check cannot throw.
        waitFor(() -> !String.valueOf(((Plan) list.getAdapter().getItem(0)).getName()).startsWith("Loading"));
        return list;
    }

    /**
     * Long-presses the named row of My Plans and chooses DELETE in the plan dialog.
     */
    public static void delete(ListView myPlans, String name) {
        // indexOf gives -1 if the name is missing, and that value is then passed on as the row.
        int row = names(myPlans).indexOf(name);
        // Calls the long-click listener directly with a null view, using row as both position and
        // id.
        myPlans.getOnItemLongClickListener().onItemLongClick(myPlans, null, row, row);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listview_plans);
        assertEquals("DELETE", options.getAdapter().getItem(0));
        // Position 0 of the options list is DELETE, as checked just above.
        options.performItemClick(null, 0, 0);
    }

    @Test
    public void myPlansListsPrivateAndSharedPlansAndStoresThem() {
        logIn("anna", "secret");
        Plans activity = openPlans();
        ListView list = myPlans(activity);
        List<String> names = names(list);
        assertEquals("Private Plans", names.get(0));
        assertEquals("[Shared Plans, Ben's Mix]", names.subList(names.size() - 2, names.size()).toString());
        // The shared plan is stored under id 50 with ISPUBLIC "2".
        assertEquals("Ben's Mix", new JimDataBase(context).getWhereAnd(JimDataBase.PLAN_ID, "50", JimDataBase.ISPUBLIC, "2", JimDataBase.PLAN_NAME, JimDataBase.PLANS));

        // the separator row is no plan: a tap leaves My Plans shown
        list.performItemClick(null, names.size() - 2, 0);
        assertTrue(shown(activity) instanceof MyPlans);

        // open the shared plan, then Back loads My Plans again with the separator in place
        list.performItemClick(null, names.size() - 1, 0);
        assertTrue(shown(activity) instanceof SinglePlanFragment);
        assertEquals("Ben's Mix", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof MyPlans);
        final ListView again = activity.findViewById(R.id.listview_newworkout);
        // Back rebuilds the list view, so it is looked up again and its loading awaited anew.
        waitFor(() -> !String.valueOf(((Plan) again.getAdapter().getItem(0)).getName()).startsWith("Loading"));
        names = names(again);
        assertEquals("Private Plans", names.get(0));
        assertEquals("[Shared Plans, Ben's Mix]", names.subList(names.size() - 2, names.size()).toString());
    }

    @Test
    public void leavingMyPlansWhileItLoadsDoesNotCrash() throws Exception {
        Plans activity = openPlans();
        List<Throwable> crashes = new ArrayList<>();
        String api = Server.API;
        // Port 0 lets the system pick a free port; closing the socket at the end makes accept
        // throw, which ends the helper thread's loop.
        try (ServerSocket late = new ServerSocket(0)) {
            // a server that hangs up after a second keeps My Plans loading that long
            new Thread(() -> {
                try {
                    // Each connection is held for a second and then closed without any answer.
                    while (true) try (Socket s = late.accept()) { Thread.sleep(1000); }
                } catch (Exception closed) {
                }
            }).start();
            Server.API = "http://127.0.0.1:" + late.getLocalPort() + "/api";
            tapTile(activity, 1);
            final MyPlans myPlans = (MyPlans) shown(activity);
            // The handler is set on the fragment's loading thread, so any exception it throws
            // after the fragment is gone is collected here.
            myPlans.loading.setUncaughtExceptionHandler((t, e) -> crashes.add(e));
            // The fragment is popped while its load is still pending.
            activity.getSupportFragmentManager().popBackStackImmediate();
            waitFor(() -> !myPlans.isLoading);
        } finally {
            Server.API = api;
        }
        // The list stays empty if the loading thread threw nothing after the fragment was left.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void myPlansWithoutTokenSaysNoPlansAndKeepsTheStoredOnes() {
        Plans activity = openPlans();
        // The copy is made offline; back online with no login there is no token, so My Plans shows
        // only a "No Plans" row.
        offline();
        tapTile(activity, 2);
        activity.findViewById(R.id.confirm).performClick();
        online();
        assertEquals("[No Plans]", names(myPlans(activity)).toString());
        // The offline copy, id "1", is still stored after the empty My Plans result.
        assertEquals("Starter", new JimDataBase(context).getWhereAnd(JimDataBase.PLAN_ID, "1", JimDataBase.ISPUBLIC, "1", JimDataBase.PLAN_NAME, JimDataBase.PLANS));
    }

    @Test
    public void deleteOnlineRemovesThePlanOnTheServer() {
        logIn("ben", "hunter2");
        Plans activity = openPlans();
        tapTile(activity, 2);
        activity.findViewById(R.id.confirm).performClick();
        waitFor(() -> names(myPlans(activity)).contains("Starter"));

        ListView list = myPlans(activity);
        int before = list.getAdapter().getCount();
        delete(list, "Starter");
        // The row leaves the adapter at once, before the server is asked.
        assertEquals(before - 1, list.getAdapter().getCount());
        // Reopening My Plans reads the server's list, so the plan must also be gone there.
        waitFor(() -> !names(myPlans(activity)).contains("Starter"));
    }
}
