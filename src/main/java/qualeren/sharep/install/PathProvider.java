/*
 * Resolves the app's files, cache and lib directories once at construction. It also builds paths
 * inside the cache dir and creates the shareplus folder under files. initPaths must set filesDir
 * before libDir, because the lib path is derived from it.
 */
package qualeren.sharep.install;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import net.qualeren.sdk.DebugConfig;

public class PathProvider {
	
	private String	filesDir	= "";
	private String	cacheDir	= "";
	private String	libDir		= "";
	
	public PathProvider(Context context) {
		initPaths(context);
	}
	
	public String getFilesDir() {
		return filesDir;
	}
	
	public String getLibDir() {
		return libDir;
	}
	
	public String getCacheDir() {
		return cacheDir;
	}
	
	public static String resolveCacheFile(Context context, String path) {
		File file = null;
		// Runs of slashes are treated as one, so "a//b/c" resolves to <cacheDir>/a/b/c.
		String[] fields = path.split("/+");
		file = context.getCacheDir();
		for (int i = 0; i < fields.length; i++) {
			file = new File(file, fields[i]);
		}
		if (file != null)
			return file.getAbsolutePath();
		return null;
	}
	
	private void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			// mkdir creates only the last level of the path.
			dir.mkdir();
		}
	}
	
	private void setFilesDir(String filesDir) {
		this.filesDir = filesDir;
	}
	
	private void setLibDir(String libDir) {
		try {
			File f = new File(libDir);
			// Canonicalising collapses the "..", e.g. <files>/../lib becomes the lib folder beside
			// files; on IOException libDir stays "".
			this.libDir = f.getCanonicalPath();
		} catch (IOException e) {
			if( DebugConfig.isDebug() ){
				e.printStackTrace();
			}
		}
	}
	
	private void initPaths(Context context) {
		setFilesDir(context.getApplicationContext().getFilesDir()
				.getAbsolutePath());
		setCacheDir(context.getApplicationContext().getCacheDir()
				.getAbsolutePath());
		setLibDir(filesDir + "/../lib");
	}
	
	public String createShareDir() {
		String shareDir = filesDir + "/shareplus";
		File dir = new File(shareDir);
		if (!dir.exists()) {
			dir.mkdir();
			// Permissions are applied only when the folder is created: writable by the owner only,
			// and executable (searchable) by everyone.
			dir.setWritable(true, true);
			dir.setExecutable(true, false);
		}
		return shareDir;
	}
	
	public String getSharePath() {
		return createShareDir();
	}
}
