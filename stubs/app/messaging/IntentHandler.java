// Stand-in for the Firebase messaging service's intent handling step.
package app.messaging;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
