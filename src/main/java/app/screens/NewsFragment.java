/*
 * Sets up the news screen as five swipeable tabs: Health, Tech, Science, Business and Sports, each
 * hosting its own fragment class. The pages are listed with the SmartTabLayout helpers and handed
 * to a pager adapter over the child fragment manager. The tab strip is then bound to the ViewPager
 * so that tab taps and swipes stay in step.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.news.BusinessFragment;
import app.news.HealthFragment;
import app.news.ScienceFragment;
import app.news.SportsFragment;
import app.news.TechFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.minelio.buddynews.R;

public class NewsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news,container,false);
        SmartTabLayout smartTabLayout =  view.findViewById(R.id.viewpagertab);
        // The child manager is used because the tab fragments are nested inside this one, which
        // ties their lifecycle to it.
        FragmentManager manager = getChildFragmentManager();
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        // Each page gets its own fresh, empty Bundle as arguments, so no two pages share an
        // instance.
        Bundle b = new Bundle();
        pages.add(FragmentPagerItem.of("Health",1,HealthFragment.class,b));
        b = new Bundle();
        pages.add(FragmentPagerItem.of("Tech",1,TechFragment.class,b));
        b = new Bundle();
        pages.add(FragmentPagerItem.of("Science",1,ScienceFragment.class,b));
        b = new Bundle();
        pages.add(FragmentPagerItem.of("Business",1,BusinessFragment.class,b));
        b = new Bundle();
        pages.add(FragmentPagerItem.of("Sports",1,SportsFragment.class,b));
        FragmentPagerItemAdapter tabPagerAdapter = new FragmentPagerItemAdapter(manager,pages);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(tabPagerAdapter);
        // Binding comes after setAdapter, so the pages already exist when the strip links to the
        // pager.
        smartTabLayout.setViewPager(viewPager);
        return view;
    }

}
