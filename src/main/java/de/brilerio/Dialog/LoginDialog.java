/*
 * Builds a dialog with two fields and two buttons; each button sends a User built from the current
 * field values through RestUtils and hands every outcome to answer. answer moves the result onto
 * the main thread, hides the progress bar, and either runs the success step or shows the message.
 * The dialog dismisses itself only after a successful log in; register results and all errors
 * leave it open while the message is shown.
 */
package de.brilerio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import de.brilerio.R;
import de.brilerio.RetroFit.Message;
import de.brilerio.RetroFit.RestUtils;
import de.brilerio.RetroFit.User.User;
import de.brilerio.RetroFit.User.UserResponse;
import de.brilerio.SQLite.DatabaseUtils;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.crypto;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log in or register with a name and a password. A successful log in stores the token encrypted
 * and fills the te tables from the user's plan; every other answer is shown in a DebugDialog.
 */
public class LoginDialog extends Dialog {
    EditText name, password;
    ProgressBar progressBar;
    JimDataBase db;

    public LoginDialog(Context context) {
        super(context);
        setContentView(R.layout.login_dialog);
        // Lets the back key close the dialog without any request being sent.
        setCancelable(true);
        name = findViewById(R.id.name);
        password = findViewById(R.id.password);
        progressBar = findViewById(R.id.progressbar);
        db = new JimDataBase(context);

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestUtils.authenticate(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, final Response<UserResponse> response) {
                        // Any status outside the success range counts as a refusal: its message is
                        // shown and nothing is stored.
                        if (!response.isSuccessful()) {
                            answer(errorMessage(response), null);
                            return;
                        }
                        answer(null, new Runnable() {
                            @Override
                            public void run() {
                                // The token is stored encrypted before the te tables are filled,
                                // and the dialog closes only after both steps.
                                db.setData("token", new crypto().encryption(response.body().getToken()));
                                DatabaseUtils.UpdateTEInDatabase(response, db);
                                dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        answer(t.getMessage(), null);
                    }
                }, user(), progressBar);
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestUtils.createUser(new Callback<Message>() {
                    @Override
                    public void onResponse(Call<Message> call, Response<Message> response) {
                        // Registration stores nothing: the server's confirmation and a refusal are
                        // both shown as a message, and the dialog stays open for a log in.
                        answer(response.isSuccessful() ? response.body().getMessage() : errorMessage(response), null);
                    }

                    @Override
                    public void onFailure(Call<Message> call, Throwable t) {
                        answer(t.getMessage(), null);
                    }
                }, user(), progressBar);
            }
        });
    }

    /**
     * Read at each tap, so a retry sends whatever the fields hold at that moment.
     */
    private User user() {
        return new User(name.getText().toString(), password.getText().toString());
    }

    /**
     * The server's message of a refusal, else the status line.
     */
    static String errorMessage(Response<?> response) {
        // A missing error body, or one that does not parse as a Message, ends in an exception, and
        // the status is used instead, for example 404 Not Found.
        try {
            return new Gson().fromJson(response.errorBody().string(), Message.class).getMessage();
        } catch (IOException | RuntimeException e) {
            return response.code() + " " + response.message();
        }
    }

    /**
     * Retrofit may answer off the UI thread: hides the progress bar there, then runs success or
     * shows the message.
     */
    private void answer(final String message, final Runnable success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The bar is hidden in both branches, so every answer ends the waiting state.
                progressBar.setVisibility(View.INVISIBLE);
                if (success != null) success.run();
                else new DebugDialog(getContext(), message).showError();
            }
        });
    }
}
