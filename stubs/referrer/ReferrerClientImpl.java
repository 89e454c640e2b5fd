// Stand-in for installreferrer's InstallReferrerClientImpl: the state, connection and bound service that
// SignUpScreen.getInstallReferrer drives; the call goes to the served IGetInstallReferrerService.
package referrer;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import logging.Logger;

public class ReferrerClientImpl implements ReferrerClient {

    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public int clientState;
    public ServiceConnection serviceConnection;
    public IGetInstallReferrerService service;
    public final Context context;

    public ReferrerClientImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isReady() {
        return clientState == 2 && service != null && serviceConnection != null;
    }

    @Override
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        // Unlike installreferrer's InstallReferrerClientImpl, which first checks isReady and
        // throws IllegalStateException when it is not connected, this stub calls the service
        // straight away, so a call before onServiceConnected throws NullPointerException.
        Bundle request = new Bundle();
        request.putString("package_name", context.getPackageName());
        return new ReferrerDetails(service.c(request));
    }

    public class ReferrerServiceConnection implements ServiceConnection {
        private final ReferrerStateListener listener;

        // the second argument is unused (callers pass null)
        public ReferrerServiceConnection(ReferrerStateListener listener, Object unused) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Logger.verbose("InstallReferrerClient", "Install Referrer service connected.");
            service = IGetInstallReferrerService.Stub.b(binder);
            clientState = 2;
            listener.onSetupFinished(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.warn("InstallReferrerClient", "Install Referrer service disconnected.");
            service = null;
            clientState = 0;
        }
    }
}
