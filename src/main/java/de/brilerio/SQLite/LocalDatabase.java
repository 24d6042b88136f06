/*
 * Opens a SQLite database that ships prebuilt in the app's assets under the same file name.
 * createDatabase copies that file into the app's database folder once. Queries on the messages,
 * plans and exercises tables then go through the SQLiteOpenHelper connection. The schema comes
 * entirely from the copied file, because onCreate and onUpgrade do nothing. Methods that return a
 * Cursor leave it on its first row, and the caller must close it.
 */
package de.brilerio.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.brilerio.okhttp.Plan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class LocalDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    public static String DATABASE_NAME = "LocalDatabase.db";

    /**
     * DB_PATH is static and is rewritten by every constructor, so it holds the value from the most
     * recent instance.
     */
    private static String DB_PATH = "";
    /**
     * These are the table and column names used in the queries below.
     */
    public String TES = "tes", EXERCISES = "exercises", PLANS="plans", PLAN_ID="plan_id",PLAN_NAME="plan_name",te="te",DESCRIPTION= "description";
    String MESSAGE = "message", LAUNCH = "launch";




    private final Context context;
    public LocalDatabase(Context context) {
        // The version is fixed at 1, and the asset file's schema is used as it stands.
        super(context, DATABASE_NAME , null, 1);
        this.context=context;
        // The folder where SQLiteOpenHelper keeps DATABASE_NAME. The copy and openDataBase depend
        // on that.
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Creates the database file from the assets if it does not exist
     */

    public void createDatabase(){
        // If a file already exists, nothing is copied, even when it is an empty database created
        // by a query made before this call.
        boolean dbExist=dataBaseExists();
        if(!dbExist)
        {
            //create empty database in the default system path
            this.getReadableDatabase();
            this.close();
            try{
                copyDataBase();
                Log.i("DataBase Created", "");
            }
            catch(IOException e)
            {
                e.printStackTrace();
                // no partial or empty file is left, so the next call copies again
                new File(DB_PATH + DATABASE_NAME).delete();
            }
        }
    }

    /**
     * checks if a database exists
     * @return true if it exists, otherwise false
     */
    private boolean dataBaseExists(){
        File dbFile = new File(DB_PATH + DATABASE_NAME);
        return dbFile.exists();
    }
    /**
     * Copy your database from assets to system folder
     * @throws IOException
     */
    private void copyDataBase() throws IOException{
        InputStream input = context.getAssets().open(DATABASE_NAME);
        //path to the empty database
        String FileName = DB_PATH + DATABASE_NAME;
        OutputStream output = new FileOutputStream(FileName);
        //transfer data to byte
        byte[] buffer = new byte[1024];
        int length;
        while((length = input.read(buffer))>0)
        {
            output.write(buffer, 0, length);
        }
        output.flush();
        output.close();
        input.close();
    }
    /**
     * opens the data base
     * @throws SQLException
     */
    public boolean openDataBase() throws SQLException
    {
        // This opens a second handle, kept in the database field, apart from the helper's
        // connection. CREATE_IF_NECESSARY creates an empty file if it is missing instead of
        // copying the asset.
        database = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }
    /**
     * Close the data base and all resources under
     */
    @Override
    public synchronized void close() {
        // Closes both the direct handle and the helper's connection.
        if(database!=null)
        {
            database.close();
        }
        super.close();
    }
    public String getMessage(int id)
    {
        String message;
        SQLiteDatabase db=this.getReadableDatabase();
        // The id is concatenated into the SQL. If no row matches, moveToFirst fails and getString
        // throws.
        Cursor res = db.rawQuery( "select * from messages where id="+id, null );
        res.moveToFirst();
        message = res.getString(res.getColumnIndex(MESSAGE));
        res.close();
        return message;
    }
    /**
     * Runs the same query as getMessage but reads the launch column.
     */
    public int getLaunch(int id)
    {
        int messageLaunch;
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor res = db.rawQuery( "select * from messages where id="+id, null );
        res.moveToFirst();
        messageLaunch = res.getInt(res.getColumnIndex(LAUNCH));
        res.close();
        return messageLaunch;
    }
    public void updateData(int id, int launch)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LAUNCH,launch);
        // Updating an id with no matching row changes nothing.
        db.update("messages", contentValues, "id = ? ",new String[] { Integer.toString(id) } );
    }

    public int getPlanLength(int planId)
    {
        SQLiteDatabase db=this.getReadableDatabase();

        Cursor res = db.rawQuery( "select * from plans where plan_id="+planId, null );
        // Takes te from the last row returned for the plan; for example, rows with te 1, 2 and 3
        // in that order give 3. This throws if the plan has no rows.
        res.moveToLast();
        int length = res.getInt(res.getColumnIndex(te));
        res.close();
        return length;
    }
    public Cursor getDataFromPlan(int plan, int te)
    {
        SQLiteDatabase db=this.getReadableDatabase();
        // If no row matches, the cursor is empty and reading from it throws.
        Cursor res = db.rawQuery( "select * from plans where plan_id="+plan+" AND te="+te, null );
        res.moveToFirst();
        return res;
    }
    public Cursor getExercise(int exerciseId)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from exercises where exerciseId="+exerciseId, null);
        res.moveToFirst();
        return res;
    }


    public void setPlans(List<Plan> plans)
    {
        // The rows are inserted without clearing the table first, so replacing the plans needs
        // deleteAll(PLANS) before this call.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues;
        for(int i = 0; i<plans.size(); i++)
        {
            contentValues = new ContentValues();
            contentValues.put(PLAN_ID, plans.get(i).getId());
            contentValues.put(PLAN_NAME, plans.get(i).getName());
            contentValues.put(DESCRIPTION, plans.get(i).getDescription());
            db.insert(PLANS, null, contentValues);
        }

    }
    public void deleteAll(String table)
    {
        SQLiteDatabase db  = this.getReadableDatabase();

        // The table name is concatenated into the statement, which removes every row of that
        // table.
        db.execSQL("delete from "+ table);
    }
    public String[] getAllinRow(String item, String table)
    {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("select "+item+" from "+table, null);
        // The array is sized to the row count and filled by cursor position. An empty table gives
        // an empty array, and NULL values stay null.
        String[] allData = new String[res.getCount()];
        res.moveToFirst();
        while(!res.isAfterLast())
        {
            int position = res.getPosition();
            allData[position] = res.getString(res.getColumnIndex(item));
            res.moveToNext();
        }
        res.close();

        return allData;
    }

    /**
     * Opens the file directly, creating it if missing, then closes both handles and reopens
     * through the helper. An SQLException is only printed, and this is returned either way.
     */
    public LocalDatabase open() throws SQLException
    {
        try
        {
            openDataBase();
            close();
            this.getReadableDatabase();
        }
        catch (SQLException mSQLException){
            mSQLException.printStackTrace();
        }
        return this;
    }



}
