/*
 * Turns a Track into a JSON object and builds a POST of it to /Track. UploadTask then adds the
 * headers, runs the call and routes the answer to the listener.
 */
package de.brilerio.okhttp;

import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.Server;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one finished exercise to the server.
 */
public class TrackTask extends UploadTask {

	Track track;

	public TrackTask(String token, Track track, OnCompleteResult listener) {
		super(token, listener);
		this.track = track;
	}

	@Override
	Request.Builder request() throws JSONException {
		// With a null exerciseId, put removes that key, so the body is sent without an exerciseId
		// field.
		JSONObject json = new JSONObject()
			.put("start", track.start)
			.put("end", track.end)
			.put("exerciseId", track.exerciseId)
			.put("reps", track.reps)
			.put("weight", track.weight);
		return new Request.Builder()
			.url(Server.API + "/Track")
			.post(RequestBody.create(MediaType.parse("application/json"), json.toString()));
	}
}
