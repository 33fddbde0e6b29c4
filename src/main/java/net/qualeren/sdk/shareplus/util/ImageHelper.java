/*
 * Renders nine-patch PNG files into raw ARGB_8888 pixel bytes at a requested width and height, and
 * encodes raw ARGB_8888 pixel bytes, optionally rotated, into a JPEG file. setContext must run
 * before any nine-patch call, because rendering reads resources from the shared static context and
 * the logo fallback reads the cache and files directories from it. Each render call overwrites the
 * static canvas and byteBuffer fields, so concurrent calls share them.
 */
package net.qualeren.sdk.shareplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import net.qualeren.sdk.DebugConfig;
import net.qualeren.sdk.PathHelper;

public class ImageHelper
{
    private static final String TAG = ImageHelper.class.getName();
    /**
     * Both fields hold the most recent render's objects and are replaced by every nine-patch call.
     */
    private static Canvas canvas;
    private static ByteBuffer byteBuffer;
    /**
     * Null until setContext is called; the nine-patch methods dereference it.
     */
    private static Context context;
    
    /**
     * Returns a new array of target.getByteCount() bytes, which is w*h*4 for ARGB_8888: for w=100
     * and h=20 that is 8000 bytes, in the bitmap's own pixel layout.
     */
    public static byte[] loadNinePatch(String path, int w, int h)
    {
        Log.d(TAG, "loadNinePatch path = " + path);
        
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        NinePatch ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        
        NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), ninePatch);
        // The bounds make the drawable stretch its patches to exactly w by h pixels when drawn.
        drawable.setBounds(0, 0, w, h);
        
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(target);
        drawable.draw(canvas);
        
        byteBuffer = ByteBuffer.allocate(target.getByteCount());
        target.copyPixelsToBuffer(byteBuffer);
        // The pixels were already copied into byteBuffer, so freeing the bitmap's pixel memory
        // here leaves the returned array intact.
        target.recycle();
        
        Log.d(TAG, "loadNinePatch Done");
        return byteBuffer.array();
    }
    
    /**
     * Returns 0 after writing w*h*4 bytes into buf, or -1 if the file is missing, cannot be
     * decoded, has no nine-patch chunk, or no target bitmap is made; buf must hold at least that
     * many bytes or arraycopy throws.
     */
    public static int loadNinePatchLogo(String path, int w, int h,
            byte[] buf)
    {
    	File file = new File(path);
    	if(!file.exists()){
    		Log.e(TAG, path + " not exists");
    		return -1;
    	}
        Log.d(TAG, "loadNinePatch path = " + path);
        
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (null == bitmap) {
            Log.e(TAG, "decode nine patch file error");
            // A file that cannot be decoded, or that lacks a chunk, is deleted before returning
            // -1.
            file.delete();
            return -1;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (null == chunk) {
            Log.e(TAG, "getNinePatchChunk error");
            file.delete();
            return -1;
        }
        NinePatch ninePatch = new NinePatch(bitmap, chunk, null);
        
        NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), ninePatch);
        drawable.setBounds(0, 0, w, h);
        
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (null == target) {
            Log.e(TAG, "create bitmap error");
            return -1;
        }
        canvas = new Canvas(target);
        drawable.draw(canvas);
        
        int size = target.getByteCount();
        byteBuffer = ByteBuffer.allocate(size);
        target.copyPixelsToBuffer(byteBuffer);
        target.recycle();
        // Only the first size bytes of buf are written; any bytes beyond them keep their old
        // contents.
        System.arraycopy(byteBuffer.array(), 0, buf, 0, size);
        
        Log.d(TAG, "loadNinePatchLogo done");
        return 0;
    }
    
    /**
     * Tries three locations in order and stops at the first that returns 0: a fixed
     * external-storage file, then the same relative logo path under the cache directory, then
     * under the files directory; returns -1 only if all three fail.
     */
    public static int loadNinePatchLogo(int w, int h,
            byte[] buf)
    {

        int result = loadNinePatchLogo("/sdcard/bottom_logo.png", w, h, buf);
        if(-1 == result){
            result = loadNinePatchLogo(context.getCacheDir().getAbsolutePath() + "/" + PathHelper.bottomLogoFilePath(".png"), w, h, buf);
        }
        if(-1 == result){
            result = loadNinePatchLogo(context.getFilesDir().getAbsolutePath() + "/" + PathHelper.bottomLogoFilePath(".png"), w, h, buf);
        }
        return result;

    }
    
    public static void setContext(final Context ctx)
    {
        context = ctx;
    }
    
    /**
     * Returns 0 once the JPEG is written and the stream closed, or -1 if the file cannot be opened
     * or closed; bytes must hold at least w*h*4 pixel bytes.
     */
    public static int saveImage(final byte[] bytes,
            final int w,
            final int h,
            final int rotate,
            final String path)
    {
        Log.d(TAG, "saveImage to: " + path + ",width=" + w + ",height=" + h
                + ",data.length=" + bytes.length);
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        bb.clear();
        bb.put(bytes);
        // put leaves the position at the end of the buffer, so it is rewound here; otherwise
        // copyPixelsFromBuffer would find no bytes remaining.
        bb.position(0);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(bb);
        
        // rotate bitmap
        if (0 != rotate) {
            Matrix m = new Matrix();
            // Android's positive angles turn clockwise on screen, so the negated angle turns the
            // image counterclockwise; rotate=90 turns a w by h image into an h by w one.
            m.postRotate(-rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }
        
        FileOutputStream outputstream = null;
        try {
            outputstream = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            // Stack traces print only when debug mode is on; the method still returns -1 either
            // way.
            if(DebugConfig.isDebug())e.printStackTrace();
            return -1;
        }
        // Quality 80 of 100; JPEG holds no alpha channel, so transparency in the pixels is not
        // kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputstream);
        try {
            outputstream.close();
        } catch (IOException e) {
            if(DebugConfig.isDebug())e.printStackTrace();
            return -1;
        }
        
        return 0;
    }
}
