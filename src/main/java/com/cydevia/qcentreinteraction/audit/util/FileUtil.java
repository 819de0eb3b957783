package com.cydevia.qcentreinteraction.audit.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers for copying reports.
 * 
 */
public class FileUtil {

	/**
	 * Copy a file to exactly the target file, or a folder with its whole tree into the target
	 * folder. Missing parent folders are created and older copies replaced.
	 * 
	 * @param from file or folder to copy
	 * @param to target file or folder
	 * @throws IOException when from doesn't exist or a copy fails
	 */
	public static void copy(File from, File to) throws IOException {
		// Checked first, so a missing source fails before any target folder is created.
		if (!from.exists()) {
			throw new FileNotFoundException("Cannot copy, no such file or folder: " + from);
		}
		if (from.isDirectory()) {
			// Created even when from is empty. Files already in to that are not in from stay.
			to.mkdirs();
			File[] children = from.listFiles();
			for (int i = 0; i < children.length; i++) {
				copy(children[i], new File(to, children[i].getName()));
			}
		} else {
			// getAbsoluteFile gives a bare name like "x.xml" a parent folder to create.
			to.getAbsoluteFile().getParentFile().mkdirs();
			// Without REPLACE_EXISTING, a second deploy would fail with
			// FileAlreadyExistsException.
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
