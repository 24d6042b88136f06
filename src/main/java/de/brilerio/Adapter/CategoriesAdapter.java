/*
 * Adapts a list of categories to the platform's one-line list rows, with white text.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.brilerio.okhttp.Category;

import java.util.List;

/**
 * One row per category, showing its name.
 */
public class CategoriesAdapter extends ArrayAdapter<Category> {

    public CategoriesAdapter(Context context, List<Category> categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base adapter inflates or reuses a simple_list_item_1 row, which is a single
        // TextView; the text it sets from the item's toString is then replaced by the category
        // name.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        row.setTextColor(Color.WHITE);
        return row;
    }
}
