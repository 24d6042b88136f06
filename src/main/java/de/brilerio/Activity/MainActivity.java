/*
 * Wires the main menu's buttons: three start their screens through open, one shows LoginDialog,
 * and the theme button flips the stored theme setting and relabels itself. onCreate also sets up
 * the bundled database and, when a connection is available, sends pending data. The JimDataBase
 * held in db serves both the upload and the theme button.
 */
package de.brilerio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import de.brilerio.Activity.All_Exercises.AllExercises;
import de.brilerio.Activity.Blog.Blog;
import de.brilerio.Activity.Plans.Plans;
import de.brilerio.Dialog.LoginDialog;
import de.brilerio.R;
import de.brilerio.SQLite.DatabaseUtils;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.SQLite.LocalDatabase;
import de.brilerio.Theme.Theme;
import de.brilerio.Utils;
import de.brilerio.crypto;

/**
 * The launcher: one entry each for the exercises, the plans, the blog, log in and the theme.
 * Screens opened after a theme change follow it.
 */
public class MainActivity extends AppCompatActivity {
    JimDataBase db;
    Button theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        db = new JimDataBase(this);

        // The bundled database is copied on the first start; pending data goes up on every start
        // with a connection.
        new LocalDatabase(this).createDatabase();
        if (Utils.internetAvailable(this)) {
            DatabaseUtils.uploadData(db, new crypto(), this);
        }

        open(R.id.menu_exercises, AllExercises.class);
        open(R.id.menu_plans, Plans.class);
        open(R.id.menu_blog, Blog.class);
        findViewById(R.id.menu_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginDialog(MainActivity.this).show();
            }
        });
        theme = findViewById(R.id.menu_theme);
        showTheme();
        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current setting and writes the other one under the key theme, so each
                // tap toggles between Theme.DARK and Theme.LIGHT; showTheme then reads it back for
                // the label.
                db.setData("theme", Theme.isDark(db) ? Theme.LIGHT : Theme.DARK);
                showTheme();
            }
        });
    }

    /**
     * Binds one menu button to start the given activity class; screen is final so the listener can
     * use it.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    private void showTheme() {
        theme.setText(Theme.isDark(db) ? "Theme: dark" : "Theme: light");
    }
}
