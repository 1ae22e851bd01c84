/*
 * Stand-in for the app's native library "native-lib", which holds its keys (com.jalrilia.training.Keys).
 * The keys can't be had: each function returns the system property "keys.<name>" when a run sets
 * one (a value for the backend stand-in, which checks no signature), else null, so the code's own
 * null handling runs.
 * Built by build/prepare.sh into target/native (on the tests' java.library.path).
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

#define KEY(name) \
    JNIEXPORT jstring JNICALL Java_com_jalrilia_training_Keys_##name(JNIEnv *env, jobject self) { return property(env, "keys." #name); }

KEY(tunturiApplicationKey)
KEY(tunturiApplicationSecret)
KEY(tunturiApplicationToken)
KEY(adjustTunturiApplicationToken)
KEY(zendeskApplicationID)
KEY(zendeskOauthClient)
KEY(tunturiDevApplicationKey)
KEY(tunturiDevApplicationSecret)
KEY(tunturiDevApplicationToken)
KEY(agoraAppId)
KEY(stravaTunturiApiClientId)
KEY(stravaTunturiApiClientSecret)
KEY(technogymApiClientId)
KEY(decathlonApiClientId)
KEY(decathlonApiClientSecret)
KEY(guestToken)
KEY(guestTokenDebug)
KEY(guestId)
KEY(guestIdDebug)
KEY(userJalriliaId)
KEY(decathlonApiSportTracking)
KEY(decathlonApiProfile)
