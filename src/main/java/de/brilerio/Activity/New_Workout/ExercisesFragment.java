package de.brilerio.Activity.New_Workout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.brilerio.Activity.ClickListener;
import de.brilerio.Adapter.ExercisesSatzeAdapter;
import de.brilerio.Dialog.SatzeDialog;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The exercises of one training unit (argument tab_position, counted from 1) of a plan (plan_id,
 * ispublic). Tapping one opens SatzeDialog; its confirmed sets are stored as a finished exercise
 * and then shown on the row.
 */
public class ExercisesFragment extends Fragment {

    /**
     * The page whose dialog was opened last: reloadListSatze refreshes its list.
     */
    static ExercisesFragment shown;
    ExercisesSatzeAdapter adapter;
    JimDataBase db;
    String teid;
    List<String> exerciseIds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_exercises_exercises_fragment, container, false);
        db = new JimDataBase(v.getContext());
        Bundle b = getArguments();
        String teIds = db.getWhereAnd(db.PLAN_ID, String.valueOf(b.getInt("plan_id")), db.ISPUBLIC,
                String.valueOf(b.getInt("ispublic")), db.TEID, db.PLANS);
        teid = teIds.split(",")[b.getInt("tab_position") - 1];
        exerciseIds = Arrays.asList(db.getWhere(db.TEID, teid, db.EXERCISES, db.TES).split(","));

        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> picIds = new ArrayList<>();
        for (String id : exerciseIds) {
            names.add(db.getWhere(db.EXERCISE_ID, id, db.NAME, db.EXERCISES));
            picIds.add(Integer.valueOf(id));
        }
        adapter = new ExercisesSatzeAdapter(getActivity(), names, picIds, teid);

        ListView listView = v.findViewById(R.id.exercises);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                shown = ExercisesFragment.this;
                final long start = System.currentTimeMillis();
                new SatzeDialog(getContext()).showDialog(row, new ClickListener() {
                    @Override
                    public void onClick(int position) {
                        saveSatze(position, start);
                    }
                }, position);
            }
        });
        return v;
    }

    /**
     * Stores the dialog's sets as a finished exercise and writes its finish id into the unit's
     * list at the exercise's place.
     */
    void saveSatze(int position, long start) {
        String finishId = db.putFinishedExercise(exerciseIds.get(position), start, System.currentTimeMillis(), SatzeDialog.getSatze());
        String[] finishIds = db.getWhere(db.TEID, teid, db.FINISH_ID, db.TES).split(",");
        finishIds[position] = finishId;
        db.setFinishIdinTES(String.join(",", finishIds), teid);
    }

    public static void reloadListSatze() {
        if (shown != null) shown.adapter.notifyDataSetChanged();
    }
}
