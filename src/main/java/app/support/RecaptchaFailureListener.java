/*
 * Reacts to a failed Google Play services task on RedeemScreen by printing the stack trace and
 * showing a short toast. It neither retries nor changes the screen's state.
 */
package app.support;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.minelio.buddynews.RedeemScreen;

public class RecaptchaFailureListener implements OnFailureListener {
    public final RedeemScreen screen;

    public RecaptchaFailureListener(RedeemScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        Toast.makeText(screen, "Login Failed Invalid Recapcha", Toast.LENGTH_SHORT).show();
    }
}
