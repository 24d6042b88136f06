/*
 * Restyles the rows of UnitArrayAdapter for a dialog: each row's text view gets a larger size and
 * is centred at its wrapped size.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brilerio.R;

import java.util.ArrayList;

public class PlansDialogAdapter extends UnitArrayAdapter {
    public PlansDialogAdapter(@NonNull Context context, ArrayList<String> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView tv= v.findViewById(R.id.tv_userplans_items);
        // setTextSize with one argument uses scaled pixels, while the margins below are plain
        // pixels, 10 above and 10 below.
        tv.setTextSize(40f);
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,10,0,10);
        lp.gravity= Gravity.CENTER;
        tv.setLayoutParams(lp);

        return v;
    }
}
