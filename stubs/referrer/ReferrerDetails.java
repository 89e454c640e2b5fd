// Stand-in for installreferrer's ReferrerDetails: the Bundle the Play Store service answered.
package referrer;

import android.os.Bundle;

public class ReferrerDetails {
    public final Bundle details;

    public ReferrerDetails(Bundle details) {
        this.details = details;
    }
}
