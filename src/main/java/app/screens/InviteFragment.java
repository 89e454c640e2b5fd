/*
 * Builds the invite screen. A Play Store link carrying the user's stored id as referrer is shown
 * in a text view, and four buttons act on that text. Copy puts it on the clipboard, shows a toast
 * and vibrates for 200 ms. The invite button opens a share chooser, and the WhatsApp and Facebook
 * buttons send the same message straight to those apps' packages. Every share body is the
 * invite_msg string, a space, then the text view's current contents, so the link is read back from
 * the view rather than rebuilt.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.support.PreferenceStore;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.minelio.buddynews.R;

public class InviteFragment extends Fragment {

    public FloatingActionButton inviteButton,whatsappButton, facebookButton;
    public TextView referCodeText;
    public LinearLayout copyButton;
    public PreferenceStore secureStorage;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_invite,container,false);
        referCodeText = view.findViewById(R.id.refer_code);
        inviteButton = view.findViewById(R.id.invite_button);
        copyButton = view.findViewById(R.id.copy_btn);
        whatsappButton = view.findViewById(R.id.invite_whatsapp);
        facebookButton = view.findViewById(R.id.invite_fb);
        TextView referalCoin = view.findViewById(R.id.referral_coin);
        secureStorage = new PreferenceStore(getActivity());
        // Fetched once here and captured by the copy lambda; vibrate(200) is the
        // millisecond-duration overload.
        Vibrator vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The stored id is appended as-is with no URL encoding, so an id of 42 ends the link with
        // &referrer=42.
        String referUrl = "https://play.google.com/store/apps/details?id=com.example.dailyreader&referrer="
                + secureStorage.getPreference(getString(R.string.id));
        referCodeText.setText(referUrl);
        copyButton.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The label only describes the clip; what gets pasted is the link text.
            ClipData clip = ClipData.newPlainText("refer_code_daily_game_App", referCodeText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(),"Copied",Toast.LENGTH_SHORT).show();
            vibrator.vibrate(200);
        });
        inviteButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "com.example.dailyreader");
            String shareBody = getResources().getString(R.string.invite_msg)+" "+referCodeText.getText().toString();
            intent.putExtra(Intent.EXTRA_TEXT,shareBody);
            // createChooser makes the system show the app picker every time instead of a
            // remembered default.
            startActivity(Intent.createChooser(intent, "Invite & Earn"));
        });
        whatsappButton.setOnClickListener(v -> {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            // Pinning the intent to one package makes startActivity throw
            // ActivityNotFoundException when that app is absent, and the catch below turns this
            // into a toast.
            whatsappIntent.setPackage("com.whatsapp");

            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            String shareBody = getResources().getString(R.string.invite_msg)+" "+referCodeText.getText().toString();
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            try {
                startActivity(whatsappIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(),"Install Whatsapp",Toast.LENGTH_SHORT).show();
            }
        });
        facebookButton.setOnClickListener(v -> {
            Intent fbIntent = new Intent(Intent.ACTION_SEND);
            fbIntent.setType("text/plain");
            // Same pattern as the WhatsApp button, but bound to the Facebook package, with the
            // missing-app case caught below.
            fbIntent.setPackage("com.facebook.katana");

            fbIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            String shareBody = getResources().getString(R.string.invite_msg)+" "+referCodeText.getText().toString();
            fbIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            try {
                startActivity(fbIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity(),"Install Facebook",Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
