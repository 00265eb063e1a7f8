/*
 * Supplies a fixed four-page guide to a ViewPager, where each page is an ImageView whose
 * background is picked by position. instantiateItem builds a page, adds it to the pager and
 * returns the view itself as the page key. isViewFromObject matches views to keys by identity, and
 * destroyItem removes that same view.
 */
package com.obreno.wawapak.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obreno.center.SystemApplication;
import com.obreno.center.util.LogWawa;
import com.obreno.wawacharge.R;

public class GuidePagerAdapter extends PagerAdapter {
    private final int PAPER_COUNT = 4;

    public GuidePagerAdapter() {

    }

    @Override
    public int getCount() {
        return PAPER_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        LogWawa.i("alex---position--->" + position);
        // Views are created from SystemApplication's current activity rather than from the
        // container's context.
        View v = new ImageView(SystemApplication.getCurrentApplication().getActivity());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Positions 0 to 3 map to guide images a to d; any other position falls back to image a.
        switch (position) {
            case 0: {
                v.setBackgroundDrawable(SystemApplication.getCurrentApplication().getActivity().getResources().getDrawable(R.drawable.paper_help_guide_paper_a));
            }
            break;
            case 1: {
                v.setBackgroundDrawable(SystemApplication.getCurrentApplication().getActivity().getResources().getDrawable(R.drawable.paper_help_guide_paper_b));
            }
            break;
            case 2: {
                v.setBackgroundDrawable(SystemApplication.getCurrentApplication().getActivity().getResources().getDrawable(R.drawable.paper_help_guide_paper_c));
            }
            break;
            case 3: {
                v.setBackgroundDrawable(SystemApplication.getCurrentApplication().getActivity().getResources().getDrawable(R.drawable.paper_help_guide_paper_d));
            }
            break;
            default: {
                v.setBackgroundDrawable(SystemApplication.getCurrentApplication().getActivity().getResources().getDrawable(R.drawable.paper_help_guide_paper_a));
            }
            break;
        }

        // The view id is set to its page position.
        v.setId(position);
        // The page is inserted at index position when the pager has more children than that,
        // otherwise appended; for example, with 2 children, position 3 goes in at index 2.
        if (v != null) {
            ((ViewPager) container).addView(
                    v,
                    ((ViewPager) container).getChildCount() <= position ? ((ViewPager) container)
                            .getChildCount() : position);
        }

        return v;


    }

    /**
     * Both overloads, the View one and the ViewGroup one, remove the page view returned by
     * instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


}
