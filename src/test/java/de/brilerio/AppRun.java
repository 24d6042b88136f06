package de.brilerio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.widget.EditText;

import backend.Backend;

import de.brilerio.Activity.MainActivity;
import de.brilerio.Dialog.LoginDialog;
import de.brilerio.SQLite.JimDataBase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the backend stand-in in stubs/, with Server pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected Context context;

    @Before
    public void pointServerAtBackend() throws Exception {
        Server.normal = Backend.start();
        Server.API = Server.normal + "/api";
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Lets background threads and tasks run and their results reach the UI thread, until done
     * holds (at most 10 s).
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Fills in the launcher's log in dialog and presses button (log in or register).
     */
    protected static void submit(String name, String password, int button) {
        LoginDialog dialog = new LoginDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
        dialog.show();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.findViewById(button).performClick();
    }

    /**
     * Logs in through the launcher's dialog and waits until the token is stored.
     */
    protected void logIn(String name, String password) {
        submit(name, password, R.id.login);
        final JimDataBase db = new JimDataBase(context);
        waitFor(() -> db.getData("token", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE) != null);
    }

    /**
     * The stored token, decrypted.
     */
    protected String token() {
        return new crypto().decryption(new JimDataBase(context).getData("token", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE));
    }

    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected void online() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
