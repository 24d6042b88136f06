/*
 * Fetches the private and shared plans for the given token and hands them to a listener on the UI
 * thread. run sends the token with every request. It collects ids first from the private list and
 * then from the shared list, tagging each with its kind, then fetches each plan's details from one
 * endpoint and builds Plan objects. Every failure is reported through failed, and OnComplete is
 * posted at the end with whatever plans were built, possibly none.
 */
package de.brilerio.Threads;

import android.app.Activity;
import android.util.Log;

import de.brilerio.Listener.OnPlansFetched;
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

public class PrivatePlansThread implements Runnable {
    Response response,response_shared;
    OnPlansFetched listener;
    String token;
    List<Plan> plans;
    Response res;
    Activity activity;

    public PrivatePlansThread(String token, OnPlansFetched listener, Activity a) {
        this.listener = listener;
        this.token = token;
        plans = new ArrayList<>();
        activity = a;

    }

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient();

        // each entry: {plan id, 1 = private / 2 = shared}
        ArrayList<int[]> planIds = new ArrayList<>();


        Request request = new Request.Builder()
                .url(Server.API + "/Plan/PrivatePlans/")
                .get()
                .addHeader("authorization", token)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("cache-control", "no-cache")
                .build();

        Request request_shared = new Request.Builder()
                .url(Server.API + "/Plan/SharedPlans")
                .get()
                .addHeader("authorization", token)
                .addHeader("content-type", "application/x-www-form-urlencoded")
                .addHeader("cache-control", "no-cache")
                .build();
        // Both list requests share one try: if the private list fails, the shared list is never
        // requested, but any ids already collected are still fetched below.
        try {
            response = client.newCall(request).execute();

            JSONArray json = new JSONArray(response.body().string());
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = new JSONObject(json.getString(i));
                planIds.add(new int[]{object.getInt("id"), 1});
            }

            response_shared = client.newCall(request_shared).execute();

            // Shared ids are appended after private ones, so the built plans come back with
            // private plans first.
            JSONArray json_shared = new JSONArray(response_shared.body().string());
            for (int i = 0; i < json_shared.length(); i++) {
                JSONObject object = new JSONObject(json_shared.getString(i));
                planIds.add(new int[]{object.getInt("id"), 2});
            }


        } catch (IOException e) {
            e.printStackTrace();
            failed(e);
        } catch (JSONException e) {
            e.printStackTrace();
            failed(e);
        }
        if (planIds.size() > 0) {
            for (int i = 0; i < planIds.size(); i++) {
                int[] id = planIds.get(i);
                Log.i("planId", id[0] + "  " + plans.size());
                Request req = new Request.Builder()
                        .url(Server.API + "/Plan/Plan/" + id[0])
                        .get()
                        .addHeader("authorization", token)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .addHeader("cache-control", "no-cache")
                        .build();
                // A failing plan is reported and skipped, and the loop continues with the next id.
                try {
                    res = client.newCall(req).execute();
                    JSONObject object = new JSONObject(res.body().string());
                    Plan p = new Plan();
                    // The kind tag from the list becomes the plan's public state, so 1 marks a
                    // private plan and 2 a shared one; every fetched plan is marked as uploaded.
                    p.setIsPublic(id[1]);
                    p.setUploaded(1);
                    p.setId(object.getInt("id"));
                    p.setDescription(object.getString("description"));
                    p.setName(object.getString("name"));
                    JSONArray units = new JSONArray(object.getString("units"));
                    for (int u = 0; u < units.length(); u++) {
                        JSONObject unitObject = new JSONObject(units.getString(u));
                        Log.i("sdasdfdata", unitObject.toString() + "");
                        JSONArray exercisesArray = new JSONArray(unitObject.getString("exercises"));
                        ArrayList<Plan.Exercises> exercises = new ArrayList<>();
                        // Any exercise missing exerciseId, setCount or repCount throws
                        // JSONException and drops the whole plan.
                        for (int e = 0; e < exercisesArray.length(); e++) {
                            JSONObject exercisesObject = new JSONObject(exercisesArray.getString(e));
                            int exerciseId = exercisesObject.getInt("exerciseId");
                            int count = exercisesObject.getInt("setCount");
                            int rep = exercisesObject.getInt("repCount");
                            Plan.Exercises ex = new Plan.Exercises();
                            ex.setCount(count);
                            ex.setRep(rep);
                            ex.setExerciseId(exerciseId);
                            exercises.add(ex);

                        }
                        Plan.Unit un = new Plan.Unit();
                        un.setExercises(exercises);
                        p.units.add(un);
                    }

                    plans.add(p);
                } catch (final IOException e) {
                    e.printStackTrace();
                    failed(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed(e);
                }
            }
        }
        // This is queued behind any OnFailed tasks posted earlier from this thread, so the
        // listener receives all failures before OnComplete; plans is handed over as the same list
        // object.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.OnComplete(plans);
            }
        });


    }

    /**
     * Posts OnFailed with the exception message to the UI thread. It can be called several times
     * per run, once for each failed request, and never stops the run.
     */
    public void failed(final Exception e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.OnFailed(e.getMessage());
            }
        });
    }
}
