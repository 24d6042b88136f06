/*
 * Copies a plan into the account behind the token in three steps on a worker thread. First it gets
 * the plan as JSON, either from the public endpoint or rebuilt from the local database. Next it
 * POSTs the name and description to get a new plan id, then PUTs the whole JSON carrying that id.
 * The PUT response goes to onPostExecute, which reports through the listener; if an earlier step
 * fails, null goes there instead. The token is sent unchanged as the authorization header of both
 * write requests.
 */
package de.brilerio.okhttp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPlanTask extends AsyncTask<Void,Void,Response> {

	Response response;
	OnCompleteResult listener;
	String token;
	JSONObject planJson;
	int plan;
	JimDataBase db;
	boolean createdOffline = false;

	public AddPlanTask(Context c,String token,OnCompleteResult listener,int planId,boolean createdOffline){
        this.listener = listener;
        this.token = token;
        plan = planId;
        this.createdOffline = createdOffline;
        db = new JimDataBase(c);
    }

    /**
     * Leaves db null and createdOffline false, so a task built this way only takes the server
     * path.
     */
    public AddPlanTask(String token, OnCompleteResult listener, int planId) {
        this.listener = listener;
        this.token = token;
        plan = planId;
    }


    @Override
    protected Response doInBackground(Void... voids) {
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body;
        OkHttpClient client = new OkHttpClient();
        Request request;
	    // The public fetch needs no authorization; a network or JSON error here returns null at
	    // once.
	    if(!createdOffline) {
		    //fetch plan from server
		    request = new Request.Builder()
			    .url(Server.API + "/Plan/PublicPlan/" + plan)
			    .get()
			    .addHeader("content-type", "application/x-www-form-urlencoded")
			    .addHeader("cache-control", "no-cache")
			    .build();
		    try {
			    Response res = client.newCall(request).execute();
			    planJson = new JSONObject(res.body().string());
			    Log.i("planJson", "on " + planJson);
		    } catch (IOException e) {
			    e.printStackTrace();
			    return null;
		    } catch (JSONException e) {
			    e.printStackTrace();
			    return null;
		    }
	    }else{
	    	// On the local path the same JSON shape is rebuilt from rows marked private for this
	    	// plan id.
	    	planJson = new JSONObject();
			//fetch plan from local database
		    String name = db.getWhereAnd(db.ISPUBLIC,db.privateState,db.PLAN_ID,String.valueOf(plan),db.PLAN_NAME,db.PLANS);
			String id = db.getWhereAnd(db.ISPUBLIC,db.privateState,db.PLAN_ID,String.valueOf(plan),db.PLAN_ID,db.PLANS);
			String description = db.getWhereAnd(db.ISPUBLIC,db.privateState,db.PLAN_ID,String.valueOf(plan),db.DESCRIPTION,db.PLANS);
			String teIds = db.getWhereAnd(db.PLAN_ID,String.valueOf(plan),db.ISPUBLIC,db.privateState,db.TEID,db.PLANS);

			// teIds is a comma list of unit ids. Each unit's exercise ids and counts are parallel
			// comma lists, paired by position and parsed as ints. For example, exercises "4,7"
			// with counts "10,12" gives exercise 4 with 10 reps and exercise 7 with 12.
			List<String> teId = Arrays.asList(teIds.split(","));

		    ArrayList<Plan.Unit> units = new ArrayList<>();

		    JSONArray unitsArray = new JSONArray();

			for(int i = 0;i < teId.size();i++){
				Plan.Unit unit = new Plan.Unit();
				ArrayList<Plan.Exercises> exList = new ArrayList<>();
				String exercises = db.getWhere(db.TEID,teId.get(i),db.EXERCISES,db.TES);
				List<String> exercise = Arrays.asList(exercises.split(","));
				List<String> count = Arrays.asList(db.getWhere(db.TEID,teId.get(i),db.COUNT,db.TES).split(","));

				JSONArray exercisesArray = new JSONArray();

				for(int j = 0;j < exercise.size();j++) {
					Plan.Exercises ex = new Plan.Exercises();
					ex.setExerciseId(Integer.parseInt(exercise.get(j)));
					ex.setCount(Integer.parseInt(count.get(j)));
					exList.add(ex);

					JSONObject object = new JSONObject();

					try {
						object.put("exerciseId",Integer.parseInt(exercise.get(j)));
						object.put("repCount",Integer.parseInt(count.get(j)));
						// Stored counts become repCount; setCount is always the string "6" on this
						// path.
						object.put("setCount","6");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					exercisesArray.put(object);
				}
				unit.setExercises(exList);
				units.add(unit);

				JSONObject o = new JSONObject();

				try {
					o.put("exercises",exercisesArray);

					unitsArray.put(o);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				planJson.put("id",id);
				planJson.put("name",name);
				planJson.put("description",description);
				planJson.put("units",unitsArray);

				Log.i("planJsonapload",""+planJson.toString(2));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.i("testaaasd",name + " " + id + "  " + description);
		}

        //create new corresponding planId
        RequestBody planIdBody = null;

	    // The POST needs only name and description; the server answers with the new plan id as a
	    // plain integer body. A plan without them, like a fetch that fails, ends the task as failed.
	    try {
		    JSONObject planIdJson = new JSONObject();
		    planIdJson.put("name", planJson.getString("name"));
		    planIdJson.put("description", planJson.getString("description"));
		    planIdBody = RequestBody.create(mediaType, planIdJson.toString());

		    Log.i("body",""+planJson.getString("name"));
	    } catch (JSONException e) {
		    e.printStackTrace();
		    return null;
	    }
	    Request planIdRequest = new Request.Builder()
                .url(Server.API + "/Plan/Plan")
                .post(planIdBody)
                .addHeader("content-type", "application/json")
                .addHeader("authorization", token)
                .addHeader("cache-control", "no-cache")
                .build();

        try {
            // The body must be a bare integer; if the call or the parse fails, the error is only
            // logged and the PUT still carries the plan's earlier id.
            int planId = Integer.parseInt(client.newCall(planIdRequest).execute().body().string());

	        planJson.remove("id");
	        try {
				planJson.put("id",planId);
	        } catch (JSONException e) {
		        e.printStackTrace();
	        }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }

	    try {
		    Log.i("planJson a", "" + planJson.toString(2));
	    } catch (JSONException e) {
		    e.printStackTrace();
	    }

		// Built after the id swap, so the PUT carries the new id with the rest of the fetched or
		// rebuilt plan.
		body = RequestBody.create(mediaType, planJson.toString());

	    Request planRequest = new Request.Builder()
                .url(Server.API + "/Plan/Plan")
                .put(body)
                .addHeader("authorization", token)
                .addHeader("content-type", "application/json")
                .addHeader("cache-control", "no-cache")
                .build();
        response = null;
        try {
            // An IOException leaves response null, which onPostExecute reports as "no response".
            response = client.newCall(planRequest).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);

        // No response: the fetch, the POST body or the PUT failed.
        if (response == null) {
            listener.OnFailed(new String[]{"no response"});
            return;
        }
        try {
			Log.i("success","a" +response.code());
            // The body is read on the main thread and passed as the only array element; an
            // exception while reading is logged and neither listener method runs.
            if (response.isSuccessful()) {
                listener.OnRequest(new String[]{response.body().string()});
            } else {
                listener.OnFailed(new String[]{response.body().string()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
