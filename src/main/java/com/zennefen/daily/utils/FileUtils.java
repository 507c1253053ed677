/*
 * Builds paths under the cache and work-data roots from FileCache, reads and writes
 * Java-serialized objects, sizes the cache and deletes files or whole trees. The path lookups
 * under those roots go through getDirUrl, which creates a missing directory as a side effect but
 * never creates the file itself. Read, write and draw failures are logged through MLog, not
 * thrown.
 */
package com.zennefen.daily.utils;

import android.os.Environment;

import com.zennefen.daily.base.FileCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

/**
 * 本地缓存文件：路径、序列化读写、删除
 */
public class FileUtils {

	/** 调查记录目录 */
	private static final String COLLECT_DIR = "collect";
	/** 评论点赞记录 */
	private static final String PRAISE_DIR = "praise";
	private static final String PRAISE_FILE = "news_praise";
	/** 升级安装包目录 */
	private static final String APK_DIR = "apk";

	/**
	 * 缓存文件路径：缓存根目录/dir/name，目录不存在时创建
	 */
	public static String getFileUrl(String dir, String name) {
		return getFileUrl(FileCache.getCacheDirectory(), dir, name);
	}

	public static String getDirUrl(String dir) {
		return getDirUrl(FileCache.getCacheDirectory(), dir);
	}

	/**
	 * 工作数据文件路径，位于注销时会删除的工作数据目录下
	 */
	public static String getWorkFileUrl(String dir, String name) {
		return getFileUrl(FileCache.getWorkDataDirectory(), dir, name);
	}

	public static String getWorkDirUrl(String dir) {
		return getDirUrl(FileCache.getWorkDataDirectory(), dir);
	}

	public static String getCollectFileUrl(String name) {
		return getFileUrl(COLLECT_DIR, name);
	}

	public static String getPraiseFilePath() {
		return getFileUrl(PRAISE_DIR, PRAISE_FILE);
	}

	/**
	 * 升级安装包的保存位置
	 */
	public static File getApkSDUrl(String fileName) {
		File dir;
		// With external storage mounted, packages go to the public Downloads folder; otherwise
		// they go to an apk folder under the cache root. The name gets a .apk suffix.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		} else {
			dir = new File(FileCache.getCacheDirectory(), APK_DIR);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName + ".apk");
	}

	/**
	 * 缓存占用的空间，如 "1.25MB"
	 */
	public static String getAutoCacheSize() {
		long size = getSize(new File(FileCache.getCacheDirectory()));
		DecimalFormat df = new DecimalFormat("0.00");
		// Thresholds are powers of 1024, shown with two decimals: 500 bytes gives 500B, and 1536
		// bytes gives 1.50KB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 把对象序列化写入文件
	 */
	public static void serializeObject(String path, Object object) {
		ObjectOutputStream out = null;
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			// Creating the parent first lets callers pass paths in folders that do not exist yet.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new ObjectOutputStream(new FileOutputStream(file));
			// The object graph must be serializable; otherwise the exception is logged, and the
			// file, already opened for writing, may be left empty or partial.
			out.writeObject(object);
			out.flush();
		} catch (Exception e) {
			MLog.printStackTrace(e);
		} finally {
			StreamUtils.close(out);
		}
	}

	/**
	 * 从文件读出序列化的对象，文件不存在或读取失败返回 null
	 */
	public static Object unserializeObject(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// The caller casts the result; a missing file, a class mismatch or a corrupt stream
			// all give null.
			return in.readObject();
		} catch (Exception e) {
			MLog.printStackTrace(e);
			return null;
		} finally {
			StreamUtils.close(in);
		}
	}

	/**
	 * 删除目录下的所有文件，目录本身保留
	 */
	public static void delAllFiles(String dirPath) {
		File dir = new File(dirPath);
		// listFiles returns null when the path is missing or not a directory, and then nothing is
		// deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	public static void delFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 删除文件或整个目录
	 */
	public static void delete(File file) {
		// Children are removed first because File.delete fails on a non-empty directory.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					delete(child);
				}
			}
		}
		file.delete();
	}

	private static String getFileUrl(String root, String dir, String name) {
		return getDirUrl(root, dir) + File.separator + name;
	}

	private static String getDirUrl(String root, String dir) {
		File file = new File(root, dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	private static long getSize(File file) {
		// Sums file lengths recursively; a path that does not exist counts as 0 bytes.
		if (file.isDirectory()) {
			long size = 0;
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					size += getSize(child);
				}
			}
			return size;
		}
		return file.length();
	}
}
