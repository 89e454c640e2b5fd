package app.support;

import com.minelio.buddynews.RedeemScreen;

import app.dialog.AlertDialogCallback;

public class RedeemNoopCallback implements AlertDialogCallback {

    public RedeemNoopCallback(RedeemScreen screen) {

    }

    @Override
    public void onResult(String res) {

    }
}
