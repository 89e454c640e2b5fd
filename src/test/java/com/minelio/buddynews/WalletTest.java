/*
 * Drives MainActivity under Robolectric to check the wallet screen: the balance, both history
 * tabs, the session-expired dialog, answers that arrive after the wallet is left, and the redeem
 * flow through an interstitial and a terms dialog. The wallet helper opens the screen by clicking
 * a bottom navigation item, and tab picks a history fragment out of the wallet's child fragments
 * by class.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.screens.RedeemHistoryFragment;
import app.screens.TransactionHistoryFragment;
import app.screens.WalletFragment;
import app.support.PreferenceStore;

public class WalletTest extends AppTestSupport {

    /**
     * Index 2 of the bottom navigation is the wallet item; the cast throws if the container holds
     * another fragment.
     */
    WalletFragment wallet(MainActivity main) {
        main.bottomNavigation.getChildAt(2).performClick();
        await(() -> true);
        return (WalletFragment) main.getSupportFragmentManager().findFragmentById(R.id.fregment_container);
    }

    <T extends Fragment> T tab(WalletFragment wallet, Class<T> type) {
        for (Fragment fragment : wallet.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // Reached when no child fragment has that class, failing the test with the class as
        // message.
        throw new AssertionError(type);
    }

    @Test
    public void showsTheBalanceAndHistoriesAndAnEmptyOneShowsItsPlaceholder() {
        signUp();
        earnBonus();
        WalletFragment wallet = wallet(main());
        assertEquals("100", wallet.balanceText.getText().toString());
        TransactionHistoryFragment transactions = tab(wallet, TransactionHistoryFragment.class);
        RedeemHistoryFragment redeems = tab(wallet, RedeemHistoryFragment.class);
        // Waits until the transaction list has an adapter and the redeem tab shows its empty view,
        // so the checks below see both tabs filled.
        await(() -> transactions.historyList.getAdapter() != null && redeems.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(1, transactions.historyList.getAdapter().getItemCount());
        // The single entry is the bonus earned above.
        assertEquals("Reading Bonus", transactions.transactions.get(0).title);
        assertEquals(View.GONE, redeems.historyList.getVisibility());
    }

    @Test
    public void aRefusedHistoryShowsTheServerMessage() {
        signUp();
        // Replacing the stored uat value with "expired" makes the wallet's history request fail,
        // and the dialog shows the message asserted below.
        new PreferenceStore(context).putPreference(context.getString(R.string.uat), "expired");
        wallet(main());
        assertEquals("Session Expired Please Login Again", text(dialog(), android.R.id.message));
    }

    @Test
    public void leavingTheWalletBeforeItsHistoriesAnswerDropsTheirAnswers() {
        signUp();
        MainActivity main = main();
        // The requests are held until the wallet was left
        List<Runnable> requests = new ArrayList<>();
        // From here AsyncTasks go into the list instead of running, so nothing answers until the
        // loop below.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        wallet(main);
        // Index 3 is another item, so the wallet is replaced before any answer arrives.
        main.bottomNavigation.getChildAt(3).performClick();
        await(() -> true);
        // The held answers now reach a wallet that is gone; the test fails if handling them throws
        // or brings the wallet back.
        requests.forEach(Runnable::run);
        await(() -> true);
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fregment_container) instanceof WalletFragment);
    }

    @Test
    public void redeemShowsTheAdThenTheTermsWhoseAgreeOpensTheRedeemOptions() {
        signUp();
        MainActivity main = main();
        WalletFragment wallet = wallet(main);
        await(IronSource::isInterstitialReady);
        wallet.redeemButton.performClick();
        AlertDialog terms = dialog();
        assertEquals("Terms And Privacy", text(terms, androidx.appcompat.R.id.alertTitle));
        // The click used up the loaded interstitial, so none is ready any more.
        assertEquals(false, IronSource.isInterstitialReady());
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true);
        // Agreeing to the terms must start RedeemOption, read from the intent Robolectric
        // recorded.
        assertEquals(RedeemOption.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterBackingOutOfAPackTheAdLeadsToTheTermsAgainAndSpendsNothing() {
        signUp();
        earnBonus();
        // Built through a controller so the activity can be paused and resumed around the pack
        // screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WalletFragment wallet = wallet(main.get());
        main.pause();
        // Takes the redeem screen for the 100 pack through its whole lifecycle with no action, as
        // backing out does.
        Robolectric.buildActivity(RedeemScreen.class, pack("100")).setup().pause().stop().destroy();
        main.resume();
        await(IronSource::isInterstitialReady);
        wallet.redeemButton.performClick();
        assertEquals("Terms And Privacy", text(dialog(), androidx.appcompat.R.id.alertTitle));
        // The 100 from earnBonus is untouched, so backing out spent nothing.
        assertEquals("100", pref(R.string.user_balance));
    }
}
