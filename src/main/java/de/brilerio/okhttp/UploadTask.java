/*
 * Base for token-authenticated calls. A subclass supplies a Request.Builder through request().
 * doInBackground adds the authorization and cache-control headers, executes the call and returns a
 * one-element array holding the body or the exception message.
 */
package de.brilerio.okhttp;

import android.os.AsyncTask;

import de.brilerio.Listener.OnCompleteResult;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Sends one request with the token. Either callback gets the answer's body, or the error message.
 */
abstract class UploadTask extends AsyncTask<Void, Void, String[]> {

	String token;
	OnCompleteResult listener;
	boolean success;

	UploadTask(String token, OnCompleteResult listener) {
		this.token = token;
		this.listener = listener;
	}

	abstract Request.Builder request() throws JSONException;

	@Override
	protected String[] doInBackground(Void... voids) {
		try {
			Request request = request()
				.addHeader("authorization", token)
				.addHeader("cache-control", "no-cache")
				.build();
			try (Response response = new OkHttpClient().newCall(request).execute()) {
				// success is written on the background thread and read in onPostExecute. It stays
				// false when an exception is thrown, so those cases reach OnFailed.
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
		// A non-2xx answer also goes to OnFailed, carrying the server's body rather than the
		// status code.
		if (success) listener.OnRequest(result); else listener.OnFailed(result);
	}
}
