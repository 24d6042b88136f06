package de.brilerio.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a plan tile.
 */
public class JimTextView extends TextView {
    public JimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
