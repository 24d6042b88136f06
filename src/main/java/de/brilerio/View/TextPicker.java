/*
 * Number picker limited to the values 0 to 2 that shows text labels and ignores long-click
 * listeners.
 */
package de.brilerio.View;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;

public class TextPicker extends NumberPicker {
    public TextPicker(Context context) {
        super(context);

        // With minimum 0 and maximum 2, only the first three strings are shown.
        this.setMinValue(0);
        this.setMaxValue(2);
        this.setDisplayedValues(new String[]{"test", "asdf", "gg", "jj"});
    }

    public TextPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setMinValue(0);
        this.setMaxValue(2);
        this.setDisplayedValues(new String[]{"test", "asdf", "gg", "jj"});
    }

    /**
     * Drops the listener, so no long-click handler can be attached.
     */
    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        //do nothing
    }
}
