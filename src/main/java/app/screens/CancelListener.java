/*
 * Negative-button callback for the terms dialog: it takes no action and keeps no reference to the
 * fragment it is given.
 */
package app.screens;

import app.dialogs.AlertDialogCallback;

public class CancelListener implements AlertDialogCallback {
    public CancelListener(WalletFragment walletFragment) {

    }

    @Override
    public void onButtonClicked(String fromWhere) {

    }
}
