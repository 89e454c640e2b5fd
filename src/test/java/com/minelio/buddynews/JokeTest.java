/*
 * Opens JokeActivity with a joke extra after IronSource.init, for a signed-up user. The joke text
 * is shown and the reading bonus raises the balance to 100 and leaves 199 readings. When the
 * stored token is overwritten, the server refuses the bonus and its message appears in an alert
 * dialog.
 */
package com.minelio.buddynews;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.support.PreferenceStore;

public class JokeTest extends AppTestSupport {

    JokeActivity joke() {
        IronSource.init(context, context.getString(R.string.is_app_key));
        Intent intent = new Intent(context, JokeActivity.class).putExtra("joke", "Why did the reader smile?");
        return Robolectric.buildActivity(JokeActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheJokeAndTheAdClosingPaysTheReadingBonus() {
        signUp();
        assertEquals("Why did the reader smile?", joke().<TextView>findViewById(R.id.joke).getText().toString());
        await(() -> "100".equals(pref(R.string.user_balance)));
        assertEquals("199", pref(R.string.remaining_joke_reading));
    }

    @Test
    public void aRefusedBonusShowsTheServerMessage() {
        signUp();
        // A token the server never issued gets the session-expired refusal.
        new PreferenceStore(context).putPreference(context.getString(R.string.uat), "expired");
        joke();
        assertEquals("Session Expired Please Login Again", text(dialog(), android.R.id.message));
    }
}
