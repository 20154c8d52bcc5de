/*
 * Persists strings as one file per key under the app cache directory, each file prefixed with an
 * absolute expiry time. get creates the directory and the instance. put writes the expiry and the
 * value in a single write call. getAsString reads the whole file back and splits it at the first
 * newline. It then either returns the value or deletes the stale file. I/O errors are printed and
 * swallowed, so callers see a missing result rather than an IOException.
 */
package com.belrario.agent.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @description 文件缓存: 每个 key 一个文件 (位于 cacheDir/ACache),
 *              第一行为到期时间 (毫秒), 其后为缓存的值
 */
public class ACache {

	private static final String CHARSET = "UTF-8";

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context context) {
		// mkdirs does nothing when the directory already exists, so calling get repeatedly is
		// fine, and every instance works on the same folder.
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	/**
	 * @description 保存字符串
	 * @param key
	 * @param value
	 * @param saveTime
	 *            保存时间, 单位秒
	 */
	public void put(String key, String value, int saveTime) {
		// The 1000L literal makes the multiplication long. With saveTime at 3,000,000 seconds, an
		// int product would overflow; here it adds 3,000,000,000 ms. A negative saveTime gives an
		// entry that is already expired on the next read.
		long expiry = System.currentTimeMillis() + saveTime * 1000L;
		OutputStream out = null;
		try {
			// The key is used directly as the file name, so it must be a valid single name.
			// Writing the same key again truncates and replaces the old entry.
			out = new FileOutputStream(new File(cacheDir, key));
			// The layout is the expiry, a newline, then the value, for example "1000\nabc". A null
			// value is written as the text null, as string concatenation does.
			out.write((expiry + "\n" + value).getBytes(CHARSET));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * @description 读取字符串, 不存在或已过期 (过期时删除文件) 时返回 null
	 * @param key
	 * @return
	 */
	public String getAsString(String key) {
		File file = new File(cacheDir, key);
		if (!file.exists()) {
			return null;
		}
		String content;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
			// character split across two 1024-byte reads still decodes correctly.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			content = bytes.toString(CHARSET);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
		// Only the first newline separates the expiry, so values may themselves contain newlines.
		int index = content.indexOf('\n');
		long expiry = Long.parseLong(content.substring(0, index));
		// An entry counts as expired only strictly after its expiry instant. The stale file is
		// removed, so later reads return null at the exists check.
		if (System.currentTimeMillis() > expiry) {
			file.delete();
			return null;
		}
		return content.substring(index + 1);
	}

	/**
	 * A null-tolerant close used in both finally blocks. A stream that failed to open is skipped,
	 * and a failure on close never replaces the method's result.
	 */
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
