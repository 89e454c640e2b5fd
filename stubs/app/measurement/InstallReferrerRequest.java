// Stand-in for the measurement SDK's install referrer request: whose referrer is asked for, and by which host.
package app.measurement;

public final class InstallReferrerRequest {
    public final ReferrerState state;
    public final String packageName;

    public InstallReferrerRequest(ReferrerState state, String packageName) {
        this.state = state;
        this.packageName = packageName;
    }
}
