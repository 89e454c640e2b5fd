// Stand-in for the measurement SDK's upload job runner, holding the job service it runs for.
package app.measurement;

import android.content.Context;

public final class UploadJobService {
    public final Context service;

    public UploadJobService(Context service) {
        this.service = service;
    }
}
