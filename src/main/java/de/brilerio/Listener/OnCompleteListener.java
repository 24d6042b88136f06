/*
 * Callback that receives a View once some operation has completed.
 */
package de.brilerio.Listener;

import android.view.View;

public interface OnCompleteListener {
    void OnComplete(View v);


}
