/*
 * Stand-in for the Clink SDK's native library (libclinkapi), built by the Maven build with the
 * machine's gcc. It exports ClinkApiHelper.initial, which builds the app key from its three numbers.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_soltavex_helper_ClinkApiHelper_initial(
        JNIEnv *env, jobject self, jobject context, jint foo, jint bar, jint jny) {
    char key[48];
    snprintf(key, sizeof key, "%x-%x-%x", (unsigned) foo, (unsigned) bar, (unsigned) jny);
    return (*env)->NewStringUTF(env, key);
}
