package com.nanosic.decoderlib.nativeutils;

/**
 * Stand-in for the remote control's voice decoder (a vendor library with native code that can't
 * be had): the audio passes through as it came.
 */
public class NanoDecoder {

    /** The decoder's set-up; nothing to set up here. */
    public static void a() {
    }

    /** Copies len bytes of in to out and returns the count written. */
    public static int decoderData(byte[] in, byte[] out, int len) {
        System.arraycopy(in, 0, out, 0, len);
        return len;
    }
}
