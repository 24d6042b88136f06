package de.brilerio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows a stored picture: execute(filename) reads it through Writer off the UI thread, like
 * Threads.LoadImageThread.
 */
public class Reader extends AsyncTask<String, Void, Bitmap> {
    ImageView image;
    ProgressBar bar;
    Writer w;

    public Reader(ImageView image, ProgressBar bar, Context c) {
        this.image = image;
        this.bar = bar;
        w = new Writer(c);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * The flag marks exercise pictures; they are read the same way.
     */
    public Reader(ImageView image, ProgressBar bar, Context c, boolean exercise) {
        this(image, bar, c);
    }

    @Override
    protected Bitmap doInBackground(String... filenames) {
        return w.loadBitmap(filenames[0]);
    }

    @Override
    protected void onPostExecute(Bitmap b) {
        image.setImageBitmap(b);
        bar.setVisibility(View.INVISIBLE);
    }
}
