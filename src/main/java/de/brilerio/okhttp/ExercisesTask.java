package de.brilerio.okhttp;

import android.os.AsyncTask;

import de.brilerio.Listener.OnExerciseFetched;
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

/**
 * Loads the exercise catalogue. The listener has no failure path, so it is called only when the
 * list arrived.
 */
public class ExercisesTask extends AsyncTask<Void, Void, List<Exercise>> {

	OnExerciseFetched listener;

	public ExercisesTask(OnExerciseFetched listener) {
		this.listener = listener;
	}

	/**
	 * Fetches the catalogue on the calling thread; null when the request or its answer fails.
	 */
	public static List<Exercise> fetch() {
		Request request = new Request.Builder()
			.url(Server.API + "/Exercise/Exercises")
			.get()
			.addHeader("cache-control", "no-cache")
			.build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			JSONArray json = new JSONArray(response.body().string());
			List<Exercise> exercises = new ArrayList<>();
			for (int i = 0; i < json.length(); i++) {
				JSONObject object = json.getJSONObject(i);
				Exercise e = new Exercise();
				e.id = object.getInt("id");
				e.name = object.getString("name");
				e.description = object.optString("description");
				e.categoryId = object.getInt("categoryId");
				exercises.add(e);
			}
			return exercises;
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected List<Exercise> doInBackground(Void... voids) {
		return fetch();
	}

	@Override
	protected void onPostExecute(List<Exercise> exercises) {
		if (exercises != null) listener.OnComplete(exercises);
	}
}
