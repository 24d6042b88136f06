/*
 * Shows one blog post from the text, title and date arguments that BlogsFragment puts into its
 * Bundle, rendering the title as HTML and reformatting the date.
 */
package de.brilerio.Activity.Blog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.brilerio.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SingleBlogFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.blog_single_fragment, container, false);

        TextView text_tv = v.findViewById(R.id.blog_text);
        TextView title_tv = v.findViewById(R.id.blog_title);
        TextView date_tv = v.findViewById(R.id.blog_date);

        Bundle b = getArguments();

        if (b != null) {
            String text = (String) b.get("text");
            String title = (String) b.get("title");
            String date = (String) b.get("date");

            text_tv.setText(text);
            // The raw date is shown first and stays if the parsing below fails.
            date_tv.setText(date);
            title_tv.setText(Html.fromHtml(title));

            Calendar c = Calendar.getInstance();
            // The pattern expects year-month-day, a literal T and hour:minute:second, and the
            // parse uses the device's default time zone.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            try {
                Date d = format.parse(date);
                // After setTime the calendar fields give the day, month and year of the parsed
                // date. They are printed day first, separated by dots and without leading zeros.
                c.setTime(d);

                // Calendar.MONTH is zero-based
                date_tv.setText("Veröffentlicht am " + c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR));
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }


        return v;
    }
}
