package de.brilerio.Activity.Blog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import de.brilerio.R;

/**
 * Inflates the blog layout and, when first created, adds the list of posts to blog_container,
 * where a tapped post replaces it.
 */
public class Blog extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.blog_container, new BlogsFragment()).commit();
        }
    }
}
