/*
 * Launches MainActivity against the test backend, prints every visible text by walking the view
 * tree recursively, and draws the decor view into an ARGB bitmap saved as a PNG.
 */
package de.brilerio;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.brilerio.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The run command (see README): launches the launcher activity against the backend stand-in,
 * prints the texts on screen and writes a screenshot to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run extends AppRun {

    static void printTexts(View v) {
        // Buttons are TextViews too, so their labels are printed; hidden views are skipped.
        if (v instanceof TextView && v.isShown()) System.out.println("screen: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void launch() throws Exception {
        System.out.println("backend: " + Server.normal);
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's size after setup has laid it out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
