/*
 * Shows one plan in a pager and lets the user make it the current plan or copy it into the private
 * plans. The plan id, its "ispublic" value and an optional name arrive as arguments. A given name
 * becomes the title and hides both buttons; otherwise the title is read from PLANS. With ispublic
 * 0, "to private" calls addPlan and "Current" stores main_plan and is_public. With any other value
 * only the add button shows; it stores those two settings and pops two back-stack entries. addPlan
 * sends an AddPlanTask when online; offline, it rebuilds the plan from cached PLANS and TES rows
 * and saves it as a new private row numbered by getNextId.
 */
package de.brilerio.Activity.Plans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.brilerio.Adapter.PlansViewPagerAdapter;
import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Utils;
import de.brilerio.crypto;
import de.brilerio.okhttp.AddPlanTask;
import de.brilerio.okhttp.Plan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SinglePlanFragment extends Fragment {
    ViewPager viewPager;
    JimDataBase db;
    /**
     * Keeps 0 when no arguments are given. If a bundle exists without "plan", the value becomes 1.
     */
    int plan = 0;
    crypto c;
    RelativeLayout relativeLayout;
    int ispublic = 0;
    String name = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.singleplan_fragment, container, false);
        Button addPlan = v.findViewById(R.id.confirm);
        Button setPlan = v.findViewById(R.id.add);

        c = new crypto();
        Bundle bundle = getArguments();
        if (bundle != null) {
            plan = bundle.getInt("plan", 1);
            ispublic = bundle.getInt("ispublic", 0);
            // Only a non-null "name" is taken. Otherwise name stays null and the title is read
            // from the database.
            if(bundle.getString("name")!=null)name = bundle.getString("name","name");
        }
        db = new JimDataBase(v.getContext());
        Log.i("plan_position", "" + plan);
        TextView title = v.findViewById(R.id.title);
        if(name!=null) {
            title.setText(name);
            addPlan.setVisibility(View.INVISIBLE);
            setPlan.setVisibility(View.INVISIBLE);
        }else title.setText(db.getWhereAnd(db.PLAN_ID, String.valueOf(plan), db.ISPUBLIC,String.valueOf(ispublic), db.PLAN_NAME, db.PLANS));

        PlansViewPagerAdapter adapter = new PlansViewPagerAdapter(v.getContext(), getFragmentManager(), plan, ispublic);

        viewPager = v.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current page alive instead of recreating them on
        // swipe.
        viewPager.setOffscreenPageLimit(3);
        adapter.notifyDataSetChanged();

        if (ispublic == 0) {
            addPlan.setBackground(getResources().getDrawable(R.drawable.addplan));
            addPlan.setText("      to private");
            setPlan.setBackground(getResources().getDrawable(R.drawable.setplan));
            setPlan.setText("      Current");
        } else {
            setPlan.setVisibility(View.GONE);
            addPlan.setBackground(getResources().getDrawable(R.drawable.setplan));
            addPlan.setText("       Set as current");
        }

        setPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored as strings; AllPlansFragment reads them back with Integer.valueOf for its
                // first tile.
                db.setData("main_plan",String.valueOf(plan));
                db.setData("is_public",String.valueOf(ispublic));
                getFragmentManager().popBackStack();
            }
        });
        addPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ispublic == 0) {
                    addPlan();
                    getFragmentManager().popBackStack();
                } else {
                    // Both settings are stored, then two back-stack entries are popped, which also
                    // closes the screen that opened this one.
                    db.setData("main_plan",String.valueOf(plan));
                    db.setData("is_public",String.valueOf(ispublic));
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                }
            }
        });

        return v;
    }

    public void addPlan() {
        if (Utils.internetAvailable(getContext())) {
            // Both callbacks are empty, so the request's result is ignored.
            OnCompleteResult listener = new OnCompleteResult() {
                @Override
                public void OnRequest(String[] success) {
                }

                @Override
                public void OnFailed(String[] error) {
                }
            };
            // The token is decrypted for the request, and the log line only records whether it is
            // null.
            String t = c.decryption(db.getData("token", db.DATAVALUE, db.BASE_TABLE));
            Log.i("success", "t: " + (t != null ? "<hidden>" : "null"));
            AddPlanTask rt = new AddPlanTask(t, listener,plan);
            rt.execute();
        } else {
            // offline: copy the plan locally as a private plan
            List<Plan> list = new ArrayList<Plan>();
            Plan p = new Plan();
            String name = db.getWhereAnd(db.PLAN_ID,String.valueOf(plan), db.ISPUBLIC,String.valueOf(ispublic), db.PLAN_NAME, db.PLANS);
            String description = db.getWhereAnd(db.PLAN_ID,String.valueOf(plan), db.ISPUBLIC,String.valueOf(ispublic), db.DESCRIPTION, db.PLANS);
            Integer.parseInt(db.getWhereAnd(db.PLAN_ID,String.valueOf(plan), db.ISPUBLIC,String.valueOf(ispublic), db.PLAN_ID, db.PLANS));
            String teIdsString = db.getWhereAnd(db.PLAN_ID,String.valueOf(plan), db.ISPUBLIC,String.valueOf(ispublic), db.TEID, db.PLANS);
            // TEID holds comma-separated ids, and each id becomes one Unit. For example, "4,9"
            // gives two units.
            List<String> teIds = Arrays.asList(teIdsString.split(","));
            ArrayList<Plan.Unit> units = new ArrayList<Plan.Unit>();

            for (int i = 0; i < teIds.size(); i++) {
                Plan.Unit unit = new Plan.Unit();
                ArrayList<Plan.Exercises> exList = new ArrayList<Plan.Exercises>();

                // Exercise ids and counts are paired by position. For example, "10,11" with "3,5"
                // gives exercise 10 with count 3 and exercise 11 with count 5. A shorter count
                // list throws IndexOutOfBoundsException.
                List<String> exercise = Arrays.asList(db.getWhere(db.TEID, teIds.get(i), db.EXERCISES, db.TES).split(","));
                List<String> count = Arrays.asList(db.getWhere(db.TEID, teIds.get(i), db.COUNT, db.TES).split(","));
                for (int j = 0; j < exercise.size(); j++) {
                    Plan.Exercises ex = new Plan.Exercises();
                    ex.setExerciseId(Integer.parseInt(exercise.get(j)));
                    ex.setCount(Integer.parseInt(count.get(j)));
                    exList.add(ex);
                }
                unit.setExercises(exList);
                units.add(unit);
            }
            Log.i("tesIDs", "" + teIds);
            p.setIsPublic(1);
            p.setName(name);
            p.setUploaded(0);
            // Takes a fresh id from getNextId so the copy does not reuse an existing private id.
            p.setId(getNextId());
            p.setDescription(description);
            p.setUnits(units);
            list.add(p);
            db.setPlans(list, false);
        }
    }
    /**
     * Returns the highest PLAN_ID among private rows, plus one. For example, ids 3, 7
     * and 5 give 8, and no rows give 1. parseInt throws on a non-numeric id.
     */
    public int getNextId(){
        String[] allIds = db.getAllWhere(db.PLAN_ID,db.ISPUBLIC,db.privateState,db.PLANS);
        int nextId =0;
        for(int i=0;i<allIds.length;i++) {
            int id =Integer.parseInt(allIds[i]);
            if(id>nextId)nextId = id;
        }
        nextId++;
        Log.i("nextId", "" + nextId +"  "+allIds.length);
        return nextId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
