/*
 * Signs a user up, opens the second bottom-navigation tab of MainActivity and checks the invite
 * screen. The link ends with the stored user id as the referrer, and copying puts it on the
 * clipboard with a toast and a 200 ms vibration. Inviting opens a chooser whose text is the invite
 * message plus the link, and the two app-specific share buttons show an install toast when no
 * activity handles them.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Vibrator;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.screens.InviteFragment;

public class InviteTest extends AppTestSupport {

    @Test
    public void linkCarriesIdAndIsCopiedAndShared() {
        signUp();
        MainActivity main = main();
        main.bottomNavigation.getChildAt(1).performClick();
        // A condition that is already true skips the loop, so this only idles the main looper once
        // and lets the tab switch finish.
        await(() -> true);
        InviteFragment invite = (InviteFragment) main.getSupportFragmentManager().findFragmentById(R.id.fregment_container);
        String link = invite.referCodeText.getText().toString();
        assertTrue(link.endsWith("&referrer=" + pref(R.string.id)));

        invite.copyButton.performClick();
        assertEquals(link, context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(200, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());

        invite.inviteButton.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context.getString(R.string.invite_msg) + " " + link, share.getStringExtra(Intent.EXTRA_TEXT));

        // Neither app is installed here
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        invite.whatsappButton.performClick();
        assertEquals("Install Whatsapp", ShadowToast.getTextOfLatestToast());
        invite.facebookButton.performClick();
        assertEquals("Install Facebook", ShadowToast.getTextOfLatestToast());
    }
}
