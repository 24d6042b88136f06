/*
 * Shows blog posts in a RecyclerView and opens a tapped post in SingleBlogFragment. A stored token
 * is read from the database, decrypted and passed to a BlogTask, whose callback appends the posts
 * to the list the RecyclerAdapter was built on and notifies the adapter. A click listener
 * registered on RecyclerAdapter copies the tapped post's text, date and title into a Bundle. It
 * then replaces blog_container with the detail fragment, using shared-element and fade
 * transitions.
 */
package de.brilerio.Activity.Blog;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.brilerio.Adapter.RecyclerAdapter;
import de.brilerio.Adapter.RecyclerViewClickListener;
import de.brilerio.Dialog.NoInternetError;
import de.brilerio.Listener.BlogCompleteListener;
import de.brilerio.R;
import de.brilerio.RetroFit.BlogResponse;
import de.brilerio.SQLite.JimDataBase;
import de.brilerio.crypto;
import de.brilerio.okhttp.BlogTask;

import java.util.ArrayList;
import java.util.List;

public class BlogsFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerAdapter adapter;
    LinearLayoutManager manager;

    List<BlogResponse> data;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.blogs_fragment, container, false);

        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        JimDataBase db = new JimDataBase(getContext());
        crypto c = new crypto();

        manager = new LinearLayoutManager(v.getContext());

        manager.setReverseLayout(false);
        manager.setStackFromEnd(false);

        recyclerView.setLayoutManager(manager);

        // The adapter holds this same list, so posts added later in the callback appear after
        // notifyDataSetChanged without a new adapter.
        final ArrayList<BlogResponse> array = new ArrayList<>();

        adapter = new RecyclerAdapter(array, v.getContext());

        NoInternetError dialog = new NoInternetError(getContext(), "No Blogs available", "Please come back later.");
        dialog.showError();


        // The token is stored encrypted under the key token in BASE_TABLE and is decrypted with
        // crypto before the request.
        new BlogTask(c.decryption(db.getData("token", JimDataBase.DATAVALUE, JimDataBase.BASE_TABLE)),new BlogCompleteListener() {
            @Override
            public void OnComplete(ArrayList<de.brilerio.okhttp.Blog> blogs) {
                Log.i("blog", "is working");
                array.addAll(blogs);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String status) {

            }

        }).execute();

        // The listener is registered through a static method of RecyclerAdapter rather than on
        // this adapter instance.
        RecyclerAdapter.setClickListener(new RecyclerViewClickListener() {
            @Override
            public void recyclerViewClickListener(View v, int position) {
                SingleBlogFragment newFragment = new SingleBlogFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // The position indexes array, the same list the adapter shows, so it matches the
                // tapped row.
                BlogResponse blog = array.get(position);
                Bundle b = new Bundle();

                // These keys must match the ones SingleBlogFragment reads from its arguments.
                b.putString("text", blog.getRendered());
                b.putString("date", blog.getDate());
                b.putString("title", blog.getTitle());

                newFragment.setArguments(b);

                // Setting the transitions may throw; any exception is only logged, and the
                // replacement below still runs.
                try {

                    newFragment.setSharedElementEnterTransition(new DetailsTransition());
                    newFragment.setEnterTransition(new Fade());
                    setExitTransition(new Fade());
                    newFragment.setSharedElementReturnTransition(new DetailsTransition());

                } catch (Exception e) {
                    Log.i("", e + "");
                }

                // Replace whatever is in the blog container with this fragment,
                // and add the transaction to the back stack
                transaction.replace(R.id.blog_container, newFragment);
                transaction.addToBackStack(null);

                // Commit the transaction
                transaction.commit();
            }
        });

        recyclerView.setAdapter(adapter);

        return v;
    }

    private ArrayList<BlogResponse> getDataSet() {
        ArrayList<BlogResponse> array = new ArrayList<>();

        return array;
    }
}
