#include <jni.h>

/* TpBitmap.readHair: one float per pixel (0..1) to one byte per pixel (0..255). */
JNIEXPORT jbyteArray JNICALL
Java_com_syviza_teleport_jni_TpBitmap_readHair(JNIEnv *env, jobject self, jfloatArray mask)
{
    jsize n = (*env)->GetArrayLength(env, mask);
    jbyteArray out = (*env)->NewByteArray(env, n);
    jfloat *in = (*env)->GetFloatArrayElements(env, mask, NULL);
    jbyte *bytes = (*env)->GetByteArrayElements(env, out, NULL);
    for (jsize i = 0; i < n; i++) {
        float v = in[i] < 0.f ? 0.f : (in[i] > 1.f ? 1.f : in[i]);
        bytes[i] = (jbyte) (unsigned char) (v * 255.f + 0.5f);
    }
    (*env)->ReleaseByteArrayElements(env, out, bytes, 0);
    (*env)->ReleaseFloatArrayElements(env, mask, in, JNI_ABORT);
    return out;
}
