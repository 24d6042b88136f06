/*
 * Robolectric tests of the blog screen and BlogTask, run against the backend. A logged-in user
 * sees a notice dialog and two posts. A tapped post replaces the list with its title, date and
 * text, and back brings the list again. A request with an empty token is refused with status 401.
 */
package de.brilerio.Activity.Blog;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import de.brilerio.AppRun;
import de.brilerio.Listener.BlogCompleteListener;
import de.brilerio.R;
import de.brilerio.okhttp.Blog;
import de.brilerio.okhttp.BlogTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlogTest extends AppRun {

    /**
     * findViewHolderForAdapterPosition gives null until the list is laid out, so callers must
     * measure and lay it out first.
     */
    private static String text(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void blogListsThePostsAndATappedPostReplacesTheList() {
        logIn("anna", "secret");
        de.brilerio.Activity.Blog.Blog host = Robolectric.buildActivity(de.brilerio.Activity.Blog.Blog.class).setup().get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("Please come back later.", shadowOf(notice).getMessage().toString());

        final RecyclerView list = host.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // No layout pass runs on its own here, so the list is sized by hand to a 1080 by 1920
        // screen before its rows are read.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Welcome & first steps", text(list, 0));
        assertEquals("Rest days", text(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Rest days", ((TextView) host.findViewById(R.id.blog_title)).getText().toString());
        // The date is expected to be shown behind a German label in day.month.year order.
        assertEquals("Veröffentlicht am 20.11.2026", ((TextView) host.findViewById(R.id.blog_date)).getText().toString());
        // The text view is expected to show the post's HTML tags as plain characters.
        assertEquals("<p>Muscles grow between the workouts.</p>", ((TextView) host.findViewById(R.id.blog_text)).getText().toString());
        // The post view takes the list's place in the layout, so the list's id is no longer found.
        assertNull(host.findViewById(R.id.recycler_view));

        host.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(host.findViewById(R.id.blog_title));
        final RecyclerView again = host.findViewById(R.id.recycler_view);
        // Back shows a new list, which loads the two posts again.
        waitFor(() -> again.getAdapter().getItemCount() == 2);
    }

    @Test
    public void postsWithoutTokenAreRefused() {
        final List<String> answers = new ArrayList<>();
        new BlogTask("", new BlogCompleteListener() {
            @Override
            public void OnComplete(ArrayList<Blog> b) {
                answers.add("posts " + b.size());
            }

            @Override
            public void OnFailed(String error) {
                answers.add("failed " + error);
            }
        }).execute();
        // Exactly one callback must arrive. BlogTask puts a refused status code into the error
        // text, so the server's 401 shows up as "failed 401".
        waitFor(() -> answers.size() == 1);
        assertEquals("[failed 401]", answers.toString());
    }
}
