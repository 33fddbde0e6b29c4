package com.privetix.recnow.media.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioUtils {
    private static final int[] RATES = new int[] { 48000, 44100, 32000, 22050, 16000, 11025, 8000 };

    /**
     * The highest usual sample rate that AudioRecord accepts for mono 16-bit input, or 44100 when
     * none is accepted.
     */
    public static int findBestSampleRate() {
        for (int rate : RATES) {
            int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (size > 0) {
                return rate;
            }
        }
        return 44100;
    }
}
