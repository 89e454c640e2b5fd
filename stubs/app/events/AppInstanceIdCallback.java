// Stand-in for the measurement SDK's app instance id callback, handed the id (null when there is none).
package app.events;

public interface AppInstanceIdCallback {
    void onAppInstanceId(String appInstanceId);
}
