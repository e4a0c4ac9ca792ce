package com.tencent.base.os;

import android.content.Context;

import com.tencent.base.Global;
import com.tencent.base.util.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Native libraries that ship in the app's assets folder, copied out before they are loaded.
 */
public final class Native {

	private Native() {
	}

	/**
	 * Copies "assets/&lt;assetFolder&gt;/lib&lt;libName&gt;.so" to the app's private lib folder.
	 *
	 * @return the copied file, or null when the asset isn't there
	 */
	public static File prepareLibForBuild(String libName, String assetFolder) {
		Context context = Global.getContext();
		String fileName = System.mapLibraryName(libName);
		File outDir = context.getDir("wnslib", Context.MODE_PRIVATE);
		File out = new File(outDir, fileName);
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open(assetFolder + "/" + fileName);
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			return out;
		} catch (Exception e) {
			return null;
		} finally {
			DataUtils.closeDataObject(is);
			DataUtils.closeDataObject(os);
		}
	}

	/**
	 * Prepares and loads the library; throws UnsatisfiedLinkError when it is nowhere to be found.
	 */
	public static void prepareLibForBuildAndLoad(String libName, String assetFolder) {
		File file = prepareLibForBuild(libName, assetFolder);
		if (file != null) {
			System.load(file.getAbsolutePath());
		} else {
			System.loadLibrary(libName);
		}
	}
}
