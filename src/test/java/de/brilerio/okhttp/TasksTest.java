/*
 * Runs the plan tasks against the server at Server.API and checks what their callbacks report.
 * Each test starts a task with execute() and hands it a collector: Fetched for plan lists, Result
 * for uploads and deletes. The test then blocks in that collector's await until a callback has
 * filled its field. Tests that need a user first call logIn and token() from AppRun. The copy test
 * deletes its plan again, and the failure test puts Server.API back in a finally block.
 */
package de.brilerio.okhttp;

import de.brilerio.Activity.Plans.Plans;
import de.brilerio.AppRun;
import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.Listener.OnPlansFetched;
import de.brilerio.R;
import de.brilerio.Server;
import de.brilerio.SQLite.JimDataBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static de.brilerio.Activity.Plans.PlansTest.openPlans;
import static de.brilerio.Activity.Plans.PlansTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TasksTest extends AppRun {

    /** Collects a plans task's answers; OnComplete comes last. */
    static class Fetched implements OnPlansFetched {
        /**
         * Every OnFailed message is kept, so a test can count failures even after OnComplete has
         * delivered a list.
         */
        final List<String> failures = new ArrayList<>();
        List<Plan> plans;

        @Override
        public void OnComplete(List<Plan> plans) {
            this.plans = plans;
        }

        @Override
        public void OnFailed(String failed) {
            failures.add(failed);
        }

        /**
         * This waits on plans alone, so it relies on OnComplete being called even after a failure,
         * as the no-token test expects.
         */
        List<Plan> await() {
            waitFor(() -> plans != null);
            return plans;
        }
    }

    /** Collects an upload task's answer: "ok: body" or "failed: body". */
    static class Result implements OnCompleteResult {
        String answer;

        @Override
        public void OnRequest(String[] s) {
            // Only the first element of the array is kept; the "ok: " prefix is four characters,
            // which is why tests strip it with substring(4) before parsing the body as JSON.
            answer = "ok: " + s[0];
        }

        @Override
        public void OnFailed(String[] s) {
            answer = "failed: " + s[0];
        }

        /**
         * answer holds whichever callback ran last, and await returns as soon as either has run.
         */
        String await() {
            waitFor(() -> answer != null);
            return answer;
        }
    }

    /**
     * Keeps list order, so toString gives for example "[1, 2]" for the public plans, and indexOf
     * finds a plan's position by its id.
     */
    static List<Integer> ids(List<Plan> plans) {
        List<Integer> ids = new ArrayList<>();
        for (Plan p : plans) ids.add(p.getId());
        return ids;
    }

    @Test
    public void plansTaskLoadsEveryPublicPlanWithItsUnits() {
        Fetched fetched = new Fetched();
        new PlansTask(fetched).execute();
        List<Plan> plans = fetched.await();
        assertEquals("[1, 2]", ids(plans).toString());
        Plan starter = plans.get(0);
        assertEquals("Starter", starter.getName());
        assertEquals(0, starter.getIsPublic());
        assertEquals(2, starter.units.size());
        // Index 1 is the second exercise of the first unit: exercise 3, with count 3 and rep 12.
        Plan.Exercises squat = starter.units.get(0).getExercises().get(1);
        assertEquals(3, squat.getExerciseId());
        assertEquals(3, squat.count);
        assertEquals(12, squat.rep);
    }

    @Test
    public void planCopiedThroughAddPlanTaskIsPrivateUntilDeleted() throws Exception {
        logIn("anna", "secret");
        String token = token();

        Result added = new Result();
        new AddPlanTask(token, added, 2).execute();
        String answer = added.await();
        assertTrue(answer, answer.startsWith("ok: "));
        int id = new JSONObject(answer.substring(4)).getInt("id");

        Fetched fetched = new Fetched();
        new PrivatePlansTask(token, fetched).execute();
        List<Plan> plans = fetched.await();
        // If the copy is missing, indexOf gives -1 and get(-1) throws, so the test fails here.
        Plan copy = plans.get(ids(plans).indexOf(id));
        assertEquals("Strength", copy.getName());
        assertEquals(1, copy.getIsPublic());
        assertEquals(3, copy.units.size());
        // The copy reports isPublic 1, while the last plan in the private list reports 2.
        assertEquals(2, plans.get(plans.size() - 1).getIsPublic());

        Result deleted = new Result();
        new DeletePlanTask(token, id, deleted).execute();
        assertEquals("ok: {}", deleted.await());
        fetched = new Fetched();
        new PrivatePlansTask(token, fetched).execute();
        assertFalse(ids(fetched.await()).contains(id));

        // Deleting the same id a second time must come back through OnFailed.
        Result again = new Result();
        new DeletePlanTask(token, id, again).execute();
        assertTrue(again.await().startsWith("failed: "));
    }

    @Test
    public void addPlanTaskReportsEachFailure() throws Exception {
        logIn("anna", "secret");
        String token = token();
        Result refused = new Result();
        new AddPlanTask("expired", refused, 1).execute();
        assertTrue(refused.await().startsWith("failed: "));
        Result unknown = new Result();
        new AddPlanTask(token, unknown, 999).execute();
        // Plan 999 makes the task report "no response" rather than the server's body, and so does
        // an address where nothing listens, port 1 on loopback.
        assertEquals("failed: no response", unknown.await());
        String api = Server.API;
        Server.API = "http://127.0.0.1:1/api";
        try {
            Result unreachable = new Result();
            new AddPlanTask(token, unreachable, 1).execute();
            assertEquals("failed: no response", unreachable.await());
        } finally {
            // Server.API is a shared static field, so it is put back even when the assertion
            // fails; otherwise later tests would all point at the dead port.
            Server.API = api;
        }
    }

    @Test
    public void planCopiedOfflineIsUploadedWithItsCounts() throws Exception {
        logIn("anna", "secret");
        String token = token();
        Plans activity = openPlans();
        // Tile 3 is copied while offline, so the copy is stored locally and has to be uploaded
        // afterwards.
        offline();
        tapTile(activity, 3);
        activity.findViewById(R.id.confirm).performClick();
        online();

        // as DatabaseUtils.uploadData sends the copy, stored under the next id
        Result added = new Result();
        new AddPlanTask(context, token, added, 1, true).execute();
        String answer = added.await();
        assertTrue(answer, answer.startsWith("ok: "));
        JSONArray units = new JSONObject(answer.substring(4)).getJSONArray("units");
        List<Integer> reps = new ArrayList<>();
        // For each unit, the first exercise's repCount is read, so three units with 5 each give
        // "[5, 5, 5]".
        for (int u = 0; u < units.length(); u++) reps.add(units.getJSONObject(u).getJSONArray("exercises").getJSONObject(0).getInt("repCount"));
        assertEquals("[5, 5, 5]", reps.toString());
    }

    @Test
    public void privatePlansTaskWithoutTokenFailsWithNoPlans() {
        Fetched fetched = new Fetched();
        new PrivatePlansTask("", fetched).execute();
        // An empty token still ends in OnComplete with an empty list, after exactly one OnFailed.
        assertTrue(fetched.await().isEmpty());
        assertEquals(1, fetched.failures.size());
    }
}
