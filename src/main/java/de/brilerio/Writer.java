package de.brilerio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
     * A null bitmap (a failed download) is not stored.
     */
    public void saveBitmap(String filename, Bitmap b) {
        if (b == null) return;
        try (FileOutputStream out = c.openFileOutput(filename, Context.MODE_PRIVATE)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
