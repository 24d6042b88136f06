/*
 * Binds a RecyclerView of plan tiles. The first two positions are fixed header tiles, "My current
 * plan" and "My Plans", each with a white-tinted icon. Each later position shows a plan picture,
 * taken from the stored bitmap "p_" plus its id or downloaded from the public plan images on the
 * server. Tile backgrounds follow the "theme" value in the database, and taps go with their
 * position to the listener given to the constructor.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.brilerio.DownloadImage;
import de.brilerio.R;
import de.brilerio.Reader;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Server;
import de.brilerio.Utils;
import de.brilerio.View.JimTextView;
import de.brilerio.Writer;

import java.util.ArrayList;

public class PlansRecyclerAdapter extends RecyclerView.Adapter<PlansRecyclerAdapter.DataObjectHolder>{

    private ArrayList<Integer> picIdList; //ids zum download
    RecyclerViewClickListener clickListener;
    Writer w;
    /**
     * Static, so all instances share the context of the adapter constructed last.
     */
    static Context c;
    JimDataBase db;
    public PlansRecyclerAdapter(ArrayList<Integer> data,Context context) {
        c=context;
        picIdList=data;
        w=new Writer(c);
        db = new JimDataBase(c);
    }
    public PlansRecyclerAdapter(ArrayList<Integer> data,Context context, RecyclerViewClickListener listener) {
        c=context;
        picIdList=data;
        w=new Writer(c);
        db = new JimDataBase(c);
        this.clickListener=listener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plans_item, parent, false);

        LinearLayout background = view.findViewById(R.id.icon2);
        // Chosen once per created holder, so a theme change reaches only holders created
        // afterwards.
        if(db.getData("theme",db.DATAVALUE,db.BASE_TABLE).equalsIgnoreCase("dark")) {
            background.setBackground(c.getResources().getDrawable(R.drawable.ripple_idark));
        }else{
            background.setBackground(c.getResources().getDrawable(R.drawable.ripple_i2));
        }
        return new DataObjectHolder(view);
    }


    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // Holders are recycled, so every branch sets the visibility of both icon2 and image and
        // resets the row height.
        if(position==0){
            holder.ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.image.setVisibility(View.GONE);
            holder.icon2.setVisibility(View.VISIBLE);
            // Position 0 shows the layout's icon, tinted white, also in a holder bound at 1 before.
            holder.gridIcon.setBackground(c.getResources().getDrawable(android.R.drawable.ic_menu_agenda));
            holder.gridIcon.getBackground().setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_IN);
            holder.tv.setText("My current plan");
        }else if(position==1){
            holder.ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.image.setVisibility(View.GONE);
            holder.icon2.setVisibility(View.VISIBLE);
            holder.gridIcon.setBackground(c.getResources().getDrawable(R.drawable.profile_hat));
            holder.gridIcon.getBackground().setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_IN);
            holder.tv.setText("My Plans");

        }  else{
            holder.icon2.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // Plan tiles are a third of the screen height below the status bar, for example (1920
            // - 60) / 3 = 620 pixels.
            holder.ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(Utils.getHeight()-Utils.getStatusBar())/3));
            // picIdList also holds entries at positions 0 and 1, since getItemCount counts them,
            // but only ids from position 2 on are used for pictures.
            if(picIdList!=null){
                String filename = "p_"+String.valueOf(picIdList.get(position));
                Log.i("bm",""+filename);
                if(w.loadBitmap(filename)==null) {
                    String url = Server.normal + "/assets/img/publicPlans/" + String.valueOf(picIdList.get(position)) + "_s.jpg";
                    // Fetches the small "_s.jpg" variant of the plan image at 500 by 500, stored
                    // under a name such as "p_7" for id 7.
                    new DownloadImage(holder.image,holder.bar,500,500,filename,c, false).execute(url);
                    Log.i("bm","download:"+url);
                }
                else{
                    new Reader(holder.image,holder.bar,c).execute(filename);
                }
            }
        }
        // Reattached on each bind so the listener gets the current position.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.recyclerViewClickListener(v,position);
                Log.i("clicked","test");
            }
        });

    }



    @Override
    public int getItemCount() {
        return picIdList.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        LinearLayout icon2;
        ImageView image;
        ProgressBar bar;
        LinearLayout ll;
        ImageView gridIcon;
        JimTextView tv;

        public DataObjectHolder(View itemView) {
            super(itemView);
            bar = itemView.findViewById(R.id.plans_progress);
            ll = itemView.findViewById(R.id.ll);
            icon2 = itemView.findViewById(R.id.icon2);
            image = itemView.findViewById(R.id.plans_image);
            tv = itemView.findViewById(R.id.grid_plans);
            gridIcon = itemView.findViewById(R.id.grid_icon);
        }

    }

}
