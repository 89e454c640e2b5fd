/*
 * Dialog callback for RedeemScreen that ignores both the screen it is given and the button result,
 * so choosing a button triggers nothing.
 */
package app.support;

import com.minelio.buddynews.RedeemScreen;

import app.dialogs.AlertDialogCallback;

public class RedeemNoopCallback implements AlertDialogCallback {

    public RedeemNoopCallback(RedeemScreen screen) {

    }

    @Override
    public void onButtonClicked(String res) {

    }
}
