/*
 * Static helpers that read device state: whether an active network is connected, and the screen
 * and status bar heights in pixels, both taken from the system resources rather than the app's.
 */
package de.brilerio;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean internetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so the null check must run
        // before isConnected.
        return info != null && info.isConnected();
    }

    /**
     * Screen height in pixels.
     */
    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Status bar height in pixels, 0 where the system names none.
     */
    public static int getStatusBar() {
        Resources r = Resources.getSystem();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : 0;
    }
}
