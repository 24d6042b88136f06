/*
 * Declares the Retrofit endpoints that RestUtils calls. There are GET requests for blog posts,
 * categories, exercises and plans, and POST requests that send a User body for registration and
 * authentication. Every path starts with "/", so Retrofit resolves it from the host root of the
 * base address.
 */
package de.brilerio.RetroFit;

import de.brilerio.RetroFit.User.User;
import de.brilerio.RetroFit.User.UserResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface Service {

    /**
     * This is the WordPress REST posts endpoint.
     */
    @GET("/wordpress/wp-json/wp/v2/posts/")
    Call<List<BlogResponse>> getBlogPosts();

    @GET("/api/category")
    Call<List<Category>> getCategories();

    @GET("/api/exercises")
    Call<List<Exercise>> getExercises();

    @GET("/api/plans")
    Call<List<Plans>> getPlans();

    //USER ACTIONS
    @POST("/api/register")
    Call<Message> createUser(@Body User user);

    @POST("/api/authenticate")
    Call<UserResponse> authenticate(@Body User user);


}
