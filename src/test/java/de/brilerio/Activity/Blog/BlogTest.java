package de.brilerio.Activity.Blog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import de.brilerio.AppRun;
import de.brilerio.Listener.BlogCompleteListener;
import de.brilerio.R;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.crypto;
import de.brilerio.okhttp.Blog;
import de.brilerio.okhttp.BlogTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlogTest extends AppRun {

    @Test
    public void blogShowsTheNoticeAndPostsAreFetchedWithTheToken() {
        Robolectric.buildActivity(de.brilerio.Activity.Blog.Blog.class).setup();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("Please come back later.", shadowOf(notice).getMessage().toString());

        logIn("anna", "secret");
        final List<String> answers = new ArrayList<>();
        String token = new crypto().decryption(new JimDataBase(context).getData("token", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE));
        BlogCompleteListener listener = new BlogCompleteListener() {
            @Override
            public void OnComplete(ArrayList<Blog> b) {
                answers.add("posts " + b.size());
            }

            @Override
            public void OnFailed(String error) {
                answers.add("failed " + error);
            }
        };
        new BlogTask(token, listener).execute();
        new BlogTask("", listener).execute();
        waitFor(() -> answers.size() == 2);
        assertEquals("[posts 2, failed 401]", answers.toString());
    }

    @Test
    public void singlePostShowsItsArguments() {
        de.brilerio.Activity.Blog.Blog host = Robolectric.buildActivity(de.brilerio.Activity.Blog.Blog.class).setup().get();
        SingleBlogFragment post = new SingleBlogFragment();
        Bundle b = new Bundle();
        b.putString("text", "Rest well.");
        b.putString("title", "Welcome &amp; first steps");
        b.putString("date", "2026-11-02T10:30:00");
        post.setArguments(b);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.blog_container, post).commitNow();

        assertEquals("Welcome & first steps", ((TextView) host.findViewById(R.id.blog_title)).getText().toString());
        assertEquals("Veröffentlicht am 2.11.2026", ((TextView) host.findViewById(R.id.blog_date)).getText().toString());
        assertEquals("Rest well.", ((TextView) host.findViewById(R.id.blog_text)).getText().toString());
    }
}
