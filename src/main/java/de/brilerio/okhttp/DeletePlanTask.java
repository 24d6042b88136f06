package de.brilerio.okhttp;

import android.os.AsyncTask;

import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.Server;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Deletes one of the user's plans on the server. Either callback gets the answer's body, or the
 * error message.
 */
public class DeletePlanTask extends AsyncTask<Void, Void, String[]> {

	String token;
	int planId;
	OnCompleteResult listener;
	boolean success;

	public DeletePlanTask(String token, int planId, OnCompleteResult listener) {
		this.token = token;
		this.planId = planId;
		this.listener = listener;
	}

	@Override
	protected String[] doInBackground(Void... voids) {
		Request request = new Request.Builder()
			.url(Server.API + "/Plan/Plan/" + planId)
			.delete()
			.addHeader("authorization", token)
			.addHeader("cache-control", "no-cache")
			.build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			success = response.isSuccessful();
			return new String[]{response.body().string()};
		} catch (IOException e) {
			e.printStackTrace();
			return new String[]{e.getMessage()};
		}
	}

	@Override
	protected void onPostExecute(String[] result) {
		if (success) listener.OnRequest(result); else listener.OnFailed(result);
	}
}
