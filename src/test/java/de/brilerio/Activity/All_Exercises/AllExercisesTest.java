/*
 * Robolectric tests of the exercise browser, run against the backend. They cover the category
 * list, a category's exercises with stored pictures and a description dialog, the search bar with
 * overlapping answers, a hidden search word, and the substring rule of
 * CategoriesFragment.containsIgnoreCase. open() builds the activity and waits until the category
 * list has an adapter, which later clicks and searches need.
 */
package de.brilerio.Activity.All_Exercises;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.brilerio.Activity.Ibim;
import de.brilerio.AppRun;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Writer;
import de.brilerio.okhttp.Category;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AllExercisesTest extends AppRun {

    private AllExercises open() {
        AllExercises activity = Robolectric.buildActivity(AllExercises.class).setup().get();
        final ListView categories = activity.findViewById(R.id.categories);
        waitFor(() -> categories.getAdapter() != null);
        return activity;
    }

    @Test
    public void categoriesAreListed() {
        ListView categories = open().findViewById(R.id.categories);
        // Expects the backend's catalogue to hold three categories with Chest first; other data
        // breaks these checks.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Chest", ((Category) categories.getAdapter().getItem(0)).getName());
    }

    @Test
    public void offlineNoCategoriesAreFetched() {
        // With the device offline, setup is expected to leave the category list without an
        // adapter.
        offline();
        AllExercises activity = Robolectric.buildActivity(AllExercises.class).setup().get();
        waitFor(() -> true);
        assertNull(((ListView) activity.findViewById(R.id.categories)).getAdapter());
    }

    @Test
    public void categoryShowsItsExercisesWithPicturesAndDescription() {
        final AllExercises activity = open();
        final ListView categories = activity.findViewById(R.id.categories);
        final Writer writer = new Writer(context);
        final JimDataBase db = new JimDataBase(context);
        // Waits until all six exercises are in the local EXERCISES table before a category is
        // opened.
        waitFor(() -> db.getAllinRow(JimDataBase.NAME, JimDataBase.EXERCISES).length == 6);
        // Position and id 1 pick the second category row. It is expected to hold two exercises,
        // with Squat first.
        categories.performItemClick(categories.getChildAt(1), 1, 1); // Legs
        waitFor(() -> activity.findViewById(R.id.exercises_background) != null);

        ListView exercises = activity.findViewById(R.id.exercises_background).findViewById(R.id.exercises);
        assertEquals(2, exercises.getAdapter().getCount());
        assertEquals("Squat", exercises.getAdapter().getItem(0));
        // the picture is downloaded once, then read from storage
        waitFor(() -> writer.loadBitmap("e_3") != null && writer.loadBitmap("e_6") != null);

        // Tapping the first exercise opens a dialog with its name and description, and pressing ok
        // must dismiss it.
        exercises.performItemClick(exercises.getChildAt(0), 0, 0);
        Dialog description = ShadowDialog.getLatestDialog();
        assertEquals("Squat", ((TextView) description.findViewById(R.id.name)).getText().toString());
        assertEquals("Hips back and down, knees over the toes.", ((TextView) description.findViewById(R.id.description)).getText().toString());
        description.findViewById(R.id.ok).performClick();
        assertFalse(description.isShowing());
    }

    @Test
    public void searchFindsExercisesInAnyCaseAndNothingForNoMatch() {
        AllExercises activity = open();
        EditText search = activity.findViewById(R.id.search_bar);
        final ListView results = activity.findViewById(R.id.exercises);

        // two keystrokes whose answers both arrive after the second: each hit is listed once
        PausedExecutorService answers = new PausedExecutorService();
        // With the paused executor, both searches start before either is answered. runAll finishes
        // both, and idleMainLooper then delivers their results on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(answers);
        search.setText("p");
        search.setText("pU");
        answers.runAll();
        ShadowLooper.idleMainLooper();
        // Undoing the override lets the later "xyz" search run without being driven by hand.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Only Push-up and Pull-up contain "pu" in any case. A count of exactly two shows the
        // stale answer for "p" added no rows beside those for "pU".
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Push-up", results.getAdapter().getItem(0));
        assertEquals("Pull-up", results.getAdapter().getItem(1));
        // While search results are shown, the category list is hidden.
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.categories).getVisibility());
        // the description of the second hit is that of Pull-up (id 5), not of an earlier search's hit
        results.getAdapter().getView(1, null, results).findViewById(R.id.question).performClick();
        assertEquals("Pull-up", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());

        // A term with no hit must empty the list rather than keep the previous hits.
        search.setText("xyz");
        waitFor(() -> results.getAdapter().getCount() == 0);
        // Clearing the term brings the category list back at once.
        search.setText("");
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.categories).getVisibility());
    }

    @Test
    public void secretWordOpensIbim() {
        AllExercises activity = open();
        ((EditText) activity.findViewById(R.id.search_bar)).setText("IbimsDerLuke");
        // Typing this word into the search bar is expected to place an Ibim fragment in the
        // container.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Ibim);
    }

    @Test
    public void containsIgnoreCaseRules() {
        // The checks, in order: a case-insensitive substring matches; an empty needle matches; a
        // needle longer than the text does not; and a null text gives false instead of throwing.
        assertTrue(CategoriesFragment.containsIgnoreCase("Bench Press", "press"));
        assertTrue(CategoriesFragment.containsIgnoreCase("Squat", ""));
        assertFalse(CategoriesFragment.containsIgnoreCase("Squat", "Squats"));
        assertFalse(CategoriesFragment.containsIgnoreCase(null, "a"));
    }
}
