/*
 * Activity that shows the all_exercises layout and tints its root layout dark or light according
 * to the theme setting read from the app database. The back arrow in the action bar behaves like
 * the back button, and setDataOnListView hands a category list to a CategoriesAdapter.
 */
package de.brilerio.Activity.All_Exercises;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import de.brilerio.Adapter.CategoriesAdapter;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Theme.Theme;
import de.brilerio.okhttp.Category;

import java.util.List;

public class AllExercises extends AppCompatActivity{


    //All Exercises Listview
    CategoriesAdapter adapter;
    ListView categories;
    RelativeLayout l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_exercises);

        l = findViewById(R.id.all_exercises_layout);

        // Theme.isDark reads the stored setting through a new JimDataBase on each creation, so the
        // colour follows the setting whenever the activity is rebuilt.
        if (Theme.isDark(new JimDataBase(this))) {
            l.setBackgroundColor(getResources().getColor(R.color.dark));
        } else {
            l.setBackgroundColor(getResources().getColor(R.color.icon3));
        }
    }

    //Set the categories on the ListView
    public void setDataOnListView(List<Category> data) {
        adapter = new CategoriesAdapter(AllExercises.this, data);
        categories.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
