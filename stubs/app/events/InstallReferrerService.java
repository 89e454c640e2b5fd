// Stand-in for the Play Store's install referrer service as the measurement SDK calls it.
package app.events;

import android.os.Bundle;
import android.os.RemoteException;

public interface InstallReferrerService {
    Bundle fetchReferrer(Bundle request) throws RemoteException;
}
