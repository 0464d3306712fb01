// native-lib: the addresses of the app's config server, for RamBoosterSplashScreen.
// ADS_URL and UPDATE_URL are build settings (pom.xml hands them to g++ as string macros).
#include <jni.h>

extern "C" JNIEXPORT jstring JNICALL
Java_com_priradex_boosterforpubg_RamBoosterSplashScreen_getAdsUrl(JNIEnv *env, jobject /* this */) {
    return env->NewStringUTF(ADS_URL);
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_priradex_boosterforpubg_RamBoosterSplashScreen_getUpdateUrl(JNIEnv *env, jobject /* this */) {
    return env->NewStringUTF(UPDATE_URL);
}
