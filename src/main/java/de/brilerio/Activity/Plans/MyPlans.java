/*
 * Lists the user's private and shared plans under a header row, opens a plan on tap and offers
 * deletion on long press. downloadPrivatePlans puts a "Loading..." header at index 0. When online
 * it starts a fetch thread and an animation thread; when offline it fills the list from cached
 * private rows instead. When the fetch completes, the plans are appended after the header, a
 * "Shared Plans" separator is inserted before the first plan with isPublic 2, and the cached
 * private rows are replaced by the fetched ones. The adapter, both listeners and both threads
 * share plans, and sharedIndex must match the position of the separator row.
 */
package de.brilerio.Activity.Plans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.brilerio.Adapter.PrivatePlansAdapter;
import de.brilerio.Dialog.PlanDialog;
import de.brilerio.Listener.OnDeleteListener;
import de.brilerio.Listener.OnPlansFetched;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Threads.PrivatePlansThread;
import de.brilerio.Utils;
import de.brilerio.crypto;
import de.brilerio.okhttp.Plan;

import java.util.ArrayList;
import java.util.List;

public class MyPlans extends Fragment {
    JimDataBase db;
    ArrayList<Plan> plans;
    crypto c;
    PrivatePlansAdapter adapter;
    Thread loading;
    /**
     * The loading thread reads this in its loop while it is cleared elsewhere. volatile makes the
     * cleared value visible to that loop.
     */
    volatile boolean isLoading;
    Utils utils;
    /**
     * Makes sure only one separator is inserted per fetch.
     */
    boolean begin_shared = false;
    /**
     * List position of the "Shared Plans" separator row, or -1 while there is none.
     */
    int sharedIndex = -1;
    /**
     * Step counter for the header animation, used only by the loading thread.
     */
    int index=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.myplans_fragment, container, false);
        db = new JimDataBase(v.getContext());
        plans = new ArrayList<Plan>();
        c = new crypto();
        utils = new Utils();
        downloadPrivatePlans();

        ListView listView = v.findViewById(R.id.listview_newworkout);
        adapter = new PrivatePlansAdapter(v.getContext(), plans);
        listView.setAdapter(adapter);
        final PlanDialog dialog = new PlanDialog(getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!dialog.isShowing()) {
                    // Row 0 is the header and row sharedIndex the separator, not plans.
                    if(i!=0 && i!=sharedIndex) {

                        SinglePlanFragment singlePlanFragment = new SinglePlanFragment();
                        Bundle bundle = new Bundle();
                        // i indexes plans directly because list rows and plans entries match one
                        // to one, header and separator included.
                        bundle.putInt("plan", plans.get(i).getId());
                        bundle.putInt("ispublic", plans.get(i).getIsPublic());
                        singlePlanFragment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.replace(R.id.plans_content, singlePlanFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        Log.i("clicked", "test2");
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Returning false for the header and the separator means they never get a delete
                // dialog.
                if(i==0 || i==sharedIndex) return false;
                OnDeleteListener listener = new OnDeleteListener(){

                    @Override
                    public void OnDelete() {
                        // i is the position captured when the long press happened, and that is the
                        // entry removed.
                        plans.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                };
                // The dialog receives the plan id and the listener that drops row i.
                dialog.showDialog(plans.get(i).getId(),listener);
                return false;
            }
        });
        return v;
    }

    public void downloadPrivatePlans(){
        // Resets the separator state so each fetch places its own separator.
        isLoading = true;
        begin_shared = false;
        sharedIndex = -1;
        OnPlansFetched listener = new OnPlansFetched() {
            // Set by OnFailed and checked in OnComplete.
            boolean failed;

            @Override
            public void OnComplete(List<Plan> plan) {
                isLoading = false;
                // plans.get(0) is the header added before the fetch started. Its name now reflects
                // whether anything came back.
                if(plan.size()> 0)plans.get(0).setName("Private Plans"); else plans.get(0).setName("No Plans");
                for(int i=0;i<plan.size();i++){

                    Log.i("plans_private",plan.get(i).getName()+"  "+plan.size());
                    // Example: if fetched isPublic values are [1,1,2,2] and plans holds only the
                    // header, then at i=2 plans has size 3. sharedIndex becomes 3, and the list
                    // reads header, p0, p1, Shared Plans, p2, p3. adapter.setSharedIndex gets 2,
                    // the index within the fetched list.
                    if(plan.get(i).getIsPublic()==2 && !begin_shared){
                        begin_shared=true;
                        adapter.setSharedIndex(i);
                        sharedIndex = plans.size();
                        plans.add(new Plan("Shared Plans"));
                    }
                    plans.add(plan.get(i));
                }
                adapter.notifyDataSetChanged();
                // A failed load keeps the cache as it is.
                if (failed) return;
                // Deletes every cached private row by id, then stores the fetched plans, so the
                // cache matches the last successful fetch.
                String[]allplanIds = db.getAllWhere(db.PLAN_ID, db.ISPUBLIC,db.privateState,db.PLANS);
                for(int i=0;i<allplanIds.length;i++){
                    db.deleteWhereAnd(db.PLANS,db.ISPUBLIC,db.privateState,db.PLAN_ID,allplanIds[i]);
                }
                db.setPlans(plan,false);
            }


            @Override
            public void OnFailed(String status) {
                failed = true;
            }
        };
        // Added before either thread starts, so both OnComplete and the animation can address
        // index 0.
        plans.add(new Plan("Loading..."));
        // The token is stored encrypted and is decrypted here before being passed to
        // PrivatePlansThread.
        String t = c.decryption(db.getData("token", db.DATAVALUE, db.BASE_TABLE));
        Thread downloadThread = new Thread(new PrivatePlansThread(t,listener,getActivity()));

        // animates the header entry while the plans are being fetched; the activity is kept, as
        // getActivity() is null once the user has left this screen
        final FragmentActivity activity = getActivity();
        loading = new Thread( new Runnable() {
            @Override
            public void run() {
                // Each tick advances index. Ticks 1 to 3 set "Loading", "Loading." and
                // "Loading..". Tick 4 changes nothing. Tick 5 sets "Loading..." and resets index
                // to 0. Each tick sleeps about 200 ms.
                while (isLoading) {
                    index++;
                    Log.i("index", "" + index);
                    if (index == 1)plans.get(0).setName("Loading");
                    if (index == 2)plans.get(0).setName("Loading.");
                    if (index == 3)plans.get(0).setName("Loading..");
                    if (index > 4) {
                        plans.get(0).setName("Loading...");
                        index=0;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The adapter refresh is posted to the UI thread because list views must be
                    // updated there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });


        if(utils.internetAvailable(getContext())) {
            loading.start();
            downloadThread.start();
        }else{
            // Offline nothing is fetched, so the animation does not start. set(0) swaps in a
            // fresh header, and the cached plans stored as private are listed under it.
            isLoading =false;
            // Replaces the "Loading..." header in place, so index 0 stays the header.
            plans.set(0,new Plan("Private Plans"));
            String[] allplanIds = db.getAllWhere(db.PLAN_ID, db.ISPUBLIC,db.privateState,db.PLANS);
            for(int i=0;i<allplanIds.length;i++) {
                String name = db.getWhereAnd(db.PLAN_ID,allplanIds[i], db.ISPUBLIC,db.privateState, db.PLAN_NAME, db.PLANS);
                Log.i("dataa", name+"");
                Plan p = new Plan();
                p.setName(name);
                // Each cached entry gets isPublic 1, which the tap handler forwards as "ispublic".
                // The adapter is created after this method returns, so it sees these entries
                // without a refresh.
                p.setIsPublic(1);
                p.setId(Integer.parseInt(allplanIds[i]));
                plans.add(p);
            }
        }

    }
}
