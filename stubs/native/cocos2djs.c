/*
 * Stand-in for the game's native side (libcocos2djs), which is not part of this project: each native
 * callback that VuforiaClass and ZooSync declare prints its name and arguments. It prints through
 * Java's System.out, since native stdout would corrupt the test runner's channel.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

static void sayWithString(JNIEnv *env, const char *format, jstring value)
{
    char line[1024];
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : "<null>";
    snprintf(line, sizeof line, format, chars);
    if (value)
        (*env)->ReleaseStringUTFChars(env, value, chars);
    say(env, line);
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_VuforiaClass_resume(JNIEnv *env, jobject self)
{
    say(env, "cocos2djs: resume()");
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_VuforiaClass_pause(JNIEnv *env, jobject self)
{
    say(env, "cocos2djs: pause()");
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_VuforiaClass_updateSprite(JNIEnv *env, jobject self)
{
    say(env, "cocos2djs: updateSprite()");
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_VuforiaClass_onInitialised(JNIEnv *env, jobject self)
{
    say(env, "cocos2djs: onInitialised()");
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_VuforiaClass_onReady(JNIEnv *env, jobject self)
{
    say(env, "cocos2djs: onReady()");
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_VuforiaClass_onTargetFound(JNIEnv *env, jobject self,
        jstring name, jint x, jint y)
{
    char format[64];
    snprintf(format, sizeof format, "cocos2djs: onTargetFound(%%s, %d, %d)", (int) x, (int) y);
    sayWithString(env, format, name);
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_VuforiaClass_onTargetLost(JNIEnv *env, jobject self)
{
    say(env, "cocos2djs: onTargetLost()");
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_ZooSync_SyncNowOnAlarm(JNIEnv *env, jobject self,
        jint type, jint code, jstring message)
{
    char format[64];
    snprintf(format, sizeof format, "cocos2djs: SyncNowOnAlarm(%d, %d, %%s)", (int) type, (int) code);
    sayWithString(env, format, message);
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_ZooSync_SyncNowOnDebug(JNIEnv *env, jobject self,
        jstring text)
{
    sayWithString(env, "cocos2djs: SyncNowOnDebug(%s)", text);
}

JNIEXPORT void JNICALL Java_tv_lanrelin_app_ZooSync_SyncNowOnPayload(JNIEnv *env, jobject self,
        jint payloadType, jint contentID, jdouble timeStamp, jfloat confidence, jint referenceTime,
        jint offset)
{
    char line[256];
    snprintf(line, sizeof line, "cocos2djs: SyncNowOnPayload(%d, %d, %g, %g, %d, %d)",
            (int) payloadType, (int) contentID, (double) timeStamp, (double) confidence,
            (int) referenceTime, (int) offset);
    say(env, line);
}
