// Stand-in for the Google Analytics SDK's job service side, told when a dispatch job is done.
package app.analytics;

import android.app.job.JobParameters;

public interface AnalyticsJobHelper {
    void onJobFinished(JobParameters params, boolean reschedule);
}
