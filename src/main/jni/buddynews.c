/* The app's native library: hands the Java side its settings (API access key, AES secret key and IV,
 * API base URL, reCAPTCHA site key) as Base64 text. The values come from the build (pom.xml properties). */
#include <jni.h>
#include <string.h>

static const char TABLE[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static jstring encoded(JNIEnv *env, const char *value) {
    char out[512];
    size_t len = strlen(value), o = 0;
    for (size_t i = 0; i < len && o + 4 < sizeof(out); i += 3) {
        unsigned int n = (unsigned char) value[i] << 16;
        if (i + 1 < len) n |= (unsigned char) value[i + 1] << 8;
        if (i + 2 < len) n |= (unsigned char) value[i + 2];
        out[o++] = TABLE[(n >> 18) & 63];
        out[o++] = TABLE[(n >> 12) & 63];
        out[o++] = i + 1 < len ? TABLE[(n >> 6) & 63] : '=';
        out[o++] = i + 2 < len ? TABLE[n & 63] : '=';
    }
    out[o] = '\0';
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_minelio_buddynews_BackgroundWorker_x(JNIEnv *env, jobject self) { return encoded(env, ACCESS_KEY); }
JNIEXPORT jstring JNICALL Java_com_minelio_buddynews_BackgroundWorker_a(JNIEnv *env, jobject self) { return encoded(env, SECRET_KEY); }
JNIEXPORT jstring JNICALL Java_com_minelio_buddynews_BackgroundWorker_b(JNIEnv *env, jobject self) { return encoded(env, INIT_VECTOR); }
JNIEXPORT jstring JNICALL Java_com_minelio_buddynews_BackgroundWorker_z(JNIEnv *env, jobject self) { return encoded(env, BASE_URL); }
JNIEXPORT jstring JNICALL Java_com_minelio_buddynews_LoginScreen_y(JNIEnv *env, jobject self) { return encoded(env, SITE_KEY); }
JNIEXPORT jstring JNICALL Java_com_minelio_buddynews_SignUpScreen_ys(JNIEnv *env, jobject self) { return encoded(env, SITE_KEY); }
JNIEXPORT jstring JNICALL Java_com_minelio_buddynews_RedeemScreen_y(JNIEnv *env, jobject self) { return encoded(env, SITE_KEY); }
