/*
 * Fetches all public training plans from the server and stores them in the local database. run
 * first requests the list of public plan ids, then requests each plan by id and builds a Plan with
 * its units and exercises. A failure at either stage goes to the listener field, marks the run as
 * failed and skips only the affected request. Unless the caller says the data is already loaded,
 * ids of fetched plans whose public state is 0 are appended to the shared picIdList, and the
 * adapter is told to refresh on the UI thread.
 */
package de.brilerio.Threads;

import android.app.Activity;
import android.util.Log;

import de.brilerio.Adapter.PlansRecyclerAdapter;
import de.brilerio.Listener.OnPlansFetched;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Server;
import de.brilerio.okhttp.Plan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansThread implements Runnable {
    Response response;
    /**
     * Nothing hands a listener in: a failed request is logged and the run goes on.
     */
    OnPlansFetched listener = new OnPlansFetched() {
        @Override
        public void OnComplete(List<Plan> plans) {
        }

        @Override
        public void OnFailed(String failed) {
            Log.i("plans", "failed: " + failed);
        }
    };
    List<Plan> plans;
    Response res;
    PlansRecyclerAdapter adapter;
    ArrayList<Integer> picIdList;
    Activity activity;
    boolean alreadyLoaded;
    JimDataBase db;

    public PlansThread(PlansRecyclerAdapter adapter, ArrayList<Integer> picIdList, Activity a, JimDataBase db, boolean alreadyLoaded) {
        this.alreadyLoaded = alreadyLoaded;
        this.adapter = adapter;
        this.picIdList = picIdList;
        activity = a;
        this.db = db;
    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient();

        // This starts empty so that a failed list request leads straight to the storing step with
        // no plans.
        int[] planIds = new int[0];
        boolean failed = false;

        plans = new ArrayList<>();

        Request request = new Request.Builder()
                .url(Server.API + "/Plan/PublicPlans")
                .get()
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("cache-control", "no-cache")
                .build();

        try {
            response = client.newCall(request).execute();


            // The body is parsed whatever the HTTP status; a body that is not a JSON array goes to
            // the JSONException branch.
            JSONArray json = new JSONArray(response.body().string());

            planIds = new int[json.length()];

            for (int i = 0; i < json.length(); i++) {
                // Each element is read as text and parsed as an object, and only its id is kept.
                JSONObject object = new JSONObject(json.getString(i));
                planIds[i] = object.getInt("id");

            }

        } catch (final IOException e) {
            e.printStackTrace();
            listener.OnFailed(e.getMessage());
            failed = true;
        } catch (JSONException e) {
            e.printStackTrace();
            listener.OnFailed(e.getMessage());
            failed = true;
        }
        // Each detail request has its own try, so one bad plan is skipped while the rest are still
        // fetched, and failed stays set.
        if (planIds.length > 0) {
            for (int i = 0; i < planIds.length; i++) {
                Log.i("planId", planIds[i] + "");
                Request req = new Request.Builder()
                        .url(Server.API + "/Plan/PublicPlan/" + planIds[i])
                        .get()
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .addHeader("cache-control", "no-cache")
                        .build();
                try {
                    res = client.newCall(req).execute();
                    JSONObject object = new JSONObject(res.body().string());
                    Plan p = new Plan();
                    // The public and upload states come from the database's current state strings,
                    // not from the response, and are parsed as integers.
                    p.setIsPublic(Integer.parseInt(db.publicState));
                    p.setUploaded(Integer.parseInt(db.uploadedState));
                    p.setId(object.getInt("id"));
                    p.setDescription(object.getString("description"));
                    p.setName(object.getString("name"));
                    // units, and each unit's exercises, are read as text and parsed again; an
                    // exercise missing exerciseId, setCount or repCount throws JSONException and
                    // drops the whole plan.
                    JSONArray units = new JSONArray(object.getString("units"));
                    for (int u = 0; u < units.length(); u++) {
                        JSONObject unitObject = new JSONObject(units.getString(u));
                        Log.i("sdasdfdata", unitObject.toString() + "");
                        JSONArray exercisesArray = new JSONArray(unitObject.getString("exercises"));
                        ArrayList<Plan.Exercises> exercises = new ArrayList<>();
                        for (int e = 0; e < exercisesArray.length(); e++) {
                            JSONObject exercisesObject = new JSONObject(exercisesArray.getString(e));
                            int exerciseId = exercisesObject.getInt("exerciseId");
                            int count = exercisesObject.getInt("setCount");
                            int rep = exercisesObject.getInt("repCount");

                            Log.i("sdasdfdata", exerciseId + "  " + count);

                            Plan.Exercises ex = new Plan.Exercises();
                            ex.setCount(count);
                            ex.setRep(rep);
                            ex.setExerciseId(exerciseId);
                            exercises.add(ex);

                        }
                        Plan.Unit un = new Plan.Unit();
                        un.setExercises(exercises);
                        // Units keep the server's order, and exercises keep their order within
                        // each unit.
                        p.units.add(un);
                    }

                    plans.add(p);
                } catch (final IOException e) {
                    e.printStackTrace();
                    listener.OnFailed(e.getMessage());
                    failed = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.OnFailed(e.getMessage());
                    failed = true;
                }
            }
        }
        // picIdList is changed here on the worker thread before the adapter refresh is posted, so
        // the appended ids are already in place when the posted refresh runs.
        if (!alreadyLoaded) {
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).getIsPublic() == 0) {
                    picIdList.add(plans.get(i).getId());
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Runs even after failures, storing whatever plans were fetched, possibly none; after a
        // failure the stored public plans that were not fetched are kept.
        db.setPlans(plans, !failed);


    }
}
