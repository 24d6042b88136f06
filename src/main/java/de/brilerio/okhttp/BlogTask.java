/*
 * Runs a GET of the blog list on a background thread, with the token as the authorization header,
 * and parses the JSON array into Blog objects. The error field carries the status code or
 * exception message from doInBackground to onPostExecute, on the main thread. There the null or
 * non-null list picks the listener callback.
 */
package de.brilerio.okhttp;

import android.os.AsyncTask;

import de.brilerio.Listener.BlogCompleteListener;
import de.brilerio.Server;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the blog posts with the token. A refused or failed request reaches OnFailed with its
 * status or error message.
 */
public class BlogTask extends AsyncTask<Void, Void, ArrayList<Blog>> {

	String token;
	BlogCompleteListener listener;
	String error;

	public BlogTask(String token, BlogCompleteListener listener) {
		this.token = token;
		this.listener = listener;
	}

	@Override
	protected ArrayList<Blog> doInBackground(Void... voids) {
		Request request = new Request.Builder()
			.url(Server.API + "/Blog/Blogs")
			.get()
			.addHeader("authorization", token)
			.addHeader("cache-control", "no-cache")
			.build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			// A non-2xx status such as 401 becomes the error text "401", and the body is then not
			// parsed.
			if (!response.isSuccessful()) {
				error = String.valueOf(response.code());
				return null;
			}
			JSONArray json = new JSONArray(response.body().string());
			ArrayList<Blog> blogs = new ArrayList<>();
			for (int i = 0; i < json.length(); i++) {
				JSONObject object = json.getJSONObject(i);
				Blog b = new Blog();
				// getString throws JSONException when a key is missing, so one incomplete post
				// fails the whole list.
				b.title = object.getString("title");
				b.text = object.getString("text");
				b.date = object.getString("date");
				blogs.add(b);
			}
			return blogs;
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			error = e.getMessage();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<Blog> blogs) {
		// An empty array gives an empty list, which still goes to OnComplete.
		if (blogs != null) listener.OnComplete(blogs); else listener.OnFailed(error);
	}
}
