package de.brilerio.Activity.Plans;

import de.brilerio.Activity.New_Workout.ExercisesFragment;

/**
 * A page of SinglePlanFragment's pager: the exercises of one unit of the plan.
 */
public class ViewPagerFragment extends ExercisesFragment {
}
