/*
 * Lists plans by name in two groups split at sharedIndex. The first row of each group is
 * underlined and has no divider line below it. The last row of the first group and the last row of
 * the list also have no line.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brilerio.R;
import de.brilerio.View.WhiteLine;
import de.brilerio.okhttp.Plan;

import java.util.ArrayList;

public class PrivatePlansAdapter extends ArrayAdapter<Plan> {
    ArrayList<Plan> plans;
    Context c;
    /**
     * Index of the last row of the first group; -1 leaves a single group, since sharedIndex+1 is
     * then 0.
     */
    int sharedIndex=-1;
    public PrivatePlansAdapter(@NonNull Context context, ArrayList<Plan> list) {
        super(context,0 , list);
        this.c=context;
        plans=list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v= ((LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.userplans_items, parent, false);
        TextView tv = v.findViewById(R.id.tv_userplans_items);
        WhiteLine line=v.findViewById(R.id.white);
        if(position==plans.size()-1)
            line.setVisibility(View.GONE);
        // For example, with sharedIndex 3, rows 0 and 4 are underlined, and rows 0, 3, 4 and the
        // last row lose their line.
        if(position==0||position==sharedIndex+1){
            String html = "<u>"+plans.get(position).getName()+"</u>";
            tv.setText(Html.fromHtml(html));
            line.setVisibility(View.GONE);
        }
            else{
            tv.setText(plans.get(position).getName());
        }
        if(position==sharedIndex)
            line.setVisibility(View.GONE);
        Log.i("sharedIndex",""+sharedIndex);
        return v;
    }

    /**
     * Takes effect only on rows built after this call.
     */
    public void setSharedIndex(int si){
        this.sharedIndex=si;
    }
}
