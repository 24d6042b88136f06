/*
 * Syncs workout data between the local JimDataBase, the bundled LocalDatabase and the server.
 * uploadData sends unsent finished exercises, unsent plans and plans marked for deletion through
 * background tasks, and each task's callback then marks or removes the local row.
 * downloadExercises replaces the local exercise table with the fetched list. UpdateOfflineTE
 * rebuilds the unit tables from LocalDatabase, while UpdateTEInDatabase and updateSpecificTe
 * rebuild them from a UserResponse and match each exercise to a server id by picture id. Server
 * work is asynchronous, so the tables change only after these methods return.
 */
package de.brilerio.SQLite;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import de.brilerio.Listener.OnCompleteResult;
import de.brilerio.Listener.OnExerciseFetched;
import de.brilerio.RetroFit.RestUtils;
import de.brilerio.RetroFit.User.Exercises;
import de.brilerio.RetroFit.User.Units;
import de.brilerio.RetroFit.User.UserResponse;
import de.brilerio.crypto;
import de.brilerio.okhttp.AddPlanTask;
import de.brilerio.okhttp.DeletePlanTask;
import de.brilerio.okhttp.Exercise;
import de.brilerio.okhttp.ExercisesTask;
import de.brilerio.okhttp.Track;
import de.brilerio.okhttp.TrackTask;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatabaseUtils {


    /**
     * Runs three passes, and each pass starts one background task per matching row without waiting
     * for it. A row is changed only in its task's success callback. After a failure the row keeps
     * its state and the next call sends it again. The token is decrypted once and shared by every
     * task.
     */
    public static void uploadData(final JimDataBase db, crypto c, Context context)
    {
        // Collects the finish ids not yet uploaded.
        String[] allFinishedExercises = db.getAllWhere(db.FINISH_ID, db.UPLOADED, JimDataBase.notUploadedState, db.FINISHED_EXERCISES);
        final String token = c.decryption(db.getData("token", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE));
        Log.i("testasd","  asf");
        for(int i = 0; i<allFinishedExercises.length; i++)
        {
            Log.i("testasd","  "+allFinishedExercises[i]);
            // This is final because the anonymous listener below captures it.
            final String finishId = allFinishedExercises[i];
            // Start and end are epoch milliseconds. Long.valueOf throws NumberFormatException on an
            // empty or non-numeric value, which ends this whole method.
            final long start = Long.valueOf(db.getWhere(db.FINISH_ID, finishId, db.START, db.FINISHED_EXERCISES));
            final long end = Long.valueOf(db.getWhere(db.FINISH_ID, finishId, db.END, db.FINISHED_EXERCISES));
            final String exercise_id = db.getWhere(db.FINISH_ID, finishId, db.EXERCISE_ID, db.FINISHED_EXERCISES);
            // Reps, weight and set come from SATZE_TABLE instead of FINISHED_EXERCISES, looked up
            // by the same finish id.
            final int reps = Integer.valueOf(db.getWhere(db.FINISH_ID, finishId, db.REPS, db.SATZE_TABLE));
            final int weight = Integer.valueOf(db.getWhere(db.FINISH_ID, finishId, db.WEIGHT, db.SATZE_TABLE));
            final String set = db.getWhere(db.FINISH_ID, finishId, db.SET, db.SATZE_TABLE);
            Log.i("repsaaa",reps + "+  "+ weight+"  "+set);
            Track track = new Track();
            track.setStart(start);
            track.setEnd(end);
            track.setExerciseId(exercise_id);
            track.setReps(reps);
            track.setWeight(weight);
            OnCompleteResult listener = new OnCompleteResult() {
                @Override
                public void OnRequest(String[] s) {
                    Log.i("upload", "track yes");
                    // setUploaded is called with 1 only after success. A failed upload leaves the
                    // row in notUploadedState, so getAllWhere returns it again next time.
                    db.setUploaded(finishId, 1);
                }

                @Override
                public void OnFailed(String[] s) {
                    Log.i("upload", "track no");
                }
            };
            TrackTask trackTask = new TrackTask(token,track,listener);
            trackTask.execute();

        }


        // Second pass: plans whose UPLOADED column still holds notUploadedState.
        String[] allPlanIds = db.getAllWhere(db.PLAN_ID, db.UPLOADED,JimDataBase.notUploadedState,db.PLANS);

        for(int i = 0; i<allPlanIds.length; i++)
        {
            final String name = db.getWhere(db.PLAN_ID,allPlanIds[i],db.PLAN_NAME, db.PLANS);
            // parseInt throws NumberFormatException on a non-numeric id, which ends the method
            // before the deletion pass runs.
            final int id = Integer.parseInt(db.getWhere(db.PLAN_ID, allPlanIds[i], db.PLAN_ID, db.PLANS));
            Log.i("nameaa", "a "+name + "  "+ id);
            OnCompleteResult listener = new OnCompleteResult() {
                @Override
                public void OnRequest(String[] s) {
                    Log.i("upload", "plan worked");
                    // The server holds the plan now, under its own id, and My Plans lists it from
                    // there; the local copy is dropped so it is not uploaded again.
                    db.deleteWhereAnd(db.PLANS, db.PLAN_ID, String.valueOf(id), db.UPLOADED, JimDataBase.notUploadedState);
                }

                @Override
                public void OnFailed(String[] s) {
                    Log.i("upload", "plan not worked");
                }
            };

            Log.i("success", "t: "+(token != null ? "<hidden>" : "null"));
            AddPlanTask planTask = new AddPlanTask(context,token,listener,id, true);
            planTask.execute();
        }
        // Third pass: plans whose ISPUBLIC column holds "3" are deleted on the server first, and
        // locally only once the server reports success.
        final String[] allPredeleted = db.getAllWhere(db.PLAN_ID, db.ISPUBLIC, "3", db.PLANS);
        for (int i = 0; i < allPredeleted.length; i++) {
            // The loop index is copied because the anonymous class can capture only effectively
            // final locals.
            final int finalI = i;

            OnCompleteResult listener = new OnCompleteResult() {
                @Override
                public void OnRequest(String[] s) {
                    Log.i("upload", "deleted success");
                    // The delete requires both the "3" marker and this id, so a row with the same
                    // id in another state stays.
                    db.deleteWhereAnd(db.PLANS, db.ISPUBLIC, "3", db.PLAN_ID, allPredeleted[finalI]);
                } //DELETE IF UPLOADED
                @Override
                public void OnFailed(String[] s) {
                    Log.i("upload", "deleted failed" + s[0]);
                }
            };
            DeletePlanTask deletePlanTask = new DeletePlanTask(token,Integer.parseInt(allPredeleted[i]),listener);
            deletePlanTask.execute();
        }



    }




    /**
     * Fetches the exercise list in the background and replaces the local table once the list
     * arrives. The clearing happens only inside the callback, so the old rows remain until new
     * data is delivered.
     */
    public static void downloadExercises(final JimDataBase db)
    {

        OnExerciseFetched listener = new OnExerciseFetched() {
            @Override
            public void OnComplete(List<Exercise> data) {
                // The table is cleared before the insert so that it holds exactly the fetched
                // list.
                db.deleteAll(db.EXERCISES);
                db.setExercises(data);
                String[] allNames = db.getAllinRow(db.NAME, db.EXERCISES);
                for(int i = 0; i<allNames.length; i++)
                {
                    Log.i("exercisesall", ""+allNames[i]);
                }
            }
        };
        ExercisesTask exercisesTask = new ExercisesTask(listener);
        exercisesTask.execute();
    }

    /**
     * Rebuilds the unit tables for plan_id from LocalDatabase alone, with no network call. The
     * unit count comes from getPlanLength and is also stored under "planLength". For each te from
     * 1 to that count, table "te"+te gets a fresh header row, and the listed exercises are then
     * written. For example, a length of 2 builds te1 and te2, with headers named TE1 and TE2
     * unless row 1 already held a name.
     */
    public static void UpdateOfflineTE(int plan_id, Context c)
    {
        JimDataBase db = new JimDataBase(c);
        LocalDatabase local = new LocalDatabase(c);
        Log.i("planLength", ""+local.getPlanLength(plan_id));
        int planLength = local.getPlanLength(plan_id);
        db.setData("planLength",""+planLength);

        for(int te = 1; te< planLength+1; te++)
        {
            List<String> exercises;
            String name = null;

            // The cursor is already on its first row. If the plan has no row for this te, the
            // getString call below throws.
            Cursor cursor = local.getDataFromPlan(plan_id, te);

            String tableName = "te"+te;
            // The name in row 1 is read before the table is cleared, so it survives the rebuild.
            if(db.exists(1, tableName))
            {
                Log.i("dba", "exists");
                name = db.getData(1, db.NAME, tableName);
                db.deleteAll(tableName);
            }
            if(name != null)
            {
                db.putData(name, 0, 0, 0,"", tableName);
            }
            else{
                db.putData(tableName.toUpperCase(), 0, 0, 0,"", tableName);

            }

            String e = cursor.getString(cursor.getColumnIndex("exercises"));
            // The cursor is closed here, after its only read, because nothing else closes it.
            cursor.close();
            // The exercises column is a comma-separated list of exercise ids; for example, "4,7,9"
            // gives three entries.
            exercises = Arrays.asList(e.split(","));
            // eCursor starts as null and is overwritten inside putOfflineExercises.
            Cursor eCursor=null;
            // Only te values 1 to 5 are mapped to TE1 to TE5. For a larger te, the header is
            // written above but no exercises are added.
            if(te==1)
            {


                putOfflineExercises(db, local, eCursor, exercises, te, db.TE1);
            }
            if(te==2)
            {
                putOfflineExercises(db, local, eCursor, exercises, te,db.TE2);
            }
            if(te==3)
            {
                putOfflineExercises(db, local, eCursor, exercises, te,db.TE3);
            }
            if(te==4)
            {
                putOfflineExercises(db, local, eCursor, exercises, te,db.TE4);
            }
            if(te==5)
            {
                putOfflineExercises(db, local, eCursor, exercises, te,db.TE5);
            }
        }


    }

    /**
     * Appends one row per exercise id to tableName, copying each exercise's data from
     * LocalDatabase, and then rewrites row 1.
     */
    public static void putOfflineExercises(JimDataBase db, LocalDatabase local, Cursor eCursor, List<String> exercises, int te, String tableName)
    {
        for(int i = 0; i< exercises.size(); i++)
        {
            // An id containing a space, such as " 7" from "4, 7", makes parseInt throw.
            eCursor = local.getExercise(Integer.parseInt(exercises.get(i)));
            // The name is read here only for the log line.
            String name = eCursor.getString(eCursor.getColumnIndex("name"));
            Log.i("exercises",name+ " "+te);
            updateSpecificOffline(db, eCursor, tableName);
            // Each exercise cursor is closed right after its row has been copied.
            eCursor.close();

        }
        // Row 1 is rewritten after the exercise rows and keeps the name it currently holds.
        db.updateData(1, db.getData(1, db.NAME, tableName),0,0,3,"", tableName);
    }



    /**
     * Copies one exercise row into tableName in this order: name, duration, pic_id, count and
     * exerciseId. The cursor must already be positioned on a row.
     */
    public static void updateSpecificOffline(JimDataBase db,Cursor cursor, String tableName)
    {
        db.putData(cursor.getString(cursor.getColumnIndex("name")),cursor.getInt(cursor.getColumnIndex("duration")),cursor.getInt(cursor.getColumnIndex("pic_id")),cursor.getInt(cursor.getColumnIndex("count")),
                cursor.getString(cursor.getColumnIndex("exerciseId")),tableName);
    }




    /**
     * Rebuilds the unit tables from the plan inside a UserResponse.
     */
    public static void UpdateTEInDatabase(Response<UserResponse> response, final JimDataBase db)
    {
        // If the body, user, plan or units are missing, the resulting exception is caught before
        // any table is touched.
        try {
        final List<Units> units = response.body().getUser().getPlan().getUnits();

        for(int i = 0; i<units.size(); i++)
        {
            // Units 0, 1 and 2 go to TE1, TE2 and TE3. With four units, the fourth is ignored.
            if(i==0) {
                updateSpecificTe(i, units, db, db.TE1);
            }
                if(i==1){
                    updateSpecificTe(i, units, db, db.TE2);
                }
                    if(i==2){
                        updateSpecificTe(i, units, db, db.TE3);
                    }
            }
        }catch (Exception e){}

        }

    /**
     * The header row's count is the number of units. The offline path (putOfflineExercises) sets
     * it to 3 instead.
     */
    public static void updateSpecificTe(final int i, final List<Units> units, final JimDataBase db, String tableName)
    {
        String name = null;
        // The header is reset before the request starts, so until the response arrives the table
        // holds only this row.
        if(db.exists(1, tableName))
        {
            Log.i("dba", "exists");
            name = db.getData(1, db.NAME, tableName);
            db.deleteAll(tableName);
        }
        if(name != null)
        {
            db.putData(name, 0, 0, units.size(),"", tableName);
        }
        else{
            db.putData(tableName.toUpperCase(), 0, 0, units.size(),"", tableName);

        }

     // Every call downloads the full exercise list, so UpdateTEInDatabase starts up to three
     // identical requests whose responses may arrive in any order.
     RestUtils.getExercises(new Callback<List<de.brilerio.RetroFit.Exercise>>() {
        @Override
        public void onResponse(Call<List<de.brilerio.RetroFit.Exercise>> call, Response<List<de.brilerio.RetroFit.Exercise>> response) {
                final List<de.brilerio.RetroFit.Exercise> data = response.body();
            // An error status has no body: the table keeps just its header row.
            if (data == null) return;
            // This loop only logs the server ids.
            for(int index = 0; index<data.size(); index++)
            {
                Log.i("ida",data.get(index).get_id()+"");
            }



            for(int e = 0; e<units.get(i).getExercises().size(); e++)
            {
                String id = "";

                // Looks for the server exercise with the same picture id. If several match, the
                // last one wins; if none matches, id stays empty.
                for(int in = 0; in<data.size(); in++)
                {
                    if(units.get(i).getExercises().get(e).getExercise().getPicId() == data.get(in).getPicId())
                    {
                        Log.i("ida", "same pic id:"+units.get(i).getExercises().get(e).getExercise().getPicId()+"  "+data.get(in).getPicId());
                        id = data.get(in).get_id();
                    }
                }
                // Name, duration, picture id and count come from the unit's exercise, and the id
                // comes from the match above.
                db.putData(units.get(i).getExercises().get(e).getExercise().getName(),units.get(i).getExercises().get(e).getExercise().getDuration(),units.get(i).getExercises().get(e).getExercise().getPicId(),units.get(i).getExercises().get(e).getCount(),
                        id,tableName);
            }
            // Table rows are numbered from 1, hence index+1.
            for(int index = 0; index<db.getRows(tableName); index++)
            {
                Log.i("dba",db.getData(index+1,db.NAME, tableName)+"  id: "+db.getData(index+1,db.EXERCISE_ID, tableName));
            }

        }
        @Override
        public void onFailure(Call<List<de.brilerio.RetroFit.Exercise>> call, Throwable t) {

        }
    });

    }

}
