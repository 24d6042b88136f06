/*
 * Shows a unit's exercises together with the sets finished for them. The unit's database row holds
 * a comma-separated list of finish ids, one per exercise position, with the text "null" where none
 * is recorded. A finish marks its row with a check and lists its sets until the UTC midnight that
 * follows its end time. After that it is cleared from the list, the list is written back, and the
 * row gets its normal picture.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brilerio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ExercisesSatzeAdapter extends ExercisesAdapter{

    public ExercisesSatzeAdapter(Context context, ArrayList<String> names, ArrayList<Integer> picIdlist,String teId){
        super(context,names,picIdlist,teId);
    }
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent builds the row and sets image and bar, but with a unit id it loads no
        // picture.
        View v  = super.getView(position,convertView,parent);
        String finishIds=db.getWhere(db.TEID, teid, db.FINISH_ID, db.TES);
        List<String> finishId = Arrays.asList(finishIds.split(","));
        Log.i("childssss",""+finishId.get(position)+"  "+ position);
        // Position indexes the finish id list, so the list needs at least as many entries as there
        // are rows.
        if(!finishId.get(position).equalsIgnoreCase("null")) {
            long end = Long.parseLong(db.getWhere(db.FINISH_ID, finishId.get(position), db.END, db.FINISHED_EXERCISES));
            Log.i("time", "end " + end);
            // Rounds the end time down to UTC midnight and adds 24 hours, so an end at 15:30 UTC
            // yields 00:00 UTC of the following day, the moment the check mark expires.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(end);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.add(Calendar.HOUR, 24);
            Log.i("time", "" + System.currentTimeMillis());
            Log.i("time", "" + c.getTimeInMillis());
            Log.i("time", c.get(Calendar.HOUR_OF_DAY) + "");
            if (System.currentTimeMillis() <= c.getTimeInMillis()) {
                bar.setVisibility(View.INVISIBLE);
                image.setImageDrawable(this.c.getResources().getDrawable(R.drawable.check));
                LinearLayout linearLayout = v.findViewById(R.id.satze_layout);
                String[] repsInFinishExercise = db.getAllWhere(db.REPS, db.FINISH_ID, finishId.get(position), db.SATZE_TABLE);
                String[] weightInFinishExercise = db.getAllWhere(db.WEIGHT, db.FINISH_ID, finishId.get(position), db.SATZE_TABLE);
                String[] setInFinishExercise = db.getAllWhere(db.SET, db.FINISH_ID, finishId.get(position), db.SATZE_TABLE);
                // The three column queries are read by one index, so each row of the sets table
                // adds one line such as "Satz 2: 10 wdh. 40 kg".
                for (int i = 0; i < repsInFinishExercise.length; i++) {

                    Log.i("childsssso", repsInFinishExercise[i] + "  " + weightInFinishExercise[i] + "  " + setInFinishExercise[i]);
                    TextView setLine = new TextView(getContext());
                    setLine.setText("Satz " + setInFinishExercise[i] + ": " + repsInFinishExercise[i] + " wdh. " + weightInFinishExercise[i] + " kg");
                    setLine.setTextColor(getContext().getResources().getColor(R.color.dark_grey));
                    setLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    linearLayout.addView(setLine);
                }
            } else {
                bar.setVisibility(View.INVISIBLE);
                loadPicture(position);
                // Arrays.asList allows set, so the expired entry is replaced in place; with ids
                // "4,7,9" and position 1 expired, "4,null,9" is stored back.
                finishId.set(position,"null");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < finishId.size(); i++) {
                    sb.append(finishId.get(i) + ",");
                }
                db.setFinishIdinTES(sb.substring(0, sb.length() - 1), teid);
            }
        }else{
            bar.setVisibility(View.INVISIBLE);
            loadPicture(position);
        }
        return v;
    }
}
