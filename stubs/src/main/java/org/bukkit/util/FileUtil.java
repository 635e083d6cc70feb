package org.bukkit.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for the Minecraft server's API (Bukkit): file copy helper. */
public class FileUtil {
	/**
	 * Copies one file over another when their lengths or modification times differ. Returns true when
	 * the target then matches the source; false (and nothing thrown) when the copy failed.
	 */
	public static boolean copy(File inFile, File outFile) {
		if (!inFile.exists()) {
			return false;
		}
		if (outFile.exists() && inFile.length() == outFile.length() && inFile.lastModified() == outFile.lastModified()) {
			return true;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(inFile);
			out = new FileOutputStream(outFile);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			return false;
		} finally {
			close(in);
			close(out);
		}
		outFile.setLastModified(inFile.lastModified());
		return true;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
