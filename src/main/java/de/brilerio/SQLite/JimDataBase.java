/*
 * Wraps one SQLite file through SQLiteOpenHelper: onCreate builds every table and seeds the
 * settings, and the public methods read or write single values or rows. Reads go through first,
 * which returns one value or null, and all, which returns a column as an array. Plans, TES rows
 * and finished exercises are linked by comma-separated id lists: a plan's teid lists its TES rows
 * in unit order, and each TES row lists exercise ids, counts and finish ids position by position,
 * so the i-th entries of the three lists belong together. setPlans is the only method that uses a
 * transaction.
 */
package de.brilerio.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.brilerio.Satz;
import de.brilerio.okhttp.Exercise;
import de.brilerio.okhttp.Plan;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database: settings (key/value), plans with their training units, the exercise
 * catalogue, finished exercises with their sets, and the tables te1 to te5 of the user's units.
 * Values always go in as parameters; table and column names are the constants below.
 */
public class JimDataBase extends SQLiteOpenHelper {

    public static final String BASE_TABLE = "base", DATAVALUE = "value", KEY = "data_key";
    /**
     * publicState and privateState are values of ispublic, while uploadedState and
     * notUploadedState are values of uploaded; they share the strings 0 and 1, so the column
     * decides the meaning.
     */
    public static final String publicState = "0", privateState = "1", uploadedState = "1", notUploadedState = "0";

    public static final String PLANS = "plans", PLAN_ID = "plan_id", PLAN_NAME = "plan_name",
            DESCRIPTION = "description", ISPUBLIC = "ispublic", UPLOADED = "uploaded", TEID = "teid";
    public static final String TES = "tes", EXERCISES = "exercises", COUNT = "count", FINISH_ID = "finish_id";
    public static final String EXERCISE_ID = "exercise_id", NAME = "name", CATEGORY_ID = "category_id";
    public static final String FINISHED_EXERCISES = "finished_exercises", START = "start_time", END = "end_time";
    public static final String SATZE_TABLE = "satze", SET = "satz", REPS = "reps", WEIGHT = "weight";
    public static final String TE1 = "te1", TE2 = "te2", TE3 = "te3", TE4 = "te4", TE5 = "te5";

    public JimDataBase(Context context) {
        // Version 1: onCreate runs only when the file does not exist yet, and onUpgrade is called
        // only when the version given here rises.
        super(context, "JimDataBase.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + BASE_TABLE + " (" + KEY + " text primary key, " + DATAVALUE + " text)");
        // No key: a plan is identified by plan_id together with ispublic, so the same id can exist
        // once public and once private; teid holds its TES ids joined by commas in unit order.
        db.execSQL("create table " + PLANS + " (" + PLAN_ID + " integer, " + PLAN_NAME + " text, " + DESCRIPTION
                + " text, " + ISPUBLIC + " integer, " + UPLOADED + " integer, " + TEID + " text)");
        // teid is an integer primary key, so it is the row id that insert returns; the three text
        // columns are comma lists of equal length, one entry per exercise.
        db.execSQL("create table " + TES + " (" + TEID + " integer primary key, " + EXERCISES + " text, " + COUNT + " text, " + FINISH_ID + " text)");
        db.execSQL("create table " + EXERCISES + " (" + EXERCISE_ID + " integer, " + NAME + " text, "
                + DESCRIPTION + " text, " + CATEGORY_ID + " integer)");
        // finish_id is the row id as well, which putFinishedExercise returns as the new id.
        db.execSQL("create table " + FINISHED_EXERCISES + " (" + FINISH_ID + " integer primary key, " + EXERCISE_ID
                + " text, " + START + " integer, " + END + " integer, " + UPLOADED + " integer)");
        // One row per set; sets link to their exercise through finish_id, with set numbers
        // starting at 1.
        db.execSQL("create table " + SATZE_TABLE + " (" + FINISH_ID + " integer, " + SET + " integer, " + REPS
                + " integer, " + WEIGHT + " integer)");
        for (String te : new String[]{TE1, TE2, TE3, TE4, TE5}) {
            // id is the row number: after deleteAll the next row is 1 again.
            db.execSQL("create table " + te + " (id integer primary key, " + NAME + " text, duration integer, "
                    + "pic_id integer, count integer, " + EXERCISE_ID + " text)");
        }
        // Seeds these settings so getData finds a value for each of these keys on first start
        // instead of null.
        String[][] defaults = {{"theme", "light"}, {"main_plan", "-1"}, {"is_public", publicState}, {"plans_downloaded", "0"}};
        for (String[] d : defaults) {
            db.insert(BASE_TABLE, null, setting(d[0], d[1]));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues setting(String key, String value) {
        ContentValues v = new ContentValues();
        v.put(KEY, key);
        v.put(DATAVALUE, value);
        return v;
    }

    /**
     * Returns the first column of the first row as a string, or null when no row matches;
     * try-with-resources closes the cursor on every path.
     */
    private String first(String sql, String... args) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Collects the first column of every row, indexed by cursor position; an empty result gives an
     * empty array, never null.
     */
    private String[] all(String sql, String... args) {
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            String[] values = new String[c.getCount()];
            while (c.moveToNext()) {
                values[c.getPosition()] = c.getString(0);
            }
            return values;
        }
    }

    /**
     * A setting of the base table, null when it was never set.
     */
    public String getData(String key, String column, String table) {
        return first("select " + column + " from " + table + " where " + KEY + " = ?", key);
    }

    /**
     * A column of row number row of a te table.
     */
    public String getData(int row, String column, String table) {
        return first("select " + column + " from " + table + " where id = ?", String.valueOf(row));
    }

    public void setData(String key, String value) {
        // With the key as primary key, CONFLICT_REPLACE makes this an upsert: a new key is added
        // and an existing key has its value overwritten.
        getWritableDatabase().insertWithOnConflict(BASE_TABLE, null, setting(key, value), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getWhere(String whereColumn, String value, String column, String table) {
        return first("select " + column + " from " + table + " where " + whereColumn + " = ?", value);
    }

    public String getWhereAnd(String column1, String value1, String column2, String value2, String column, String table) {
        return first("select " + column + " from " + table + " where " + column1 + " = ? and " + column2 + " = ?", value1, value2);
    }

    public String[] getAllWhere(String column, String whereColumn, String value, String table) {
        return all("select " + column + " from " + table + " where " + whereColumn + " = ?", value);
    }

    public String[] getAllinRow(String column, String table) {
        return all("select " + column + " from " + table);
    }

    public boolean exists(int row, String table) {
        // A row exists when its id can be read back, since first returns null only when no row
        // matched.
        return getData(row, "id", table) != null;
    }

    public int getRows(String table) {
        // Counts rows by reading every id, so the result equals the table's row count.
        return getAllinRow("id", table).length;
    }

    public void deleteAll(String table) {
        // Deleting with null clauses removes every row but keeps the table.
        getWritableDatabase().delete(table, null, null);
    }

    public void deleteWhereAnd(String table, String column1, String value1, String column2, String value2) {
        getWritableDatabase().delete(table, column1 + " = ? and " + column2 + " = ?", new String[]{value1, value2});
    }

    private static ContentValues teRow(String name, int duration, int picId, int count, String exerciseId) {
        ContentValues v = new ContentValues();
        v.put(NAME, name);
        v.put("duration", duration);
        v.put("pic_id", picId);
        v.put("count", count);
        v.put(EXERCISE_ID, exerciseId);
        return v;
    }

    /**
     * Appends a row to a te table.
     */
    public void putData(String name, int duration, int picId, int count, String exerciseId, String table) {
        // The id column is left out, so SQLite assigns the next row id.
        getWritableDatabase().insert(table, null, teRow(name, duration, picId, count, exerciseId));
    }

    public void updateData(int row, String name, int duration, int picId, int count, String exerciseId, String table) {
        // Overwrites all five columns of the row with that id; nothing changes when no row has it.
        getWritableDatabase().update(table, teRow(name, duration, picId, count, exerciseId), "id = ?", new String[]{String.valueOf(row)});
    }

    /**
     * Stores plans, each under its id and isPublic state, replacing what was stored under the
     * same pair. Each unit is one TES row: its exercise ids, their counts and, per exercise, a
     * finish id ("null" for none). A unit whose exercises did not change keeps its row, so its
     * finish ids stay.
     * With replacePublic, public plans not in the list are dropped as well.
     */
    public void setPlans(List<Plan> plans, boolean replacePublic) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Each plan's old teid list is read first, while its row still exists, because both
            // deletes below can remove that row.
            List<String> oldUnits = new ArrayList<>();
            for (Plan p : plans) {
                oldUnits.add(getWhereAnd(PLAN_ID, String.valueOf(p.getId()), ISPUBLIC, String.valueOf(p.getIsPublic()), TEID, PLANS));
            }
            if (replacePublic) {
                db.delete(PLANS, ISPUBLIC + " = ?", new String[]{publicState});
            }
            for (int i = 0; i < plans.size(); i++) {
                Plan p = plans.get(i);
                // A plan not stored before has no old units, so every one of its units gets a new
                // TES row.
                String[] old = oldUnits.get(i) == null ? new String[0] : oldUnits.get(i).split(",");
                db.delete(PLANS, PLAN_ID + " = ? and " + ISPUBLIC + " = ?", new String[]{String.valueOf(p.getId()), String.valueOf(p.getIsPublic())});
                List<String> teIds = new ArrayList<>();
                for (int u = 0; u < p.units.size(); u++) {
                    List<String> ids = new ArrayList<>();
                    List<String> counts = new ArrayList<>();
                    List<String> finished = new ArrayList<>();
                    for (Plan.Exercises e : p.units.get(u).getExercises()) {
                        ids.add(String.valueOf(e.getExerciseId()));
                        counts.add(String.valueOf(e.getCount()));
                        finished.add("null");
                    }
                    String exercises = String.join(",", ids);
                    ContentValues te = new ContentValues();
                    te.put(EXERCISES, exercises);
                    te.put(COUNT, String.join(",", counts));
                    // A unit reuses the old TES row at the same position only when its exercise
                    // list is identical; for example, old teid 4,5 with unit 0 unchanged and unit
                    // 1 changed keeps row 4 and its finish ids, inserts a new row such as 9 with
                    // null,null, and stores teid 4,9.
                    if (u < old.length && exercises.equals(getWhere(TEID, old[u], EXERCISES, TES))) {
                        // te carries no finish_id here, so the update leaves the stored finish ids
                        // in place and only refreshes the counts.
                        db.update(TES, te, TEID + " = ?", new String[]{old[u]});
                        teIds.add(old[u]);
                    } else {
                        te.put(FINISH_ID, String.join(",", finished));
                        // insert returns the row id, which is the new teid because teid is the
                        // integer primary key.
                        teIds.add(String.valueOf(db.insert(TES, null, te)));
                    }
                }
                ContentValues v = new ContentValues();
                v.put(PLAN_ID, p.getId());
                v.put(PLAN_NAME, p.getName());
                v.put(DESCRIPTION, p.getDescription());
                v.put(ISPUBLIC, p.getIsPublic());
                v.put(UPLOADED, p.getUploaded());
                v.put(TEID, String.join(",", teIds));
                db.insert(PLANS, null, v);
            }
            // Marks success so endTransaction commits; an exception skips this line, and
            // everything since beginTransaction is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Appends each exercise without looking for existing ids and outside a transaction; the table
     * has no key, so an id added twice gives two rows.
     */
    public void setExercises(List<Exercise> exercises) {
        SQLiteDatabase db = getWritableDatabase();
        for (Exercise e : exercises) {
            ContentValues v = new ContentValues();
            v.put(EXERCISE_ID, e.getId());
            v.put(NAME, e.getName());
            v.put(DESCRIPTION, e.getDescription());
            v.put(CATEGORY_ID, e.getCategoryId());
            db.insert(EXERCISES, null, v);
        }
    }

    /**
     * Stores a finished exercise, not uploaded, with one row per set, and returns its new finish
     * id.
     */
    public String putFinishedExercise(String exerciseId, long start, long end, List<Satz> satze) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put(EXERCISE_ID, exerciseId);
        v.put(START, start);
        v.put(END, end);
        v.put(UPLOADED, notUploadedState);
        // The returned row id is the finish id, which links each set below to this exercise.
        long finishId = db.insert(FINISHED_EXERCISES, null, v);
        for (int i = 0; i < satze.size(); i++) {
            ContentValues s = new ContentValues();
            s.put(FINISH_ID, finishId);
            // Sets are numbered from 1 in list order.
            s.put(SET, i + 1);
            s.put(REPS, satze.get(i).getWhd());
            s.put(WEIGHT, satze.get(i).getKg());
            db.insert(SATZE_TABLE, null, s);
        }
        return String.valueOf(finishId);
    }

    public void setUploaded(String finishId, int state) {
        ContentValues v = new ContentValues();
        v.put(UPLOADED, state);
        // Updates the uploaded column of that finished exercise; an unknown id changes nothing.
        getWritableDatabase().update(FINISHED_EXERCISES, v, FINISH_ID + " = ?", new String[]{finishId});
    }

    /**
     * Replaces the comma-separated finish ids of unit teid.
     */
    public void setFinishIdinTES(String ids, String teid) {
        ContentValues v = new ContentValues();
        v.put(FINISH_ID, ids);
        // The caller passes the whole list, for example null,7 for a two-exercise unit whose
        // second exercise was finished as id 7.
        getWritableDatabase().update(TES, v, TEID + " = ?", new String[]{teid});
    }

    /**
     * Marks the user's (private or shared) plan as queued for deletion ("3"), to be deleted on the
     * server by the next DatabaseUtils.uploadData.
     */
    public void prepareDeletePlan(int planId) {
        ContentValues v = new ContentValues();
        v.put(ISPUBLIC, "3");
        // Rows with the public state are excluded, so a public plan with the same plan_id keeps
        // its state.
        getWritableDatabase().update(PLANS, v, PLAN_ID + " = ? and " + ISPUBLIC + " != ?", new String[]{String.valueOf(planId), publicState});
    }
}
