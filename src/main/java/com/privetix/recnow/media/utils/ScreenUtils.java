package com.privetix.recnow.media.utils;

public class ScreenUtils {

    /**
     * Fits src inside limit keeping its aspect ratio (never scaling up), then rounds each side down
     * to a multiple of align. Returns false when a side would come to nothing.
     */
    public static boolean adjustSize(Size src, Size limit, Size result, int align) {
        if (src.width <= 0 || src.height <= 0 || limit.width <= 0 || limit.height <= 0 || align <= 0) {
            return false;
        }
        double scale = Math.min(1.0, Math.min((double) limit.width / src.width,
                (double) limit.height / src.height));
        int width = (int) (src.width * scale) / align * align;
        int height = (int) (src.height * scale) / align * align;
        if (width <= 0 || height <= 0) {
            return false;
        }
        result.width = width;
        result.height = height;
        return true;
    }
}
