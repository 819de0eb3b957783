package com.cydevia.qcentreinteraction.audit.util;

import java.io.File;

/**
 * String helpers for report paths.
 * 
 */
public class StringUtil {

	/**
	 * Resolve a path against a base directory.
	 * 
	 * @param basePath directory that a relative path is resolved against
	 * @param path absolute or relative path
	 * @return path as it is when absolute, else path under basePath
	 */
	public static String getFullPath(String basePath, String path) {
		// What counts as absolute depends on the platform, e.g. a drive prefix on Windows.
		if (new File(path).isAbsolute()) {
			return path;
		}
		// For example, ("/proj", "target/site") gives "/proj/target/site".
		return new File(basePath, path).getPath();
	}
}
