/*
 * Shows a cancelable dialog with one exercise's name and description, both read from the local
 * exercise table when the dialog is built, and an OK button that cancels it.
 */
package de.brilerio.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;

public class ExerciseDescription extends Dialog {

    public ExerciseDescription(Context c, int id) {
        super(c);
        setContentView(R.layout.exercise_description_dialog);
        setCancelable(true);
        JimDataBase db = new JimDataBase(c);
        // Two separate lookups keyed by the exercise id converted to a string, one for the name
        // column and one for the description column.
        String name = db.getWhere(db.EXERCISE_ID,String.valueOf(id),db.NAME,db.EXERCISES);
        String description = db.getWhere(db.EXERCISE_ID,String.valueOf(id),db.DESCRIPTION,db.EXERCISES);
        TextView nametv = findViewById(R.id.name);
        nametv.setText(name);
        TextView descriptiontv = findViewById(R.id.description);
        descriptiontv.setText(description);

        Button b = findViewById(R.id.ok);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }
    public void showDialog(){
        show();
    }

}
