// Stand-in for the measurement service's remote interface as TaskRunnable calls it (kinds 11 to 13).
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzp;

public interface AppInstanceIdClient {
    String getAppInstanceId(zzp appInfo) throws RemoteException;

    void setDefaultEventParameters(Bundle params, zzp appInfo) throws RemoteException;
}
