// Stand-in for play-services-safetynet's SafetyNetApi, which holds the reCAPTCHA answer type.
package recaptcha;

public class RecaptchaApi {

    public static class RecaptchaTokenResponse {
        private final String token;

        RecaptchaTokenResponse(String token) {
            this.token = token;
        }

        public String getTokenResult() {
            return token;
        }
    }
}
