/*
 * Callback that receives the tapped view and its adapter position.
 */
package de.brilerio.Adapter;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewClickListener(View v, int position);
}
