// Stand-in for installreferrer's InstallReferrerStateListener: told how the service setup ended (0 = connected).
package referrer;

public interface ReferrerStateListener {
    void onSetupFinished(int responseCode);
}
