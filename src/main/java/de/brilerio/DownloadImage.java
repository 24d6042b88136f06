package de.brilerio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture: execute(url) fetches and stores it under filename, then shows it scaled to
 * width x height, like Threads.DownloadImageThread. The flag marks exercise pictures; they are
 * handled the same way.
 */
public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
    ImageView image;
    ProgressBar bar;
    int width, height;
    String filename;
    Writer w;

    public DownloadImage(ImageView image, ProgressBar bar, int width, int height, String filename, Context c, boolean exercise) {
        this.image = image;
        this.bar = bar;
        this.width = width;
        this.height = height;
        this.filename = filename;
        w = new Writer(c);
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap b = null;
        try (InputStream in = new URL(urls[0]).openStream()) {
            b = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        w.saveBitmap(filename, b);
        return b;
    }

    @Override
    protected void onPostExecute(Bitmap b) {
        bar.setVisibility(View.INVISIBLE);
        if (b != null) image.setImageBitmap(Bitmap.createScaledBitmap(b, width, height, false));
    }
}
