/*
 * Callback for the wallet's terms dialog. When its button is clicked, it opens the RedeemOption
 * screen from the wallet fragment's activity and ignores the fromWhere tag.
 */
package app.screens;

import android.content.Intent;

import app.dialogs.AlertDialogCallback;

import com.minelio.buddynews.RedeemOption;

public class AgreeListener implements AlertDialogCallback {
    public final WalletFragment walletFragment;

    public AgreeListener(WalletFragment walletFragment) {
        this.walletFragment = walletFragment;
    }

    @Override
    public void onButtonClicked(String fromWhere) {
        Intent intentList = new Intent(walletFragment.getActivity(), RedeemOption.class);
        walletFragment.startActivity(intentList);
    }
}
