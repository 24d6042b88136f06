/*
 * Shows a two-column grid of plan tiles and sends each tap to the matching plan screen.
 * onCreateView builds the grid, the tap listener and an adapter over picIdList, then calls
 * downloadPlan. downloadPlan adds two placeholder entries and fills the rest either from cached
 * PLANS rows or through a PlansThread run on a background thread. A tap at position 0 opens the
 * stored "main_plan", position 1 opens MyPlans, and any other position opens the plan id stored at
 * that index. The adapter, the thread and the tap listener all work on the same picIdList, so the
 * adapter must exist before downloadPlan runs.
 */
package de.brilerio.Activity.Plans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.brilerio.Adapter.PlansRecyclerAdapter;
import de.brilerio.Adapter.RecyclerViewClickListener;
import de.brilerio.Dialog.NoInternetError;
import de.brilerio.R;
import de.brilerio.SQLite.DatabaseUtils;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Threads.PlansThread;
import de.brilerio.Utils;

import java.util.ArrayList;
import java.util.List;

public class AllPlansFragment extends Fragment{
    JimDataBase db;
    List<de.brilerio.RetroFit.Plans> data;
    GridLayoutManager manager;
    PlansRecyclerAdapter adapter;
    RecyclerView recyclerView ;
    /**
     * Plan ids behind the grid tiles. Indexes 0 and 1 hold zeros for the two fixed tiles, so real
     * plan ids start at index 2.
     */
    ArrayList<Integer> picIdList;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_plans, container, false);
        picIdList = new ArrayList<Integer>();
        db = new JimDataBase(v.getContext());

        recyclerView = v.findViewById(R.id.plans_recycler);
        recyclerView.setHasFixedSize(true);

        manager = new GridLayoutManager(v.getContext(), 2);
        recyclerView.setLayoutManager(manager);

        RecyclerViewClickListener listener = new RecyclerViewClickListener(){
            @Override
            public void recyclerViewClickListener(View v, int position) {
                if (position==0) {

                    // "main_plan" is stored as a string in BASE_TABLE. A value of -1 shows the "No
                    // Plan" dialog instead of opening a plan, and Integer.valueOf throws if the
                    // stored text is not a number.
                    if (Integer.valueOf(db.getData("main_plan", db.DATAVALUE, db.BASE_TABLE)) == -1) {
                        NoInternetError error = new NoInternetError(v.getContext(), "No Plan", "Please select a plan from your private plans.");
                        error.showError();
                    } else {
                        SinglePlanFragment singlePlanFragment = new SinglePlanFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("plan", Integer.valueOf(db.getData("main_plan", db.DATAVALUE, db.BASE_TABLE)));
                        bundle.putInt("ispublic", Integer.valueOf(db.getData("is_public", db.DATAVALUE, db.BASE_TABLE)));
                        Log.i("ispublic", "a 3" + Integer.valueOf(db.getData("is_public", db.DATAVALUE, db.BASE_TABLE)));
                        // Passing a name makes SinglePlanFragment use it as the title and hide
                        // both of its buttons.
                        bundle.putString("name", "My Plan");
                        singlePlanFragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.replace(R.id.plans_content, singlePlanFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                } else if (position == 1) {
                    MyPlans myPlans = new MyPlans();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.replace(R.id.plans_content, myPlans);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    SinglePlanFragment singlePlanFragment = new SinglePlanFragment();
                    Bundle bundle = new Bundle();
                    // The position indexes picIdList directly because the two placeholders line up
                    // with tiles 0 and 1. For example, position 2 opens the first id added after
                    // them.
                    bundle.putInt("plan", picIdList.get(position));
                    // Uses the same db.publicState value that downloadPlan uses to filter the
                    // cached rows it lists.
                    bundle.putInt("ispublic", Integer.parseInt(db.publicState));
                    singlePlanFragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.replace(R.id.plans_content, singlePlanFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    Log.i("clicked","test2");
                }
            }

        };

        // Created before downloadPlan, which refreshes the adapter and passes it to PlansThread.
        adapter = new PlansRecyclerAdapter(picIdList,v.getContext(),listener);
        DatabaseUtils.downloadExercises(db);
        downloadPlan();

        recyclerView.setAdapter(adapter);
        Log.i("asdf", "" + adapter.getItemCount());
        return v;
    }

    /**
     * Appends the getPidId value of each entry in data, then refreshes the grid. data must be
     * assigned before this is called.
     */
    public void setDataOnListView() {

        for (int i = 0; i < data.size(); i++) {
            picIdList.add(data.get(i).getPidId());
        }
        adapter.notifyDataSetChanged();
    }

    public void downloadPlan(){
        // The "plans_downloaded" flag chooses the path. "0" means a full download with the last
        // PlansThread argument false. Any other number lists the cached rows at once and, when
        // online, refreshes them with the argument true. A null or non-numeric flag makes
        // Integer.valueOf throw.
        String plansDownloaded =db.getData("plans_downloaded", db.DATAVALUE, db.BASE_TABLE);
        Log.i("plansdowload","" +plansDownloaded);
        if(Integer.valueOf(plansDownloaded)== 0){
            // The flag is set before the thread starts, so the next view creation takes the cache
            // path even if this download is still running.
            db.setData("plans_downloaded","1");
            // placeholders for the "My Plan" and "Private Plans" tiles at positions 0 and 1
            picIdList.add(0);
            picIdList.add(0);
            PlansThread downloadThread = new PlansThread(adapter,picIdList,getActivity(),db,false);
            Thread dwThread = new Thread(downloadThread);
            dwThread.start();
        }else{
            picIdList.add(0);
            picIdList.add(0);
            String[] allIds = db.getAllinRow(db.PLAN_ID,db.PLANS);
            String[] allPublic = db.getAllinRow(db.ISPUBLIC,db.PLANS);
            // allIds and allPublic come from separate queries and are paired by index j, so both
            // must return rows in the same order.
            for(int j=0;j< allIds.length;j++) {
                Log.i("alld",allIds[j]);
                Integer p = Integer.valueOf(allPublic[j]);
                // Only rows whose ISPUBLIC equals db.publicState are listed. For example, with
                // publicState "0" the pair ("12","0") adds 12 and the pair ("13","1") is skipped.
                if(p==Integer.valueOf(db.publicState)) {
                    picIdList.add(Integer.valueOf(allIds[j]));
                    Log.i("plansdowload","get data from db  "+allIds[j]);
                }
            }
            // Refreshes right after the cached ids are added, so the grid fills without waiting
            // for the network.
            adapter.notifyDataSetChanged();
            // When offline, the cached list is all that is shown.
            if(Utils.internetAvailable(getContext())) {
                PlansThread downloadThread = new PlansThread(adapter, picIdList, getActivity(), db, true);
                Thread dwThread = new Thread(downloadThread);
                dwThread.start();
            }
        }
    }

}
