/* JNI glue of LameWrapper over Debian's libmp3lame. */
#include <jni.h>
#include <stdlib.h>
#include <lame/lame.h>

#define LAME(name) Java_it_brarotor_easyrecordtranscription_freemium_recorder_LameWrapper_##name

static lame_global_flags *lame;

static jbyteArray output(JNIEnv *env, unsigned char *buffer, int size) {
	jbyteArray result = (*env)->NewByteArray(env, size > 0 ? size : 0);
	if (size > 0)
		(*env)->SetByteArrayRegion(env, result, 0, size, (jbyte *) buffer);
	return result;
}

JNIEXPORT jboolean JNICALL LAME(Init)(JNIEnv *env, jclass cls, jint in_samplerate, jint out_samplerate,
		jint out_channels, jint out_bitrate, jint quality) {
	if (lame)
		lame_close(lame);
	lame = lame_init();
	lame_set_num_channels(lame, 1);
	lame_set_in_samplerate(lame, in_samplerate);
	lame_set_out_samplerate(lame, out_samplerate);
	lame_set_mode(lame, out_channels == 1 ? MONO : JOINT_STEREO);
	lame_set_brate(lame, out_bitrate);
	lame_set_quality(lame, quality);
	return lame_init_params(lame) >= 0;
}

JNIEXPORT jbyteArray JNICALL LAME(EncodeShort)(JNIEnv *env, jclass cls, jshortArray samples, jint count) {
	int size = 7200 + count * 5 / 4;
	unsigned char *buffer = malloc(size);
	jshort *pcm = (*env)->GetShortArrayElements(env, samples, NULL);
	int written = lame_encode_buffer(lame, pcm, pcm, count, buffer, size);
	(*env)->ReleaseShortArrayElements(env, samples, pcm, JNI_ABORT);
	jbyteArray result = output(env, buffer, written);
	free(buffer);
	return result;
}

JNIEXPORT jbyteArray JNICALL LAME(Flush)(JNIEnv *env, jclass cls) {
	unsigned char buffer[7200];
	return output(env, buffer, lame_encode_flush(lame, buffer, sizeof buffer));
}

JNIEXPORT void JNICALL LAME(Close)(JNIEnv *env, jclass cls) {
	lame_close(lame);
	lame = NULL;
}
