/*
 * Shows a cancelable dialog whose text view displays the message passed to the constructor;
 * showError simply opens it on screen.
 */
package de.brilerio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import de.brilerio.R;

public class DebugDialog extends Dialog {
    public DebugDialog(Context c, String errorMessage) {
        super(c);
        setContentView(R.layout.debug_dialog);
        setCancelable(true);
        TextView message = findViewById(R.id.debug_text);
        message.setText(errorMessage);
    }
    public void showError(){
        show();
    }
}
