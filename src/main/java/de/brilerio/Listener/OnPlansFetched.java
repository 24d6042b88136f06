/*
 * Callback for loading plans: the list on success, an error message on failure.
 */
package de.brilerio.Listener;

import de.brilerio.okhttp.Plan;

import java.util.List;

public interface OnPlansFetched {
    void OnComplete(List<Plan> plans);
    void OnFailed(String failed);
}
