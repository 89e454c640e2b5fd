package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n_2;
import androidx.viewpager.widget.ViewPager;

import app.news.BusinessFragment;
import app.news.HealthFragment;
import app.news.ScienceFragment;
import app.news.SportsFragment;
import app.news.TechFragment;
import app.tabs.TabItem;
import app.tabs.TabItems;
import app.tabs.TabPagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.minelio.buddynews.R;

/**
 * Hosts the news categories as swipeable tabs in a ViewPager, with a SmartTabLayout strip above
 * them.
 */
public class NewsFragment extends n_2 {
    @Override
    public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news,container,false);
        SmartTabLayout smartTabLayout =  view.findViewById(R.id.viewpagertab);
        FragmentManager manager = n();
        TabItems pages = new TabItems(l());
        // Each tab gets its own new Bundle, so no two fragments share one arguments object. Tabs
        // appear in the order they are added.
        Bundle b = new Bundle();
        pages.add(new TabItem("Health",1,HealthFragment.class.getName(),b));
        b = new Bundle();
        pages.add(new TabItem("Tech",1,TechFragment.class.getName(),b));
        b = new Bundle();
        pages.add(new TabItem("Science",1,ScienceFragment.class.getName(),b));
        b = new Bundle();
        pages.add(new TabItem("Business",1,BusinessFragment.class.getName(),b));
        b = new Bundle();
        pages.add(new TabItem("Sports",1,SportsFragment.class.getName(),b));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(manager,pages);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(tabPagerAdapter);
        // Bound after setAdapter so the strip has the pages to build its tabs from.
        smartTabLayout.setViewPager(viewPager);
        return view;
    }

}
