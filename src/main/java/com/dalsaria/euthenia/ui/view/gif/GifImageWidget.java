/*
 * Decodes a gif held in memory with Glide's StandardGifDecoder and plays it by posting the view
 * itself as a Runnable. setBytes replaces the decoder, startGif shows the first frame, and each
 * run shows the next frame and reposts itself after that frame's delay. The playing flag and the
 * decoder are shared state. release clears both and the image, and setBytes calls release first,
 * so startGif must follow every setBytes before the new gif moves.
 */
package com.dalsaria.euthenia.ui.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Plays a gif's frames, each for its own delay, over and over.
 */
public class GifImageWidget extends ImageView implements Runnable {
    public StandardGifDecoder decoder;
    public boolean playing;

    public GifImageWidget(Context context) {
        super(context);
    }

    /** Stops what plays and reads the new gif; bytes that are no gif leave the widget empty. */
    public void setBytes(byte[] bytes) {
        release();
        decoder = new StandardGifDecoder(new FrameProvider());
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            decoder = null;
        }
    }

    public void startGif() {
        // The playing check stops a second call from starting a second chain of posts, which would
        // double the frame rate.
        if (decoder != null && !playing) {
            playing = true;
            run();
        }
    }

    /** Shows the next frame and schedules the one after it. */
    @Override
    public void run() {
        if (!playing) {
            return;
        }
        // advance wraps from the last frame back to the first, which makes the loop endless; the
        // delay posted is that of the frame just shown.
        decoder.advance();
        setImageBitmap(decoder.getNextFrame());
        postDelayed(this, decoder.getNextDelay());
    }

    public void release() {
        playing = false;
        removeCallbacks(this);
        if (decoder != null) {
            decoder.clear();
            decoder = null;
        }
        setImageDrawable(null);
    }

    /** New bitmaps and arrays for the decoder; the garbage collector takes them back. */
    static class FrameProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            // obtain always creates a new bitmap, since release never hands any back, so the
            // decoder never draws into a bitmap the ImageView already shows.
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
