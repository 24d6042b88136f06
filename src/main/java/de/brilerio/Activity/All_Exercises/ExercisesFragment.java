/*
 * Lists the exercises of the category last tapped in CategoriesFragment, taking them from the
 * local database rather than the network. It reads the names and the ids of that category's rows
 * in two separate queries and keeps them in two lists paired by position. A tap opens an
 * ExerciseDescription dialog for the tapped id.
 */
package de.brilerio.Activity.All_Exercises;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.brilerio.Adapter.ExercisesAdapter;
import de.brilerio.Dialog.ExerciseDescription;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Theme.Theme;

import java.util.ArrayList;

public class ExercisesFragment extends Fragment {

    //All Exercises Listview
    ExercisesAdapter adapter;
    ArrayList<String> list;
    ArrayList<Integer> picIdlist;
    ListView listView;
    JimDataBase db;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.all_exercises_exercises_fragment, container, false);

        db = new JimDataBase(v.getContext());
        LinearLayout l = v.findViewById(R.id.exercises_background);


        if (Theme.isDark(db)) {
            l.setBackgroundColor(getResources().getColor(R.color.dark));
        } else {
            l.setBackgroundColor(getResources().getColor(R.color.icon3));
        }

        list = new ArrayList<>();
        picIdlist = new ArrayList<>();


        // CategoriesFragment.category is turned into a string to match CATEGORY_ID; if no category
        // has been tapped yet, the static field still holds 0.
        String[] allexerciseNames = db.getAllWhere(db.NAME, db.CATEGORY_ID, CategoriesFragment.category + "", db.EXERCISES);

        for (int i=0; i<allexerciseNames.length; i++){
            Log.i("allex", allexerciseNames[i] + "");
            list.add(allexerciseNames[i]);

        }

        // A second query reads the ids. Position i of this array must belong to the same row as
        // position i of the names, which relies on both queries returning rows in the same order.
        String[] allexerciseIds = db.getAllWhere(db.EXERCISE_ID, db.CATEGORY_ID, CategoriesFragment.category + "", db.EXERCISES);

        for (int i=0; i<allexerciseIds.length; i++){
            Log.i("allexIds", allexerciseIds[i] + "");
            // Integer.valueOf throws NumberFormatException if a stored id is not a decimal
            // integer.
            picIdlist.add(Integer.valueOf(allexerciseIds[i]));

        }
        adapter = new ExercisesAdapter(getActivity(), list, picIdlist);

        //Call ListView
        listView = v.findViewById(R.id.exercises);

        //Call Listener For ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ExerciseDescription des = new ExerciseDescription(getContext(), picIdlist.get(position));
                des.showDialog();
            }
        });

        //Populate ListView
        listView.setAdapter(adapter);

        return v;
    }

}
