/*
 * Offers a one-entry action list for a plan. Choosing it deletes the plan either on the server
 * through a background task or, without a connection, through the local database, and then
 * notifies the caller. The access token is read from the local table and decrypted once, when the
 * dialog is built. Callers open it through showDialog, which stores the plan id and the delete
 * callback that the click handler later uses.
 */
package de.brilerio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.brilerio.Adapter.PlansDialogAdapter;
import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.Listener.OnDeleteListener;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.Utils;
import de.brilerio.crypto;
import de.brilerio.okhttp.DeletePlanTask;

import java.util.ArrayList;

public class PlanDialog extends Dialog {
    ArrayList<String> list;
    ListView listView;
    crypto c;
    int planId;
    OnDeleteListener deleteListener;
    public PlanDialog(Context context) {
        super(context);
        setContentView(R.layout.plan_dialog);
        setCancelable(true);
        c = new crypto();
        final JimDataBase db = new JimDataBase(context);
        list = new ArrayList<>();
        // This is the only entry, so the click switch handles position 0 alone.
        list.add("DELETE");
        // Result callback for the server request; it only logs success or the first failure
        // string.
        final OnCompleteResult listener = new OnCompleteResult() {
            @Override
            public void OnRequest(String[] result) {
                Log.i("request123","success");
            }

            @Override
            public void OnFailed(String[] result) {
                Log.i("request123","failed" + result[0]);
            }
        };
        final String token = c.decryption(db.getData("token",db.DATAVALUE,db.BASE_TABLE));
       listView = findViewById(R.id.listview_plans);
        PlansDialogAdapter adapter = new PlansDialogAdapter(context,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i){
                    case 0:
                        Log.i("planId",""+planId);
                        // offline deletions are queued in the local database
                        if(Utils.internetAvailable(getContext())){
                            new DeletePlanTask(token, planId, listener).execute();
                        }else{
                            db.prepareDeletePlan(planId);
                        }
                        // Runs on both paths and does not wait for the server result, so the
                        // caller can update its view right away.
                        deleteListener.OnDelete();
                        break;
                }
                cancel();
            }
        });


    }
    public void showDialog(int planId, OnDeleteListener listener){
        show();
        this.planId = planId;
        deleteListener = listener;
    }
}
