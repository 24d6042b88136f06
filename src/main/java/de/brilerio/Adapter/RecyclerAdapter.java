/*
 * Binds a list of blog posts to two-line platform rows held by DataObjectHolder. onBindViewHolder
 * fills a holder from the post at the position and attaches a click handler that passes that
 * position to the static listener, so all adapters share the listener set last.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.brilerio.RetroFit.BlogResponse;

import java.util.ArrayList;

/**
 * Blog rows: the post's title and date. A tap reports the row's position to the listener set
 * with setClickListener.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.DataObjectHolder> {
    /**
     * Static, so setClickListener affects every instance; it is read when a row is tapped, not
     * when the adapter is built.
     */
    static RecyclerViewClickListener clickListener;
    ArrayList<BlogResponse> posts;

    public RecyclerAdapter(ArrayList<BlogResponse> posts, Context c) {
        this.posts = posts;
    }

    public static void setClickListener(RecyclerViewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // The title arrives as rendered HTML, so Html.fromHtml turns entities and tags into styled
        // text instead of showing them raw.
        holder.title.setText(Html.fromHtml(posts.get(position).getTitle()));
        holder.date.setText(posts.get(position).getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.recyclerViewClickListener(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        public DataObjectHolder(View itemView) {
            super(itemView);
            // text1 and text2 are the two TextViews of simple_list_item_2; they are looked up once
            // per holder and reused on each bind.
            title = itemView.findViewById(android.R.id.text1);
            date = itemView.findViewById(android.R.id.text2);
        }
    }
}
