package de.brilerio.okhttp;

import android.os.AsyncTask;

import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.Server;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one finished exercise to the server. Either callback gets the answer's body, or the error
 * message.
 */
public class TrackTask extends AsyncTask<Void, Void, String[]> {

	String token;
	Track track;
	OnCompleteResult listener;
	boolean success;

	public TrackTask(String token, Track track, OnCompleteResult listener) {
		this.token = token;
		this.track = track;
		this.listener = listener;
	}

	@Override
	protected String[] doInBackground(Void... voids) {
		try {
			JSONObject json = new JSONObject()
				.put("start", track.start)
				.put("end", track.end)
				.put("exerciseId", track.exerciseId)
				.put("reps", track.reps)
				.put("weight", track.weight);
			Request request = new Request.Builder()
				.url(Server.API + "/Track")
				.post(RequestBody.create(MediaType.parse("application/json"), json.toString()))
				.addHeader("authorization", token)
				.addHeader("cache-control", "no-cache")
				.build();
			try (Response response = new OkHttpClient().newCall(request).execute()) {
				success = response.isSuccessful();
				return new String[]{response.body().string()};
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return new String[]{e.getMessage()};
		}
	}

	@Override
	protected void onPostExecute(String[] result) {
		if (success) listener.OnRequest(result); else listener.OnFailed(result);
	}
}
