// Stand-in for installreferrer's InstallReferrerClient: a client of the Play Store install referrer service.
package referrer;

import android.os.RemoteException;

public interface ReferrerClient {
    boolean isReady();

    ReferrerDetails getInstallReferrer() throws RemoteException;
}
