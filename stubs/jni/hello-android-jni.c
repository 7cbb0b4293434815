/*
 * Stand-in for the native key library hello-android-jni behind com.misavio.jnilib.JniNat.
 * It holds no key and no address: both answers come from this machine's settings, the Java
 * system property first, then the environment variable:
 *   getAPIKey()  rail.api.key / RAIL_API_KEY   the key the railway data server expects
 *   getAPI()     rail.api.url / RAIL_API_URL   the base URL of that server (stubs/server)
 * An unset setting answers null.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, property));
    if (value != NULL) return value;
    const char *fromEnvironment = getenv(variable);
    return fromEnvironment == NULL ? NULL : (*env)->NewStringUTF(env, fromEnvironment);
}

JNIEXPORT jstring JNICALL Java_com_misavio_jnilib_JniNat_getAPIKey(JNIEnv *env, jobject self) {
    return setting(env, "rail.api.key", "RAIL_API_KEY");
}

JNIEXPORT jstring JNICALL Java_com_misavio_jnilib_JniNat_getAPI(JNIEnv *env, jobject self) {
    return setting(env, "rail.api.url", "RAIL_API_URL");
}
