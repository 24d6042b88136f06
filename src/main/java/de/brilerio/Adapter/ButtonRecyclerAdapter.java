/*
 * Fills a RecyclerView of exercise tiles from a list of picture ids. Each bound tile looks for a
 * stored bitmap named "e_" plus the id. A missing one is downloaded from the exercise image path
 * on the server at 200 by 200, and a stored one is read back through Reader; both use the tile's
 * progress bar. Taps on a tile are passed with its position to the listener given to the static
 * setClickListener, which must be set before the first tap.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.brilerio.DownloadImage;
import de.brilerio.R;
import de.brilerio.Reader;
import de.brilerio.Server;
import de.brilerio.Writer;

import java.util.ArrayList;

@Deprecated
public class ButtonRecyclerAdapter extends RecyclerView.Adapter<ButtonRecyclerAdapter.DataObjectHolder>{

    private ArrayList<Integer> picIdList; //ids zum download
    /**
     * Static, so every instance shares one listener, and the last call to setClickListener wins.
     */
    static RecyclerViewClickListener clickListener;
    Writer w;
    /**
     * Static: each new adapter replaces the context that every instance uses for downloads and
     * reads.
     */
    static Context c;
    public ButtonRecyclerAdapter(ArrayList<Integer> data,Context context) {
        c=context;
        picIdList=data;
        w=new Writer(c);

    }

    public static void setClickListener(RecyclerViewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public ButtonRecyclerAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ubung, parent, false);
        return new DataObjectHolder(view);
    }


    @Override
    public void onBindViewHolder(ButtonRecyclerAdapter.DataObjectHolder holder, final int position) {
        if(picIdList!=null){
            String filename = "e_"+String.valueOf(picIdList.get(position));
            Log.i("bitmap",""+filename);
            if(w.loadBitmap(filename)==null){
                String url = Server.normal + "/assets/img/exercises/" + String.valueOf(picIdList.get(position)) + ".png";
                // Passes the cache filename along with the URL, so id 12 is fetched from the
                // exercise path ending in 12.png and stored under the name "e_12".
                new DownloadImage(holder.image, holder.bar, 200, 200, filename, c, true).execute(url);
                Log.i("bitmap", "download:" + url);
            }
            else {
                new Reader(holder.image, holder.bar, c, true).execute(filename);
            }
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                clickListener.recyclerViewClickListener(v, position);
            }
        });
    }



    @Override
    public int getItemCount() {
        return picIdList.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ProgressBar bar;
        public DataObjectHolder(View itemView) {
            super(itemView);
            bar = itemView.findViewById(R.id.ubung_progress);
            image = itemView.findViewById(R.id.ubung_image);

        }

    }

}
