/*
 * Supplies a fragment whose whole view is one large, centered, white-on-grey text built in code,
 * with no layout file.
 */
package de.brilerio.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The page behind the search word "ibimsderluke": a full-screen greeting over the exercise list.
 */
public class Ibim extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView v = new TextView(inflater.getContext());
        v.setText("I bims, der Luke!");
        v.setTextSize(32f);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(Color.DKGRAY);
        // A clickable view consumes the touches it receives, so taps on the greeting do not fall
        // through to views beneath it.
        v.setClickable(true);
        return v;
    }
}
