package de.brilerio.Activity.Plans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import de.brilerio.R;

/**
 * Hosts AllPlansFragment in plans_content, where the plan screens replace each other. The grid is
 * added when the activity is first created; a restored activity gets it back from its fragment
 * manager.
 */
public class Plans extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plans);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.plans_content, new AllPlansFragment()).commit();
        }
    }
}
