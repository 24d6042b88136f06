/*
 * Loads all public plans in two stages on a worker thread. One GET lists the plan ids, then one
 * GET per id fetches each plan and parses its units and exercises into a Plan. Each failure is
 * sent straight to OnFailed from the worker thread, and the loop carries on. OnComplete later gets
 * whichever plans parsed, possibly none.
 */
package de.brilerio.okhttp;

import android.os.AsyncTask;
import android.util.Log;

import de.brilerio.Listener.OnPlansFetched;
import de.brilerio.Server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansTask extends AsyncTask<Void,Void,List<Plan>> {

    List<Plan> plans;
	Response response,res;
	OnPlansFetched listener;

	public PlansTask(OnPlansFetched listener){
		this.listener = listener;
	}

	@Override
	protected List<Plan> doInBackground(Void... voids) {
		OkHttpClient client = new OkHttpClient();
		int[] planIds = {};
		plans = new ArrayList<>();

		//get all plan ids
		Request request = new Request.Builder()
			.url(Server.API + "/Plan/PublicPlans")
			.get()
			.addHeader("content-type", "application/x-www-form-urlencoded")
			.addHeader("cache-control", "no-cache")
			.build();
		try {
			response = client.newCall(request).execute();
			JSONArray json = new JSONArray(response.body().string());

			planIds = new int[json.length()];

			// Only each entry's id is kept.
			for(int i = 0; i < json.length();i++){
				JSONObject object = new JSONObject(json.getString(i));
				planIds[i] = object.getInt("id");
			}
		} catch (IOException e) {
			e.printStackTrace();
			listener.OnFailed(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.OnFailed(e.getMessage());
		}

		// If the list request failed, planIds is still the empty array and no plan is fetched.
		if(planIds.length > 0) {
			//get all corresponding plans
			for (int i = 0; i < planIds.length; i++) {
				Log.i("planId",""+planIds[i]);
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
					// Plans from this list get isPublic 0 and uploaded 1; PrivatePlansTask uses
					// tags 1 and 2 instead.
					p.setIsPublic(0);
					p.setUploaded(1);
					p.setId(object.getInt("id"));
					p.setDescription(object.getString("description"));
					p.setName(object.getString("name"));
					// getString returns a nested array as its JSON text, so re-parsing works
					// whether units arrives as an array or as a string holding one.
					JSONArray units = new JSONArray(object.getString("units"));
					for(int u = 0;u < units.length();u++){
						JSONObject unitObject = new JSONObject(units.getString(u));
						Log.i("sdasdfdata",""+unitObject.toString());
						JSONArray exercisesArray = new JSONArray(unitObject.getString("exercises"));

						ArrayList<Plan.Exercises> exercises = new ArrayList<>();
						for(int e = 0;e < exercisesArray.length();e++){
							JSONObject exercisesObject = new JSONObject(exercisesArray.getString(e));
							int exerciseId = exercisesObject.getInt("exerciseId");
							// setCount fills count and repCount fills rep; a missing key throws
							// and drops the whole plan.
							int count = exercisesObject.getInt("setCount");
							int rep = exercisesObject.getInt("repCount");
							Log.i("sdasdfdata",""+exerciseId + "  " + count);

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
				} catch (IOException e) {
					e.printStackTrace();
					listener.OnFailed(e.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
					listener.OnFailed(e.getMessage());
				}
			}
		}
		return plans;
	}

	@Override
	protected void onPostExecute(List<Plan> plans) {
		super.onPostExecute(plans);

		listener.OnComplete(plans);
	}
}
