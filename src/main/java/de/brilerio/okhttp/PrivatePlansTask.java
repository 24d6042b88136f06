/*
 * Loads the token owner's own and shared plans. Two authorized GETs collect ids, tagged 1 for own
 * and 2 for shared. One authorized GET per id then fetches each plan and parses it into a Plan
 * whose isPublic is that tag. Failures go to OnFailed from the worker thread and are skipped, and
 * OnComplete gets the plans that parsed.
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

public class PrivatePlansTask extends AsyncTask<Void,Void,List<Plan>> {

	/**
	 * Sent unchanged as the authorization header of every request.
	 */
	String token;
	List<Plan> plans;
	Response response,res,response_shared;
	OnPlansFetched listener;

	public PrivatePlansTask(String token,OnPlansFetched listener){
		this.listener = listener;
		this.token = token;

		plans = new ArrayList<>();
	}

	@Override
	protected List<Plan> doInBackground(Void... voids) {
		OkHttpClient client = new OkHttpClient();
		ArrayList<int[]> planIds = new ArrayList<>();

		//get all plan ids, own plans marked with 1, shared plans with 2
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

		// Both list calls share one try. If the own-plans call fails, the shared list is never
		// requested, but any own ids already read are still fetched.
		try {
			response = client.newCall(request).execute();
			JSONArray json = new JSONArray(response.body().string());

			for (int i = 0; i < json.length(); i++) {
				JSONObject object = new JSONObject(json.getString(i));
				// Each entry is {plan id, tag}; the tag later becomes the plan's isPublic value.
				planIds.add(new int[]{object.getInt("id"), 1});
			}


			response_shared = client.newCall(request_shared).execute();

			JSONArray json_shared = new JSONArray(response_shared.body().string());

			for(int i = 0;i < json_shared.length();i++){
				JSONObject object = new JSONObject(json_shared.getString(i));

				planIds.add(new int[]{object.getInt("id"),2});
			}
		} catch (IOException e) {
			e.printStackTrace();
			listener.OnFailed(e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			listener.OnFailed(e.getMessage());
		}

		// Ids are not deduplicated: an id in both lists is fetched and added twice.
		if(planIds.size() > 0) {
			//get all corresponding plans
			for (int i = 0; i < planIds.size(); i++) {
				int[] id = planIds.get(i);
				// plans.size() here counts the plans parsed so far.
				Log.i("planId",id[0] + "  " + plans.size());
				Request req = new Request.Builder()
					.url(Server.API + "/Plan/Plan/" + id[0])
					.get()
					.addHeader("authorization", token)
					.addHeader("content-type", "application/x-www-form-urlencoded")
					.addHeader("cache-control", "no-cache")
					.build();
				try {

					res = client.newCall(req).execute();

					JSONObject object = new JSONObject(res.body().string());

					Plan p = new Plan();
					p.setIsPublic(id[1]);
					p.setUploaded(1);
					p.setId(object.getInt("id"));
					p.setDescription(object.getString("description"));
					p.setName(object.getString("name"));
					// As in PlansTask, getString gives the JSON text of a nested array, so units
					// and exercises parse whether sent as arrays or strings; a missing key drops
					// only this plan.
					JSONArray units = new JSONArray(object.getString("units"));
					for(int u = 0;u < units.length();u++){
						JSONObject unitObject = new JSONObject(units.getString(u));
						Log.i("sdasdfdata",""+unitObject.toString());
						JSONArray exercisesArray = new JSONArray(unitObject.getString("exercises"));

						ArrayList<Plan.Exercises> exercises = new ArrayList<>();
						for(int e = 0;e < exercisesArray.length();e++){
							JSONObject exercisesObject = new JSONObject(exercisesArray.getString(e));
							int exerciseId = exercisesObject.getInt("exerciseId");
							// setCount goes to count and repCount to rep.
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
	protected void onPostExecute(List<Plan> plan) {
		super.onPostExecute(plan);

		listener.OnComplete(plan);
	}
}
