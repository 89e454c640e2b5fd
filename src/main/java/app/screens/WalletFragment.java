/*
 * Hosts the wallet screen: the stored balance, a redeem button, and two tabs holding the
 * transaction and redeem histories. When the view is created, a WalletInterstitialListener is
 * registered with IronSource and an interstitial starts loading. Tapping redeem shows the ad when
 * it is ready and otherwise opens the terms dialog directly. In that dialog, Agree opens
 * RedeemOption through AgreeListener and Cancel takes no action.
 */
package app.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.AlertDialogBuilder;
import app.support.PreferenceStore;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import com.ironsource.mediationsdk.IronSource;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.minelio.buddynews.R;

public class WalletFragment extends Fragment {

    public TextView balanceText;
    public Button redeemButton;
    public SmartTabLayout smartTabLayout;
    public PreferenceStore secureStorage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet,container,false);
        FragmentActivity activity = getActivity();
        // The fragment's own store instance, used here only to read the saved balance.
        secureStorage = new PreferenceStore(activity);
        balanceText = view.findViewById(R.id.user_balance);
        redeemButton = view.findViewById(R.id.redeem_btn);
        // The balance shown is whatever value was last saved in preferences; nothing here asks the
        // server for it.
        balanceText.setText(secureStorage.getPreference(getString(R.string.user_balance)));
        IronSource.setInterstitialListener(new WalletInterstitialListener(this));
        // Loading starts as the screen opens so that an ad may be ready by the time redeem is
        // tapped.
        IronSource.loadInterstitial();
        FragmentManager manager = getChildFragmentManager();
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        Bundle b = new Bundle();
        pages.add(FragmentPagerItem.of("Transactions",1, TransactionHistoryFragment.class,b));
        b = new Bundle();
        // Each history tab runs its own request when its view is created by the pager.
        pages.add(FragmentPagerItem.of("Redeems",1, RedeemHistoryFragment.class,b));
        FragmentPagerItemAdapter tabPagerAdapter = new FragmentPagerItemAdapter(manager,pages);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        smartTabLayout = view.findViewById(R.id.viewpagertab);
        viewPager.setAdapter(tabPagerAdapter);
        smartTabLayout.setViewPager(viewPager);
        redeemButton.setOnClickListener(v -> {
            // If no ad has finished loading, the user is not kept waiting and goes straight to the
            // terms dialog.
            if(IronSource.isInterstitialReady()){
                IronSource.showInterstitial();
            }else{
                showTermsDialog(this);
            }
        });
        return view;
    }

    /**
     * Static and given the fragment as an argument; the fragment supplies the activity the dialog
     * is built on and is handed to both listeners.
     */
    public static void showTermsDialog(WalletFragment walletFragment){
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(walletFragment.getActivity());
        alertDialogBuilder.title = "Terms And Privacy";
        alertDialogBuilder.description = "Before move to redeem section please agree that you have read all the terms and condition and privacy policy in the profile section. And you are agree with that.\nAll your communication to server is end to end encrypted.";
        alertDialogBuilder.descriptionTextColor = Color.parseColor("#000000");
        alertDialogBuilder.positiveBtnText = "Agree";
        alertDialogBuilder.negativeBtnText = "Cancel";
        alertDialogBuilder.cancellable = true;
        alertDialogBuilder.animation = 3;
        alertDialogBuilder.setIcon(R.drawable.ic_security,20);
        // AgreeListener starts RedeemOption from this fragment's activity, while CancelListener
        // ignores its argument and does nothing.
        alertDialogBuilder.negativeListener = new CancelListener(walletFragment);
        alertDialogBuilder.positiveListener = new AgreeListener(walletFragment);
        alertDialogBuilder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A redeem screen shown since installs its own listener: the wallet's ad close leads to the terms again.
        IronSource.setInterstitialListener(new WalletInterstitialListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
