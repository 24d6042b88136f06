/*
 * Applies the stored theme to a grid of icon layouts by reading the "theme" value from the
 * database, tinting each layout's grid_icon background and setting each layout's own background
 * drawable. In the dark branch the last four layouts get a different shadow from the rest. The
 * light branch assigns one ripple drawable per position, so it needs at least nine layouts. isDark
 * reads the same value and treats a missing one as light.
 */
package de.brilerio.Theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;

import java.util.ArrayList;

public class Theme {
    public static String  DARK = "dark";
    public static String LIGHT = "light";
    public static void updateTheme(Context context, ArrayList<LinearLayout> icons, JimDataBase dataBase){
        String t = dataBase.getData("theme",JimDataBase.DATAVALUE,JimDataBase.BASE_TABLE);
        // Any value other than dark, in any letter case, takes the light branch.
        if(t.equalsIgnoreCase("dark")){
            for (LinearLayout i :
                icons) {
                ImageView icon = i.findViewById(R.id.grid_icon);
                icon.getBackground().setColorFilter(context.getResources().getColor(R.color.dark_icons), PorterDuff.Mode.SRC_IN);
            }
            // With ten layouts, indices 0 to 5 get shadow_s and indices 6 to 9 get shadow_ss.
            for (int i = 0; i < icons.size() - 4; i++) {
                icons.get(i).setBackground(context.getResources().getDrawable(R.drawable.shadow_s));
            }
            for (int i = icons.size() - 4; i < icons.size(); i++) {
                icons.get(i).setBackground(context.getResources().getDrawable(R.drawable.shadow_ss));
            }
        }else {
            for (LinearLayout i :
                    icons) {
                ImageView icon = i.findViewById(R.id.grid_icon);
                icon.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            Log.i("themea", "e2131231075");
            // In this branch, layouts past index 8 keep whatever background they already had.
            icons.get(0).setBackground(context.getResources().getDrawable(R.drawable.ripple_i1));
            icons.get(1).setBackground(context.getResources().getDrawable(R.drawable.ripple_i2));
            icons.get(2).setBackground(context.getResources().getDrawable(R.drawable.ripple_i3));
            icons.get(3).setBackground(context.getResources().getDrawable(R.drawable.ripple_i4));
            icons.get(4).setBackground(context.getResources().getDrawable(R.drawable.ripple_i5));
            icons.get(5).setBackground(context.getResources().getDrawable(R.drawable.ripple_i7));
            icons.get(6).setBackground(context.getResources().getDrawable(R.drawable.ripple_i8));
            icons.get(7).setBackground(context.getResources().getDrawable(R.drawable.ripple_i9));
            icons.get(8).setBackground(context.getResources().getDrawable(R.drawable.ripple_10));
            Log.i("themea", "b");
        }
    }
    public static boolean isDark(JimDataBase dataBase){
        String s = dataBase.getData("theme",JimDataBase.DATAVALUE,JimDataBase.BASE_TABLE);
        return s != null && s.equalsIgnoreCase("dark");
    }
}
