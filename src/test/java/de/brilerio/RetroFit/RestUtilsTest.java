/*
 * Tests RestUtils' Retrofit calls against the test backend. await passes a callback into each call
 * and blocks until the callback answers, so each result can be checked in sequence.
 */
package de.brilerio.RetroFit;

import de.brilerio.AppRun;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

public class RestUtilsTest extends AppRun {

    /**
     * Completes the future with the response body on onResponse, and exceptionally on onFailure.
     * get then returns the body or throws ExecutionException, or TimeoutException after 10 s.
     */
    static <T> T await(Consumer<Callback<T>> call) throws Exception {
        final CompletableFuture<T> answer = new CompletableFuture<>();
        call.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                answer.complete(response.body());
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                answer.completeExceptionally(t);
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void retrofitCallsReturnWhatTheBackendHolds() throws Exception {
        List<BlogResponse> posts = await(RestUtils::getBlogPosts);
        // The title keeps the HTML entity "&amp;" as delivered; it is not unescaped.
        assertEquals("Welcome &amp; first steps", posts.get(0).getTitle());
        assertEquals("<p>Pick a plan and log your first sets.</p>", posts.get(0).getRendered());
        assertEquals("2026-11-02T10:30:00", posts.get(0).getDate());

        List<Category> categories = await(RestUtils::getCategories);
        assertEquals("Back", categories.get(2).getName());

        List<Exercise> exercises = await(RestUtils::getExercises);
        assertEquals(6, exercises.size());
        // The id comes back as a String, while the picture id is an int.
        assertEquals("4", exercises.get(3).get_id());
        assertEquals(4, exercises.get(3).getPicId());
        assertEquals("Deadlift", exercises.get(3).getName());
        assertEquals(90, exercises.get(3).getDuration());

        List<Plans> plans = await(RestUtils::getPlan);
        assertEquals(2, plans.size());
        assertEquals(2, plans.get(1).getPidId());
    }
}
