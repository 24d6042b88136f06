/*
 * Builds a DELETE of /Plan/Plan/{planId}; UploadTask adds the headers, sends it and reports the
 * answer. For planId 7 the URL ends in /Plan/Plan/7.
 */
package de.brilerio.okhttp;

import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.Server;

import okhttp3.Request;

/**
 * Deletes one of the user's plans on the server.
 */
public class DeletePlanTask extends UploadTask {

	int planId;

	public DeletePlanTask(String token, int planId, OnCompleteResult listener) {
		super(token, listener);
		this.planId = planId;
	}

	@Override
	Request.Builder request() {
		return new Request.Builder().url(Server.API + "/Plan/Plan/" + planId).delete();
	}
}
