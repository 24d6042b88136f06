package de.brilerio.Activity.All_Exercises;

import android.widget.ListView;

import de.brilerio.AppRun;
import de.brilerio.R;
import de.brilerio.okhttp.Category;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AllExercisesTest extends AppRun {

    @Test
    public void categoriesAreListed() {
        AllExercises activity = Robolectric.buildActivity(AllExercises.class).setup().get();
        final ListView categories = activity.findViewById(R.id.categories);
        waitFor(() -> categories.getAdapter() != null);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Chest", ((Category) categories.getAdapter().getItem(0)).getName());
    }
}
