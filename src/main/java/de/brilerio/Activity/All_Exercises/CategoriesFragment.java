/*
 * Lists exercise categories and lets the user search all exercises by name. When the device has
 * internet, onCreateView starts a CategoryTask, whose callback stores the categories and fills the
 * categories list, and it also starts an ExercisesThread. Tapping a category writes its id into
 * the static category field and replaces all_exercises_container with an ExercisesFragment, which
 * reads that field. Typing in the search bar swaps the category list for the exercise list and
 * runs search, which fetches the exercises again and filters them by name.
 */
package de.brilerio.Activity.All_Exercises;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.brilerio.Activity.Ibim;
import de.brilerio.Adapter.CategoriesAdapter;
import de.brilerio.Adapter.ExercisesAdapter;
import de.brilerio.Listener.OnCompleteRequest;
import de.brilerio.Listener.OnExerciseFetched;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Threads.ExercisesThread;
import de.brilerio.Utils;
import de.brilerio.okhttp.Category;
import de.brilerio.okhttp.CategoryTask;
import de.brilerio.okhttp.Exercise;
import de.brilerio.okhttp.ExercisesTask;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {


    //All Exercises Listview
    CategoriesAdapter adapter;
    ExercisesAdapter adapterExercises;
    ListView categories;
    ListView exercises;
    static TextView test;

    EditText search_text;
    /**
     * Names of the exercises that match the search, while picIdlist holds their ids at the same
     * positions. Both lists back adapterExercises, so they are cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<String> list;
    ArrayList<Integer> picIdlist;

    Utils utils;
    List<Category> categoriesList;
    /**
     * Id of the last tapped category. It is static so that ExercisesFragment can read it when it
     * builds its list, and it keeps its value across fragment instances.
     */
    static int category;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.all_exercises_categories_fragment, container, false);

        list = new ArrayList<>();
        picIdlist = new ArrayList<>();

        search_text = v.findViewById(R.id.search_bar);


        utils = new Utils();

        JimDataBase db = new JimDataBase(getContext());


        //Fetch the categories and show them once loaded
        OnCompleteRequest listener = new OnCompleteRequest() {
            @Override
            public void OnComplete(List<Category> list) {
                // Kept so that the click listener can map a list position back to a category id;
                // until this callback runs the field is null.
                categoriesList = list;
                setDataOnListView(list);
            }
        };


        CategoryTask task = new CategoryTask(listener);

        // Without internet neither the category request nor the exercises thread is started, so
        // the category list stays empty.
        if (utils.internetAvailable(getContext())) {
            task.execute();
            new Thread(new ExercisesThread(getActivity(), db)).start();


        }

        //Instantiate ListView
        exercises = v.findViewById(R.id.exercises);
        categories = v.findViewById(R.id.categories);

        //Set on item click Listener to pass Category id on Exersizes fragment
        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes categoriesList directly, which relies on the adapter
                // showing the categories in the order they were received.
                category = categoriesList.get(position).getId();
                Log.i("category", category + "");

                ExercisesFragment newFragment = new ExercisesFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                transaction.replace(R.id.all_exercises_container, newFragment);
                transaction.addToBackStack(null);

                // Commit the transaction
                transaction.commit();

            }
        });


        final EditText search_bar = v.findViewById(R.id.search_bar);
        search_bar.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each text change. Non-empty text shows the exercise list and starts a
                // new search, so every keystroke fetches the exercises again; clearing the field
                // brings the category list back without a fetch.
                if (search_bar.getText().length() > 0) {

                    // Typing this exact word, in any letter case, also replaces fragment_container
                    // with an Ibim fragment; the search below still runs.
                    if(search_bar.getText().toString().equalsIgnoreCase("ibimsderluke")) {
                        Ibim newFragment = new Ibim();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                        transaction.replace(R.id.fragment_container, newFragment);
                        transaction.addToBackStack(null);

                        // Commit the transaction
                        transaction.commit();
                    }

                    categories.setVisibility(View.INVISIBLE);
                    exercises.setVisibility(View.VISIBLE);

                    search();

                } else {
                    categories.setVisibility(View.VISIBLE);
                    exercises.setVisibility(View.INVISIBLE);
                }
            }

        });

        return v;
    }

    //Set the categories on the ListView
    public void setDataOnListView(List<Category> data) {

        adapter = new CategoriesAdapter(getActivity(), data);

        for (int i = 0; i < data.size(); i++) {
            Log.i("datatre", data.get(i).getName() + "");
        }

        categories.setAdapter(adapter);

    }


    /**
     * Fetches all exercises; each answer clears the names and ids and keeps those whose name
     * contains the search text at that time. Results arrive in the callback, after the adapter
     * below has been created.
     */
    public void search(){

            OnExerciseFetched listener = new OnExerciseFetched() {
                @Override
                public void OnComplete(List<Exercise> allExercises) {
                    list.clear();
                    picIdlist.clear();
                    for (int i=0; i < allExercises.size(); i++){
                        String name = allExercises.get(i).getName();

                        //ignore case sensitive
                        if(containsIgnoreCase(name, search_text.getText().toString())) {
                            list.add(allExercises.get(i).getName());
                            picIdlist.add(allExercises.get(i).getId());
                        }

                    }
                    adapterExercises.notifyDataSetChanged();
                    exercises.setAdapter(adapterExercises);
                }
            };

            ExercisesTask task = new ExercisesTask(listener);
            task.execute();


        adapterExercises = new ExercisesAdapter(getActivity(), list, picIdlist);

    }


    /**
     * Checks whether searchStr occurs in str, ignoring letter case, by trying each start position
     * from the last possible one down to zero. Null on either side gives false and an empty
     * searchStr gives true; if searchStr is longer than str, the loop never runs and the result is
     * false. Example: for str "Bench Press" (11 chars) and "press" (5 chars) the loop starts at i
     * = 6, where regionMatches compares "Press" with "press" ignoring case and returns true.
     */
    public static boolean containsIgnoreCase(String str, String searchStr)     {
        if(str == null || searchStr == null) return false;

        final int length = searchStr.length();
        if (length == 0)
            return true;

        for (int i = str.length() - length; i >= 0; i--) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }


}
