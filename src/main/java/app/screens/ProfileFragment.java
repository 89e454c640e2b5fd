/*
 * Drives the profile screen. onCreateView inflates the layout, shows the stored email with the app
 * icon as the picture, and registers this fragment as the click listener on six rows. onClick
 * switches on the clicked view's id. Share, telegram, privacy, rate and terms each build an Intent
 * that the single startActivity at the end launches. Logout signs out, wipes the preference store,
 * restarts at the splash screen and returns early, and any other id returns without launching
 * anything.
 */
package app.screens;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import signin.SignInClient;
import app.support.PreferenceStore;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.minelio.buddynews.PP;
import com.minelio.buddynews.R;
import com.minelio.buddynews.SplashScreen;
import com.minelio.buddynews.TNC;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    public LinearLayout shareButton;
    public PreferenceStore secureStorage;
    public LinearLayout rateButton, tncButton, privacyButton, logoutButton, telegramButton;

    @Override
    public void onClick(View v) {
        // Set by every case that breaks out of the switch; logout and default return before it
        // would be read.
        Intent intentList;
        switch (v.getId()){
            case R.id.share:
                // Same referrer link as on the invite screen, but rebuilt here from the stored id
                // instead of being read from a view.
                String url = "https://play.google.com/store/apps/details?id=com.example.dailyreader&referrer="
                        + secureStorage.getPreference(getString(R.string.id));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "com.example.dailyreader");
                String shareBody = getResources().getString(R.string.invite_msg)+" "+url;
                share.putExtra(Intent.EXTRA_TEXT,shareBody);
                // Wrapped in a chooser so the user picks the sharing app each time.
                intentList = Intent.createChooser(share, "Invite & Earn");
                break;
            case R.id.logout:
                // Rebuild the default sign-in options, then sign out of the Google client.
                GoogleSignInOptions defaultOptions = GoogleSignInOptions.u;
                Objects.requireNonNull(defaultOptions, "null reference");
                // Copying into a new HashSet lets the scopes below be added or removed without
                // touching the default options' own collection, and any repeats collapse.
                HashSet<Scope> scopes = new HashSet<>(defaultOptions.b);
                boolean requestServerAuthCode = defaultOptions.e;
                boolean forceCodeForRefreshToken = defaultOptions.f;
                boolean requestIdToken = defaultOptions.d;
                String serverClientId = defaultOptions.q;
                Account account = defaultOptions.c;
                String hostedDomain = defaultOptions.r;
                Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.h0(defaultOptions.s);
                String logSessionId = defaultOptions.t;
                scopes.add(GoogleSignInOptions.w);
                if (scopes.contains(GoogleSignInOptions.z)) {
                    Scope redundantScope = GoogleSignInOptions.y;
                    if (scopes.contains(redundantScope)) {
                        scopes.remove(redundantScope);
                    }
                }
                if (requestIdToken && (account == null || !scopes.isEmpty())) {
                    scopes.add(GoogleSignInOptions.x);
                }
                // The rebuilt options are passed straight to a new SignInClient, whose only use
                // here is the signOut call.
                GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, requestIdToken,
                        requestServerAuthCode, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions,
                        logSessionId);
                new SignInClient(
                        getActivity(),
                        gso
                ).signOut();
                // The whole store is cleared after signOut is requested. apply empties it in
                // memory at once and writes to disk asynchronously.
                secureStorage.prefs.edit().clear().apply();
                Toast.makeText(getActivity(),"Logout Success",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), SplashScreen.class);
                // CLEAR_TASK works only together with NEW_TASK; combined, they drop the current
                // task's activities, so Back cannot return to the logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Returns instead of breaking, since intentList is never set on this path and the
                // splash launch has already happened.
                return;

            case R.id.telegram:
                // The target comes from the telegram_link string resource and opens in whatever
                // app handles that URI.
                intentList = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.telegram_link)));
                break;
            case R.id.pp:
                intentList = new Intent(getActivity(), PP.class);
                break;
            case R.id.rate:
                intentList = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getActivity().getPackageName()));
                break;
            case R.id.tnc:
                intentList = new Intent(getActivity(), TNC.class);
                break;
            default:
                return;
        }
        startActivity(intentList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile,container,false);
        secureStorage = new PreferenceStore(getActivity());
        TextView userName = view.findViewById(R.id.user_name);
        TextView userEmail = view.findViewById(R.id.user_email);
        CircleImageView userImage = view.findViewById(R.id.user_img);
        shareButton = view.findViewById(R.id.share);
        rateButton = view.findViewById(R.id.rate);
        tncButton = view.findViewById(R.id.tnc);
        privacyButton = view.findViewById(R.id.pp);
        logoutButton = view.findViewById(R.id.logout);
        telegramButton = view.findViewById(R.id.telegram);
        // All six rows share this fragment's onClick, which tells them apart by view id.
        shareButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        telegramButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        tncButton.setOnClickListener(this);
        // Only the email is filled in, and the picture is always the bundled app icon.
        userEmail.setText(secureStorage.getPreference(getString(R.string.email)));
        userImage.setImageResource(R.drawable.app_icon);
        return view;
    }
}
