/*
 * Shows a read-only list of sets, one line per Satz giving its repetitions and weight.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brilerio.R;
import de.brilerio.Satz;

import java.util.ArrayList;

public class SatzeAdapter extends ArrayAdapter<Satz>{
    Context c;
    ArrayList<Satz> list;
    public SatzeAdapter(Context context, ArrayList<Satz> sets){
        super(context, -1,sets);
        this.c=context;
        this.list=sets;
    }

    /**
     * Disabling every row keeps the rows from being selected or clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView= ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_item_dialog, parent, false);
        TextView text = rowView.findViewById(R.id.tv_lv_dialog);
        // The set number is 1-based from position, so position 0 shows a line such as "Satz 1: 12
        // wdh. 50 kg".
        text.setText("Satz "+(position+1)+": "+list.get(position).getWhd()+" wdh. "+ list.get(position).getKg()+" kg");

        return rowView;
    }


}
