// Stand-in for the Tag Manager SDK's resource load callback.
package app.analytics;

public interface ResourceCallback {
    void onLoaded(byte[] resource);

    void onFailure(int status, int source);
}
