package de.brilerio.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white separator line between list rows.
 */
public class WhiteLine extends View {
    public WhiteLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }
}
