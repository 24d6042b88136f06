/*
 * Downloads an image from a URL, shows it scaled in an ImageView and saves it through Writer when
 * a file name is given. The constructor makes the progress bar visible, so it touches the views
 * where it is called. run does the network read itself and posts the view updates through the bar.
 */
package de.brilerio.Threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.brilerio.Writer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadImageThread implements Runnable {
    String url;
    ImageView im;
    Bitmap b = null;
    String filename;
    int height, width;
    ProgressBar bar;
    Writer w;

    public DownloadImageThread(ImageView iv, ProgressBar bar, int width, int height, String filename, Context c, String url) {
        this.im = iv;
        this.bar = bar;
        this.height = height;
        this.width = width;
        this.filename = filename;
        w = new Writer(c);
        this.url = url;
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream()) {
            // If an IOException occurs, b stays null; the posted task then fails to scale it,
            // prints the error and only hides the bar.
            b = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();

        }
        bar.post(new Runnable() {
            @Override
            public void run() {

                bar.setVisibility(View.INVISIBLE);
                try {
                    im.setImageBitmap(Bitmap.createScaledBitmap(b, width, height, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Saving happens on the thread running run, independently of the posted display task, and
        // is attempted even when the download failed.
        if (filename != null) {
            w.saveBitmap(filename, b);
        }
    }

}
