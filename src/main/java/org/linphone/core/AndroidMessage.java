/*
 * Declares native audio encode and decode methods with no Java logic; the open methods return an
 * int that the close and frame methods take as handler.
 */
package org.linphone.core;

public class AndroidMessage {

    public native int audioEncoderOpen();
    public native int audioDecoderOpen();

    public native int audioEncoderClose(int handler);
    public native int audioDecoderClose(int handler);

    public native int audioEncodeFrames(int handler, int samples, byte [] pcm, byte [] encoded);
    public native int audioDecodeFrames(int handler, int samples, byte [] encoded, byte [] pcm);

}
