/*
 * Checks that the main screen opens on the news tab, whose pager holds five pages, and that
 * tapping each bottom-bar item swaps the fragment shown in fregment_container.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import app.screens.InviteFragment;
import app.screens.NewsFragment;
import app.screens.ProfileFragment;
import app.screens.WalletFragment;

public class MainTabsTest extends AppTestSupport {

    @Test
    public void opensOnNewsAndTheBottomBarSwitchesTabs() {
        signUp();
        MainActivity main = main();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fregment_container);
        assertTrue(shown instanceof NewsFragment);
        assertEquals(5, ((ViewPager) shown.getView().findViewById(R.id.viewpager)).getAdapter().getCount());

        Class<?>[] tabs = {NewsFragment.class, InviteFragment.class, WalletFragment.class, ProfileFragment.class};
        // The order 1, 2, 3, 0 visits every tab and ends back on news. tabs is indexed by bar
        // position, so each tap must show the class at that index.
        for (int position : new int[]{1, 2, 3, 0}) {
            main.bottomNavigation.getChildAt(position).performClick();
            // The always-true condition is used only for its wait, so the fragment swap commits
            // before the container is read.
            await(() -> true);
            Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fregment_container);
            assertEquals(tabs[position], tab.getClass());
            if (tab instanceof WalletFragment) {
                // Its histories answer before it is left (a fragment left behind is detached)
                await(() -> tab.getChildFragmentManager().getFragments().size() == 2 && tab.getChildFragmentManager().getFragments()
                        .stream().allMatch(history -> history.getView().findViewById(R.id.no_history).getVisibility() == View.VISIBLE));
            }
        }
    }
}
