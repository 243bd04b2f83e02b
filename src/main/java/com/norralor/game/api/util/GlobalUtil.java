/*
 * Static helpers for a permission check, sleeping, manifest meta-data lookup, launching the main
 * activity, logging a boolean array, and unpacking a zip asset into app storage. For extraction,
 * unzipExtDataFile or unzipDataFile opens the asset and passes its stream to unZip_data, which
 * walks the entries and writes each file through copyFile2where. Every helper except
 * copyFile2where prints I/O and lookup errors rather than throwing them.
 */
package com.norralor.game.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.norralor.game.api.GameConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GlobalUtil {
	public static boolean isGrantExternalPermissions(Context context, String[] permissions) {

		// Below API 23 permissions are granted at install time, and checkSelfPermission exists
		// only from API 23, so the check must stop here.
		if (Build.VERSION.SDK_INT < 23){
			return  true;
		}
		// An empty array counts as granted; otherwise the loop returns false at the first
		// permission not granted.
		if (permissions.length == 0) return true;
		for (String permission : permissions) {
			if (PackageManager.PERMISSION_GRANTED!=context.checkSelfPermission(permission)) return false;
		}
		return true;
	}
	/**
	 * An interrupt ends the sleep early, and the exception is printed rather than passed on.
	 */
	public static void sleep(long millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Bundle.getString gives null for a value that is not a String, so a null result can mean the
	 * key is missing, has another type, or the package lookup failed.
	 */
	public static String getMetaData(Activity activity,String key){
		try {
	        ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no meta-data, metaData is null and the value is null too.
			return ai.metaData == null ? null : ai.metaData.getString(key);
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return null;
	}

	/**
	 * Launches the class set in GameConfig.mainActivityClass with NEW_TASK plus MAIN/LAUNCHER, in
	 * the way a launcher starts it; statMainActivity does the same for a class passed in.
	 */
	public static void startMainActivity(Activity activity){
		Intent intent = new Intent(activity, GameConfig.mainActivityClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		activity.startActivity(intent);
	}
	public static void statMainActivity(Activity activity,Class<?> mainActivityClass){
		Intent intent = new Intent(activity, mainActivityClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		activity.startActivity(intent);
	}

	/**
	 * For example {true, false} is logged as "true false " with a trailing space.
	 */
	public static void printAll(boolean[] a){
		StringBuilder stringBuilder = new StringBuilder();
		for (boolean i : a) {
			stringBuilder.append(i);
			stringBuilder.append(" ");
		}
		Log.e("ads_switch :",stringBuilder.toString());
	}

	/**
	 * 解压assets中的data文件到sd中
	 */
	public static void unzipExtDataFile(Context mContext, String path){
		Log.e("GlobalUtil ","copy data.save");
		InputStream is = null;
		try {
			is  = mContext.getAssets().open(path);
			// Unpacks under /sdcard/Android/data/<package>; the finally block closes the asset
			// stream whether or not extraction succeeded.
			unZip_data(is, "/sdcard/Android/data/" + mContext.getPackageName());
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (is!=null)is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 解压assets中的data文件到内部存储中
	 */
	public static void unzipDataFile(Context mContext, String path){
		Log.e("GlobalUtil ","copy data.save");
		InputStream is = null;
		try {
			is  = mContext.getAssets().open(path);
			// Same as unzipExtDataFile, but the target is the app's internal directory under
			// /data/data/<package>.
			unZip_data(is, "/data/data/" + mContext.getPackageName());
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (is!=null)is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void unZip_data(InputStream mFileIo, String outputDirectory) {
		ZipInputStream zipIn = new ZipInputStream(mFileIo);
		File f = new File(outputDirectory);
		if (!f.exists() && f.isDirectory()) {
			f.mkdirs();
		}
		// Initialize a pointer in advance
		ZipEntry zipEntry = null;
		try {
			// If reading the first header fails, zipEntry stays null and nothing is extracted.
			zipEntry = zipIn.getNextEntry();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Continue while the archive still has entries
		while (zipEntry != null) {
			// Determine whether the extracted entry is a directory
			if (zipEntry.isDirectory()) {
				String name = zipEntry.getName();
				File file = new File(outputDirectory + File.separator + name);
				file.mkdirs();
			} else {
				// Parent folders are created here because an archive may omit directory entries or
				// list a file before its folder.
				File file = new File(outputDirectory + File.separator + zipEntry.getName());
				String tempDir = file.getParent();
				File file2 = new File(tempDir);
				if (!file2.exists()) file2.mkdirs();
				try {
					// copyFile2where reads zipIn only until the current entry ends, so only that
					// entry's bytes are written; a failure on one entry is printed and extraction
					// goes on with the next.
					copyFile2where(zipIn, outputDirectory + File.separator + zipEntry.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				zipEntry = zipIn.getNextEntry();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			// After the loop no entry is open, so closeEntry has nothing to finish; close then
			// releases the asset stream underneath.
			zipIn.closeEntry();
			zipIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过io流，写文件到指定路径path，
     */
	public static void copyFile2where(InputStream is, String path) throws Exception {
		// Copies in 1024-byte chunks until read returns -1 at the end of the stream or zip entry,
		// overwrites any existing file, and closes the output in finally even when a write throws.
		File file = new File(path);
		File parenFile=file.getParentFile();
		if(!parenFile.exists()){
			parenFile.mkdirs();
		}

		FileOutputStream fos = new FileOutputStream(path);
		try {
			byte[] bb = new byte[1024];
			int ch;
			while ((ch = is.read(bb)) > 0) {
				fos.write(bb, 0, ch);
				fos.flush();
			}
		} finally {
			fos.close();
		}
	}
/**
 * Unlike getMetaData, this accepts String or Integer values and converts an Integer to decimal
 * text, so a manifest value of 12345 gives "12345"; a missing key, any other type or a failed
 * lookup gives "".
 */
public static String getMeta( Context context,String key){
	PackageManager packageManager = context.getPackageManager();
	ApplicationInfo applicationInfo = null;
	try {
		applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		Object msg = applicationInfo.metaData == null ? null : applicationInfo.metaData.get(key);
		if (msg instanceof String) {
			 String string = msg.toString();
			Log.d("meta"," msg == "+string+msg.getClass().getSimpleName());
			return string;
		} else if (msg instanceof Integer) {
			 String string = String.valueOf((int) msg);
			Log.d("meta"," msg == "+string+msg.getClass().getSimpleName());
			return string;
		}
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	return "";
}

}
