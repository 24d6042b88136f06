package de.brilerio.Activity.Blog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import de.brilerio.R;

/**
 * Only inflates the blog layout and has no logic of its own.
 */
public class Blog extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog);
    }
}
