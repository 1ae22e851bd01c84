/*
 * Stand-in for the app's native library "native-lib", which holds its keys (com.jalrilia.training.Keys).
 * The keys can't be had: every function returns null, so the code's own null handling runs.
 * Built by build/prepare.sh into target/native (on the tests' java.library.path).
 */
#include <jni.h>

#define KEY(name) \
    JNIEXPORT jstring JNICALL Java_com_jalrilia_training_Keys_##name(JNIEnv *env, jobject self) { return NULL; }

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
