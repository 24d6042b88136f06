/*
 * Pages through the training units of one plan, one ViewPagerFragment per unit. The number of
 * pages comes from the comma-separated unit id list stored for the plan id and public flag. Each
 * fragment gets its 1-based tab position, the plan id and the flag.
 */
package de.brilerio.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.brilerio.Activity.Plans.ViewPagerFragment;
import de.brilerio.SQLite.JimDataBase;

import java.util.Arrays;
import java.util.List;

public class PlansViewPagerAdapter extends FragmentStatePagerAdapter {
    LayoutInflater inflater;
    int count = 0;
    int ispublic;
    JimDataBase db;
    int planId;

    public PlansViewPagerAdapter(Context c , FragmentManager fm , int planId ,  int ispublic) {
        super(fm);
        this.ispublic = ispublic;
        this.planId=planId;
        db = new JimDataBase(c);
        String teIds = db.getWhereAnd(db.PLAN_ID,String.valueOf(planId),db.ISPUBLIC,String.valueOf(ispublic) ,db.TEID , db.PLANS);
        Log.i("main_plan",""+planId);
        List<String> teId = Arrays.asList(teIds.split(","));
        // An empty stored string still splits into one entry, which gives one page.
        count=teId.size();
    }

    /**
     * Leaves count at 0, so the pager shows no pages.
     */
    public PlansViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Log.i("updated", "test1");
        ViewPagerFragment fragment = new ViewPagerFragment();
        Bundle b = new Bundle();
        b.putInt("tab_position", position+1);
        b.putInt("plan_id" , planId);
        b.putInt("ispublic" , this.ispublic);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles match the 1-based tab position, so position 0 is titled "TE 1".
        return "TE "+(position+1);
    }


}
