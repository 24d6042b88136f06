/*
 * Reads a stored bitmap by file name through Writer inside run, then posts to the ImageView to
 * show it and to hide the progress bar that the constructor made visible.
 */
package de.brilerio.Threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.brilerio.Writer;

public class LoadImageThread implements Runnable {
    Writer w;
    ImageView image;
    ProgressBar bar;

    String filename;

    public LoadImageThread(ImageView im, ProgressBar bar, String filename, Context c) {
        image = im;
        this.bar = bar;

        this.filename = filename;
        bar.setVisibility(View.VISIBLE);
        w = new Writer(c);
    }

    @Override
    public void run() {
        // b is final so that the posted task can capture it.
        final Bitmap b = w.loadBitmap(filename);
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setImageBitmap(b);
                bar.setVisibility(View.INVISIBLE);
            }
        });

    }
}
