package de.brilerio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores pictures as PNG files in the app's private storage, under the names the adapters give.
 */
public class Writer {
    Context c;

    public Writer(Context c) {
        this.c = c;
    }

    /**
     * Returns null when no file is stored under filename.
     */
    public Bitmap loadBitmap(String filename) {
        try (FileInputStream in = c.openFileInput(filename)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A null bitmap (a failed download) is not stored. The file is written under a temporary name
     * and then renamed, so a reader never sees half a picture.
     */
    public void saveBitmap(String filename, Bitmap b) {
        if (b == null) return;
        try {
            File part = File.createTempFile(filename, null, c.getFilesDir());
            try (FileOutputStream out = new FileOutputStream(part)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            part.renameTo(new File(c.getFilesDir(), filename));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
