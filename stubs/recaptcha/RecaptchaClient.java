// Stand-in for play-services-safetynet's SafetyNetClient.verifyWithRecaptcha: a fresh random token for a
// site key, a failed task for an empty one.
package recaptcha;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class RecaptchaClient {

    public RecaptchaClient(Activity activity) {
    }

    public Task<RecaptchaApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        if (TextUtils.isEmpty(siteKey)) {
            return Tasks.forException(new IllegalArgumentException("Invalid reCAPTCHA site key"));
        }
        return Tasks.forResult(new RecaptchaApi.RecaptchaTokenResponse(UUID.randomUUID().toString()));
    }
}
