/*
 * Static helper that leaves each given directory existing and empty.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Empties cache directories.
 */
public class FileCleaner {

	/**
	 * Deletes what each directory holds, through FileUtils.deletePath, and keeps the directory
	 * (deletePath removes one that is empty).
	 */
	public static void clearDirs(Context context, String... dirs) {
		for (String dir : dirs) {
			FileUtils.deletePath(dir);
			// mkdirs also creates a directory, with its parents, that was not there before.
			new File(dir).mkdirs();
		}
	}
}
