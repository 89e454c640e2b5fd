/*
 * Hosts the main screen: a bottom navigation bar swaps one of four fragments into a single
 * container, and the news fragment is shown first. It also initializes the Facebook Audience
 * Network and ironSource ad SDKs. It forwards the activity's resume and pause events to
 * ironSource.
 */
package com.minelio.buddynews;

import app.screens.InviteFragment;
import app.screens.NewsFragment;
import app.screens.ProfileFragment;
import app.screens.WalletFragment;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.IronSource;

import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

public class MainActivity extends AppCompatActivity {
    public BottomNavigation bottomNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PreferenceManager.getDefaultSharedPreferences(this);


        bottomNavigation = findViewById(R.id.bottomNavigation);
        AudienceNetworkAds.initialize(this);
        // The ironSource app key is read from a string resource.
        IronSource.init(this,getString(R.string.is_app_key));
        IronSource.setMetaData("Facebook_IS_CacheFlag","ALL");
        bottomNavigation.setMenuItemSelectionListener(new BottomNavigation.OnMenuItemSelectionListener() {
            @Override
            public void onMenuItemSelect(int id, int position, boolean fromUser) {
                FragmentManager fm;
                FragmentTransaction ft;
                // Positions 0 to 3 map to the news, invite, wallet and profile fragments. Any
                // other position returns before anything is committed. Each selection creates a
                // new fragment instance, so the fragment it replaces does not keep its state.
                switch (position) {
                    case 0:
                        fm = getSupportFragmentManager();
                        ft = fm.beginTransaction();
                        ft.replace(R.id.fregment_container, new NewsFragment());
                        break;
                    case 1:
                        fm = getSupportFragmentManager();
                        ft = fm.beginTransaction();
                        ft.replace(R.id.fregment_container, new InviteFragment());
                        break;
                    case 2:
                        fm = getSupportFragmentManager();
                        ft = fm.beginTransaction();
                        ft.replace(R.id.fregment_container, new WalletFragment());
                        break;
                    case 3:
                        fm = getSupportFragmentManager();
                        ft = fm.beginTransaction();
                        ft.replace(R.id.fregment_container, new ProfileFragment());
                        break;
                    default:
                        return;
                }
                ft.commit();
            }

            @Override
            public void onMenuItemReselect(int id, int position, boolean fromUser) {

            }
        });
        FragmentManager fm;
        FragmentTransaction ft;
        // Commits the news fragment at startup so the container is filled before any tab is
        // chosen.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.fregment_container, new NewsFragment());
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
}
