/*
 * Copies one file from the app's assets to a filesystem path and makes it readable and executable
 * by everyone. The asset is opened before the destination is checked, so a missing asset leaves
 * the destination untouched. When the destination already exists, the overlay flag decides whether
 * it is replaced or kept. Errors print traces only in debug builds.
 */
package qualeren.sharep.install;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.qualeren.sdk.DebugConfig;

/**
 * 将assets中的文件复制到指定路径
 */
@SuppressWarnings("all")
public class AssetCopier {
	
	private static final String TAG = AssetCopier.class.getName();
	private AssetManager assets;
	
	public AssetCopier(AssetManager assets) {
		super();
		this.assets = assets;
	}
	
	//覆盖复制文件
	public void copyAsset(String assetPath, String destPath, boolean overlay) {
        InputStream is = null;
        try {
            is = assets.open(assetPath);
        } catch (IOException e) {
        	if( DebugConfig.isDebug() ){
        		e.printStackTrace();
        	}
            return;
        }
        
        // check to see if the file needs to be copied over
        File destFile = new File(destPath);
        if (destFile.exists()) {
            // With overlay the old file is deleted and rewritten; without it, the existing file is
            // kept and the opened asset is closed.
            if (overlay) {
                destFile.delete();
            } else {
                try {
                    is.close();
                } catch (IOException e) {
                }
                return;
            }
        }
        
        //执行文件复制操作
        Log.d(TAG, "copy "+assetPath+" to "+destPath);
        try {
            destFile.createNewFile();
            // Permissions are set before the content is written; passing false for ownerOnly
            // grants the bits to all users.
            destFile.setExecutable(true, false);
            destFile.setReadable(true, false);
            FileOutputStream fos = new FileOutputStream(destFile);
            byte[] buf = new byte[4096];
            int count = 0;
            while ((count = is.read(buf)) > 0) {
                fos.write(buf, 0, count);
            }
            is.close();
            fos.close();
        } catch (FileNotFoundException e) {
        	if( DebugConfig.isDebug() ){
        		e.printStackTrace();
        	}
        } catch (IOException e) {
        	if( DebugConfig.isDebug() ){
        		e.printStackTrace();
        	}
        }
    }
}
