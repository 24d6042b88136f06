/*
 * Lists exercises by name in a ListView, each row with an icon and a help button that opens
 * ExerciseDescription for the row's picture id. getView builds a row and stores its image and
 * progress bar in shared fields. loadPicture then fills the views in those fields, from a stored
 * bitmap on a LoadImageThread or by a download on a DownloadImageThread. It must therefore run
 * right after the row it targets is built.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brilerio.Dialog.ExerciseDescription;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Server;
import de.brilerio.Threads.DownloadImageThread;
import de.brilerio.Threads.LoadImageThread;
import de.brilerio.Writer;

import java.util.ArrayList;

public class ExercisesAdapter extends ArrayAdapter<String> {

    ListView list1;

    Context c;
    ArrayList<String> list;
    ArrayList<Integer> picIdList; //ids zum download
    /**
     * Views of the row built most recently by getView; loadPicture and subclasses write into
     * these, not into a row chosen by position.
     */
    ImageView image;
    ProgressBar bar;
    Writer w;
    Handler handler;
    String teid;
    JimDataBase db;

    /**
     * Builds an adapter without a unit id, so getView loads each row's picture itself; no database
     * is opened, so db stays null.
     */
    public ExercisesAdapter(Context context, ArrayList<String> names, ArrayList<Integer> picIdlist){
        super(context, -1, names);
        this.c = context;
        this.list = names;
        this.picIdList = picIdlist;
        w = new Writer(context);
        this.handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
            }
        };
    }
    /**
     * Also keeps the unit id and opens the database that ExercisesSatzeAdapter reads finish state
     * from.
     */
    public ExercisesAdapter(Context context, ArrayList<String> names, ArrayList<Integer> picIdlist,String teId){
        super(context, -1, names);
        this.teid=teId;
        this.c = context;
        this.list = names;
        this.picIdList = picIdlist;
        w = new Writer(context);
        this.db=new JimDataBase(context);
        this.handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
            }
        };
    }
    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; convertView is not reused.
            View rowView= ((LayoutInflater) this.c.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_item_exercises, parent, false);
            TextView text = rowView.findViewById(R.id.text_u);
            bar = rowView.findViewById(R.id.progressbar);
            text.setText(this.list.get(position));
            this.image = rowView.findViewById(R.id.icon_u);
            ImageView descriptionImage = rowView.findViewById(R.id.question);
            descriptionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // picIdList must line up with names by position.
                    if (picIdList != null) new ExerciseDescription(c, picIdList.get(position)).showDialog();
                }
            });
            // Rows of a unit (teid set) get their picture or check mark from ExercisesSatzeAdapter.
            if (teid == null) loadPicture(position);
        return rowView;
    }

    /**
     * Picks the source by whether Writer finds a bitmap named "e_" plus the id. If none is found,
     * the picture is downloaded at 200 by 200 under that name; otherwise it is read on a
     * background thread. Both threads get the image and bar fields as they are at call time.
     */
    public void loadPicture(int position){
        if(picIdList!=null) {
            String filename = "e_" + String.valueOf(picIdList.get(position));
            Log.i("bitmap", "" + filename);
            if (w.loadBitmap(filename) == null) {
                String url = Server.normal + "/assets/img/exercises/" + String.valueOf(picIdList.get(position)) + ".png";
                Thread th = new Thread(new DownloadImageThread(this.image, this.bar, 200, 200,  filename,this.c, url));
                th.start();
                Log.i("bitmap", "download:" + url);
            }
            else {
                new Thread(new LoadImageThread(this.image, this.bar, filename,getContext())).start();
            }
        }else{
            bar.setVisibility(View.INVISIBLE);
            this.image.setImageDrawable(c.getResources().getDrawable(R.drawable.u1));
        }
    }
}
