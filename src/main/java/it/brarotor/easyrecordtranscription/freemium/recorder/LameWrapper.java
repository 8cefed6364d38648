/*
 * Declares static JNI entry points into the native mp3lame library, which is loaded once when this
 * class is first initialized.
 */
package it.brarotor.easyrecordtranscription.freemium.recorder;

public class LameWrapper {

    static {
        System.loadLibrary("mp3lame");
    }

    public static native boolean Init(int in_samplerate, int out_samplerate, int out_channels, int out_bitrate, int quality);

    public static native byte[] EncodeShort(short[] samples, int numSamples);
    
    public static native byte[] Flush();

    public static native void Close();
}
