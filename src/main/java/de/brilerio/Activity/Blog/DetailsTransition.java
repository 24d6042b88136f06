/*
 * Combined transition that BlogsFragment sets as the shared-element enter and return transition of
 * SingleBlogFragment.
 */
package de.brilerio.Activity.Blog;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared element transition that plays bounds, transform and image
 * changes one after another.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class DetailsTransition extends TransitionSet {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DetailsTransition() {
        setOrdering(ORDERING_SEQUENTIAL);
        // addTransition returns the set itself, so the three calls chain, and with sequential
        // ordering they play in this order.
        addTransition(new ChangeBounds()).
                addTransition(new ChangeTransform()).
                addTransition(new ChangeImageTransform());
    }
}
