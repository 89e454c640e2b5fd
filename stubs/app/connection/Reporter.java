// Stand-in for Play services' connection tracker, through which service connections are unbound.
package app.connection;

import android.content.Context;
import android.content.ServiceConnection;

public final class Reporter {
    private static final Reporter instance = new Reporter();

    public static Reporter getInstance() {
        return instance;
    }

    public void unbindService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
