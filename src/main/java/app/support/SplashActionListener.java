/*
 * Runs one fixed action per index when a splash dialog button fires, ignoring the result string
 * the dialog passes in.
 */
package app.support;

import android.content.Intent;
import android.net.Uri;

import com.minelio.buddynews.SplashScreen;

import app.dialogs.AlertDialogCallback;

// Dialog result handler for the splash screen: open store page, close, or reload
public final class SplashActionListener implements AlertDialogCallback {

    public final int index;
    public final SplashScreen screen;

    public SplashActionListener(SplashScreen screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void onButtonClicked(String res) {
        switch (index) {
            case 0:
                screen.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + screen.getPackageName())));
                return;
            case 1:
                screen.finish();
                return;
            case 2:
                // recreate() destroys and rebuilds the activity, so the splash screen's startup
                // runs again.
                screen.recreate();
                return;
            default:
                // Any index other than 0, 1 or 2 closes the screen, just like index 1.
                screen.finish();
        }
    }
}
