/*
 * Builds the Retrofit clients for the server and exposes one static method per Service endpoint.
 * Each method creates a call and enqueues it, so it returns at once and the result arrives later
 * through the given callback. Both Retrofit instances share the same base address and the same
 * logging OkHttpClient. Blog posts go through blogService and every other request through service.
 */
package de.brilerio.RetroFit;

import android.view.View;
import android.widget.ProgressBar;

import de.brilerio.Server;

import de.brilerio.RetroFit.User.User;
import de.brilerio.RetroFit.User.UserResponse;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestUtils {


    /**
     * BASIC logs only the request and response lines, not headers or bodies.
     */
    static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * Static fields are initialised in source order, so the client must come before both Retrofit
     * builders; passing a null client to them would throw.
     */
    static OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).build();
    public static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Server.normal)
            . addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();
    public static final Retrofit blogRetrofit = new Retrofit.Builder()
            .baseUrl(Server.normal)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

    static Service blogService = blogRetrofit.create(Service.class);
    static Service service = retrofit.create(Service.class);

    public static void getBlogPosts(Callback<List<BlogResponse>> callback) {
        Call<List<BlogResponse>> call = blogService.getBlogPosts();
        call.enqueue(callback);
    }
    public static void getCategories(Callback<List<Category>> callback) {
        Call<List<Category>> call = service.getCategories();
        call.enqueue(callback);
    }

    public static void getExercises(Callback<List<Exercise>> callback) {
        Call<List<Exercise>> call = service.getExercises();
        call.enqueue(callback);
    }

    public static void getPlan(Callback<List<Plans>> callback) {
        Call<List<Plans>> call = service.getPlans();
        call.enqueue(callback);
    }

    public static void createUser(Callback<Message> callback, User user, ProgressBar progressBar) {
        Call<Message> call = service.createUser(user);
        call.enqueue(callback);
        // The progress bar is shown here but not hidden, so the callback has to hide it when the
        // response or failure arrives.
        progressBar.setVisibility(View.VISIBLE);
    }
    public static void authenticate(Callback<UserResponse> callback, User user, ProgressBar progressBar) {
        Call<UserResponse> call = service.authenticate(user);
        call.enqueue(callback);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Same request as the overload above, without a progress bar.
     */
    public static void authenticate(Callback<UserResponse> callback, User user) {
        Call<UserResponse> call = service.authenticate(user);
        call.enqueue(callback);
    }

}
