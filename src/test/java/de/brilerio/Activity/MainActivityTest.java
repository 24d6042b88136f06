/*
 * Robolectric tests of the start screen. They cover the menu labels, the database bundled with the
 * app, and the screen each menu entry starts. Other tests check a login that stores the token
 * encrypted and fills in the plan's units, a refused login, registering twice under one name, and
 * a theme switch that screens built afterwards follow.
 */
package de.brilerio.Activity;

import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import de.brilerio.Activity.All_Exercises.AllExercises;
import de.brilerio.Activity.Blog.Blog;
import de.brilerio.Activity.Plans.Plans;
import de.brilerio.AppRun;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.SQLite.LocalDatabase;
import de.brilerio.crypto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppRun {

    @Test
    public void launchShowsMenuCopiesBundledDatabaseAndEntriesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Exercises", ((Button) main.findViewById(R.id.menu_exercises)).getText().toString());
        assertEquals("Theme: light", ((Button) main.findViewById(R.id.menu_theme)).getText().toString());
        // Message 1 is read through LocalDatabase, so the bundled database must be in place once
        // the activity is set up.
        assertEquals("Welcome! Pick a plan to start training.", new LocalDatabase(context).getMessage(1));

        int[] entries = {R.id.menu_exercises, R.id.menu_plans, R.id.menu_blog};
        Class<?>[] screens = {AllExercises.class, Plans.class, Blog.class};
        // Each click queues one started intent and getNextStartedActivity takes them in order, so
        // entries and screens must match index by index.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.menu_login).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof de.brilerio.Dialog.LoginDialog);
    }

    @Test
    public void logInStoresTokenEncryptedAndFillsUnits() {
        logIn("anna", "secret");
        final JimDataBase db = new JimDataBase(context);
        String stored = db.getData("token", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE);
        String token = new crypto().decryption(stored);
        // The stored value must differ from its decryption, and the test expects a token of 36
        // characters.
        assertNotEquals(stored, token);
        assertEquals(36, token.length());

        // anna's plan has two units of two exercises: a header row and two exercise rows each
        waitFor(() -> db.getRows(JimDataBase.TE1) == 3);
        // Row 1 is the unit's header, named TE1, and row 2 its first exercise, Bench Press, whose
        // exercise id comes back as the string "1".
        assertEquals("TE1", db.getData(1, JimDataBase.NAME, JimDataBase.TE1));
        assertEquals("Bench Press", db.getData(2, JimDataBase.NAME, JimDataBase.TE1));
        assertEquals("1", db.getData(2, JimDataBase.EXERCISE_ID, JimDataBase.TE1));
    }

    @Test
    public void refusedLogInIsShownAndStoresNoToken() {
        submit("anna", "wrong", R.id.login);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.debug_text) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.debug_text);
        assertEquals("Wrong name or password", message.getText().toString());
        // A refused login must leave no token row, so getData gives null.
        assertEquals(null, new JimDataBase(context).getData("token", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE));
    }

    @Test
    public void registerShowsTheAnswerAndRefusesATakenName() {
        // nanoTime makes the name new on each run, so an earlier run has not already taken it.
        String name = "user" + System.nanoTime();
        submit(name, "pw", R.id.register);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.debug_text) != null);
        assertEquals("Registered " + name, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.debug_text)).getText().toString());

        submit(name, "pw", R.id.register);
        // Registering the same name a second time must produce an answer containing "taken".
        waitFor(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.debug_text)).getText().toString().contains("taken"));
    }

    @Test
    public void themeSwitchChangesLaterScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_theme).performClick();
        assertEquals("Theme: dark", ((Button) main.findViewById(R.id.menu_theme)).getText().toString());

        // This activity is built after the switch, so it is created with the dark background.
        AllExercises exercises = Robolectric.buildActivity(AllExercises.class).setup().get();
        ColorDrawable background = (ColorDrawable) exercises.findViewById(R.id.all_exercises_layout).getBackground();
        assertEquals(context.getResources().getColor(R.color.dark), background.getColor());

        // Switching back makes the next screen built use the light background, icon3.
        main.findViewById(R.id.menu_theme).performClick();
        exercises = Robolectric.buildActivity(AllExercises.class).setup().get();
        background = (ColorDrawable) exercises.findViewById(R.id.all_exercises_layout).getBackground();
        assertEquals(context.getResources().getColor(R.color.icon3), background.getColor());
    }
}
