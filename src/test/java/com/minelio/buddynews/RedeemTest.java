/*
 * Checks the redeem flow: the option screen leads to each game's pack screen, and a pack button
 * starts the redeem screen with its type, title and amount. A redeem needs a player id, and the
 * server either places the request or refuses it. The stored balance afterwards is checked either
 * way.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import org.junit.Test;
import org.robolectric.Robolectric;

public class RedeemTest extends AppTestSupport {

    RedeemScreen redeem(String amount, String playerId) {
        // pack(amount) supplies the launch intent carrying the amount to redeem.
        RedeemScreen screen = Robolectric.buildActivity(RedeemScreen.class, pack(amount)).setup().get();
        screen.playerIdInput.setText(playerId);
        screen.redeemButton.performClick();
        await(() -> true);
        return screen;
    }

    @Test
    public void theOptionsLeadToEachGamesPacks() {
        RedeemOption option = Robolectric.buildActivity(RedeemOption.class).setup().get();
        option.ffButton.performClick();
        assertEquals(FFRedeem.class.getName(), shadowOf(option).getNextStartedActivity().getComponent().getClassName());
        option.bgmiButton.performClick();
        assertEquals(BGMIRedeem.class.getName(), shadowOf(option).getNextStartedActivity().getComponent().getClassName());

        FFRedeem ff = Robolectric.buildActivity(FFRedeem.class).setup().get();
        // The button's name and its pack differ: redeem5000Button carries an amount of 15000.
        ff.redeem5000Button.performClick();
        Intent pack = shadowOf(ff).getNextStartedActivity();
        assertEquals("FF", pack.getStringExtra("type"));
        assertEquals("15000 Coin = 520 Diamond", pack.getStringExtra("title"));
        assertEquals("15000", pack.getStringExtra("amount"));
        BGMIRedeem bgmi = Robolectric.buildActivity(BGMIRedeem.class).setup().get();
        bgmi.redeem10000Button.performClick();
        pack = shadowOf(bgmi).getNextStartedActivity();
        assertEquals("BGMI", pack.getStringExtra("type"));
        assertEquals("20000", pack.getStringExtra("amount"));
    }

    @Test
    public void aRedeemGoesThroughAfterTheAdAndKeepsTheNewBalance() {
        signUp();
        // The bonus gives the balance enough for a redeem of 100, which leaves 0.
        earnBonus();

        // An empty player id stops the redeem on the field error, and no activity is started.
        RedeemScreen screen = redeem("100", "");
        assertEquals("Enter your player id", screen.playerIdInput.getError().toString());
        assertNull(shadowOf((Activity) screen).getNextStartedActivity());

        screen = redeem("100", "PLAYER-7");
        assertEquals("Redeem Request Placed", text(dialog(), android.R.id.message));
        assertEquals("0", pref(R.string.user_balance));
    }

    @Test
    public void aShortBalanceShowsTheServerMessage() {
        signUp();
        // With a balance of 0, a redeem of 15000 is refused and the balance stays 0.
        redeem("15000", "PLAYER-7");
        assertEquals("Insufficient Balance", text(dialog(), android.R.id.message));
        assertEquals("0", pref(R.string.user_balance));
    }
}
