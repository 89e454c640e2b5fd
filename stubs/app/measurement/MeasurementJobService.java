// Stand-in for the measurement SDK's upload JobService, told when a job is done.
package app.measurement;

import android.app.job.JobParameters;

public interface MeasurementJobService {
    void onJobFinished(JobParameters params, boolean reschedule);
}
