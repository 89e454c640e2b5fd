/*
 * Handles clicks on LoginScreen links; the action is fixed by the index given at construction.
 */
package app.support;

import android.content.Intent;
import android.view.View;

import com.minelio.buddynews.LoginScreen;
import com.minelio.buddynews.PP;
import com.minelio.buddynews.SignUpScreen;
import com.minelio.buddynews.TNC;

public final class LoginLinkListener implements View.OnClickListener {

    public final int index;
    public final LoginScreen screen;

    public LoginLinkListener(LoginScreen screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                screen.startActivity(new Intent(screen, PP.class));
                return;
            case 1:
                screen.startActivity(new Intent(screen, TNC.class));
                return;
            default:
                // Index 0 opens PP and 1 opens TNC; any other index goes to sign-up.
                Intent intent = new Intent(screen, SignUpScreen.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing Back from
                // SignUpScreen does not return to the login form.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                screen.startActivity(intent);
        }
    }
}
