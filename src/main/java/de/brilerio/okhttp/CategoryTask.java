/*
 * Fetches the categories with an unauthenticated GET in the background. It maps each JSON object's
 * id and name into a Category and hands the list to the listener on the main thread.
 */
package de.brilerio.okhttp;

import android.os.AsyncTask;

import de.brilerio.Listener.OnCompleteRequest;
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
 * Loads the exercise categories. The listener has no failure path, so it is called only when the
 * list arrived.
 */
public class CategoryTask extends AsyncTask<Void, Void, List<Category>> {

	OnCompleteRequest listener;

	public CategoryTask(OnCompleteRequest listener) {
		this.listener = listener;
	}

	@Override
	protected List<Category> doInBackground(Void... voids) {
		Request request = new Request.Builder()
			.url(Server.API + "/Exercise/Categories")
			.get()
			.addHeader("cache-control", "no-cache")
			.build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			// The answer is parsed as a JSON array whatever its status. A body that is not one
			// throws JSONException and yields null, which ends the task silently.
			JSONArray json = new JSONArray(response.body().string());
			List<Category> categories = new ArrayList<>();
			for (int i = 0; i < json.length(); i++) {
				JSONObject object = json.getJSONObject(i);
				Category c = new Category();
				// getInt also accepts a numeric string, but a missing or non-numeric id throws and
				// drops the whole list.
				c.id = object.getInt("id");
				c.name = object.getString("name");
				categories.add(c);
			}
			return categories;
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<Category> categories) {
		if (categories != null) listener.OnComplete(categories);
	}
}
