package de.brilerio.Dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A notice with a title, a message and an OK button.
 */
public class NoInternetError {
    AlertDialog dialog;

    public NoInternetError(Context c, String title, String message) {
        dialog = new AlertDialog.Builder(c)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void showError() {
        dialog.show();
    }
}
