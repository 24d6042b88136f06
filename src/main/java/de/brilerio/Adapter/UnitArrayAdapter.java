/*
 * Binds a list of strings to list rows, one inflated row per item holding a text view and a
 * separator line. The adapter keeps its own reference to the list so it can tell which position is
 * the last.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brilerio.R;
import de.brilerio.View.WhiteLine;

import java.util.ArrayList;
import java.util.List;

public class UnitArrayAdapter extends ArrayAdapter<String> {

    Context c;
    ArrayList<String> list;

    public UnitArrayAdapter(@NonNull Context context, ArrayList<String> list) {
        super(context, 0, list);
        c = context;
        this.list = list;
    }

    public UnitArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so hiding the
        // separator never has to be undone for a reused row.
        View v = ((LayoutInflater)c.getSystemService(c.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.userplans_items,parent,false);
        TextView tv = v.findViewById(R.id.tv_userplans_items);
        WhiteLine line = v.findViewById(R.id.white);
        // the last item gets no separator line
        if(position == list.size()-1){
            line.setVisibility(View.GONE);
        }
        tv.setText(list.get(position));


        return v;
    }
}
