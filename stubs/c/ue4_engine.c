/*
 * Stand-in for the game engine's native library, libUE4.so. The real engine is not rebuilt: this
 * library holds only the one native method the Java side declares,
 * SMGQuickActionUtils.nativeOnShortcutItemPressed, and logs each press with android.util.Log
 * under the tag "UE4".
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_evrivel_ue4_SMGQuickActionUtils_nativeOnShortcutItemPressed(JNIEnv *env, jclass clazz,
                                                                     jstring shortcutName, jstring title)
{
    (void) clazz;
    const char *name = (*env)->GetStringUTFChars(env, shortcutName, NULL);
    const char *text = (*env)->GetStringUTFChars(env, title, NULL);
    char line[512];
    snprintf(line, sizeof line, "shortcut pressed: %s %s", name, text);
    (*env)->ReleaseStringUTFChars(env, shortcutName, name);
    (*env)->ReleaseStringUTFChars(env, title, text);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        return;
    }
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (d == NULL) {
        return;
    }
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "UE4"), (*env)->NewStringUTF(env, line));
}
