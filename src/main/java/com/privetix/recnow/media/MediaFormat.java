/*
 * Builds the recording settings for one session from the device's screen and a quality level.
 * createMediaFormat reads the default display's pixel size and density. It then lowers the
 * requested level with adjustVideoQuality until that level's size limit fits the screen's longer
 * side or level 1 is reached, and takes that level's frame rate and bitrate from sLevels. The
 * screen size is fitted to the level's limit through ScreenUtils.adjustSize, and a failure there
 * makes the whole call return null. Audio is fixed at mono and 64000 bits per second, at the
 * sample rate AudioUtils picks.
 */
package com.privetix.recnow.media;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.privetix.recnow.media.utils.AudioUtils;
import com.privetix.recnow.media.utils.FileUtils;
import com.privetix.recnow.media.utils.ScreenUtils;
import com.privetix.recnow.media.utils.Size;

public class MediaFormat {
    private static final String TAG = MediaFormat.class.getName();

    // inner quality level
    public static final int kVideoQualityFluency 	= 1; // 流畅
    public static final int kVideoQualityStandard 	= 2; // 标清
    public static final int kVideoQualityHigh 		= 3; // 普清
    public static final int kVideoQualitySuper 		= 4; // 超清
    public static final int kVideoQualityUltra 		= 5; // 超超清

    /**
     * One row of the level table; sizeLimit is given as both the width and the height limit when
     * createMediaFormat builds its limit Size.
     */
    private static final class Quality {
        public int sizeLimit;   // video width,height max limit
        public int frameRate;   // video frame rate
        public int bitrate;     // video bit rate

        public Quality(int sizeLimit, int frameRate, int bitrate) {
            this.sizeLimit = sizeLimit;
            this.frameRate = frameRate;
            this.bitrate = bitrate;
        }
    };

    /**
     * Indexed by level minus one, so entry 0 is kVideoQualityFluency and entry 4 is
     * kVideoQualityUltra; sizeLimit rises with the index, so stepping down a level always lowers
     * the limit.
     */
    private static Quality[] sLevels = new Quality[] {
            new Quality( 480, 12, 650000), //kQualityFluency   流畅
            new Quality( 640, 15, 780000), //kQualityStandard  标清
            new Quality( 960, 15, 1100000), //kQualityHigh     普清
            new Quality( 1280, 15, 1300000), //kQualitySuper     超清
            new Quality( 1920, 20, 2000000), //kQualityUltra   超超清
    };

    /** video quality level summary
     * lev         resolution     fps         bitrate(kb/s)
     * 1             480            12            650
     * 2             640            15            780
     * 3             960            15           1100
     * 4            1280            15           1300
     * 5            1920            20           2000
     */

    private static final Quality getQuality(int level) {
        // Only levels 1 to 5 map to a row; anything else is logged and yields null.
        if (level >= 1 && level <= sLevels.length)
            return sLevels[level-1];

        Log.e(TAG, "error quality level:" + level);
        return null;
    }


    /**
     * The video size is rounded down to a multiple of this.
     */
    public static final int kAlign = 32;

    public String mLibPath;
    public String mOutPath;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoFrameRate;
    /**
     * Bits per second, copied from the chosen level.
     */
    public int mVideoBitrate;
    public int mAudioSample;
    public int mAudioChannel;
    public int mAudioBitrate;
    /**
     * Display densityDpi, passed on when SmartRecorderImpl creates the virtual display.
     */
    public int mScreenDensity;

    // adjust quality level according to the resolution ratio
    private static int adjustVideoQuality(int width, int height, int quality)
    {
        // Only the longer side matters, so a portrait and a landscape screen of the same size get
        // the same level.
        int size = width > height ? width : height;
        // Steps down one level at a time while that level's limit exceeds the screen, never below
        // level 1; e.g. a 720x1280 screen at level 5 drops to 4, because 1920 > 1280 but 1280 is
        // not.
        while ((quality > 1) && (sLevels[quality - 1].sizeLimit > size)) {
            quality --;
        }

        Log.d(TAG, "adjust_quality_level:" + quality);
        return quality;
    }

    public static MediaFormat createMediaFormat(Context context, int quality)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int density = dm.densityDpi;

        // The level is clamped only from above; a level over 5 makes sLevels[quality - 1] throw
        // before getQuality can reject it.
        quality = adjustVideoQuality(width, height, quality);
        Quality q = getQuality(quality);

        Size src = new Size(width, height);
        // The same limit is given for both axes, so it bounds whichever side is longer.
        Size limit = new Size(q.sizeLimit, q.sizeLimit);
        Size result = new Size();

        if (false == ScreenUtils.adjustSize(src, limit, result, kAlign)) {
            Log.e(TAG, "adjustSize error");
            return null;
        }

        MediaFormat format = new MediaFormat();

        format.mLibPath = FileUtils.getLibPath(context);
        format.mOutPath = FileUtils.getFilePath(context, "mp4");
        format.mVideoWidth = result.width;
        format.mVideoHeight = result.height;
        format.mVideoFrameRate = q.frameRate;
        format.mVideoBitrate = q.bitrate;
        format.mAudioBitrate = 64000;
        format.mAudioChannel = 1;
        format.mAudioSample = AudioUtils.findBestSampleRate();
        format.mScreenDensity = density;

        return format;
    }

    @Override
    public String toString() {
        // Used for logging in SmartRecorderImpl.start; the video bitrate and screen density are
        // not printed.
        StringBuilder builder = new StringBuilder();
        builder.append("{\n");
        builder.append("  mLibPath:" + mLibPath);
        builder.append("\n");
        builder.append("  mOutPath:" + mOutPath);
        builder.append("\n");
        builder.append("  mVideoWidth:" + mVideoWidth);
        builder.append("\n");
        builder.append("  mVideoHeight:" + mVideoHeight);
        builder.append("\n");
        builder.append("  mVideoFrameRate:" + mVideoFrameRate);
        builder.append("\n");
        builder.append("  mAudioBitrate:" + mAudioBitrate);
        builder.append("\n");
        builder.append("  AudioChannel:" + mAudioChannel);
        builder.append("\n");
        builder.append("  mAudioSample:" + mAudioSample);
        builder.append("\n");
        builder.append("}\n");
        return builder.toString();
    }
}
