/*
 * Supplies tiles for a grid of plan pictures: position 0 is an empty Space, and every later
 * position is an ImageView stretched over a drawable from plans. Both kinds take half the screen
 * width and a third of the screen height minus a third of the status bar height, so three rows
 * fill the area below the status bar.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Space;

import de.brilerio.R;
import de.brilerio.Utils;

public class PlansAdapter extends BaseAdapter {
    public Integer[] plans = {
            R.drawable.plans1,
            R.drawable.plans2,
            R.drawable.plans1,
            R.drawable.plans2,
            R.drawable.plans1,
            R.drawable.plans2,
            R.drawable.plans1,
            R.drawable.plans2,
            R.drawable.plans2
    };
    private Context c;
    int count;
    int width,height;
    Display display;
    Animation animation;

    /**
     * count sets how many tiles the grid asks for; the screen size is read once here and used for
     * every tile.
     */
    public PlansAdapter(Context c, int count) {
        this.c = c;
        this.count = count;
        animation = AnimationUtils.loadAnimation(c, R.anim.tile_to_right);
        display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position==0){
            Space space = new Space(c);
            // For example, a 1080 by 1920 screen with a 60 pixel status bar gives tiles of 540 by
            // 620.
            space.setLayoutParams(new AbsListView.LayoutParams(width / 2, height/3-Utils.getStatusBar()/3));
            return space;
        }
        ImageView imageView= new ImageView(c);
        imageView.setLayoutParams(new AbsListView.LayoutParams(width / 2, height /3 -Utils.getStatusBar()/3 ));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Position indexes plans directly, so the drawable at index 0 of the array is never shown.
        imageView.setImageResource(plans[position]);
        return imageView;
    }
}
