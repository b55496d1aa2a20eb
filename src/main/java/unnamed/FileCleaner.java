package unnamed;

import android.content.Context;

/**
 * Empties cache directories.
 */
public class FileCleaner {

	/**
	 * Deletes what each directory holds, through FileUtils.deletePath.
	 */
	public static void clearDirs(Context context, String... dirs) {
		for (String dir : dirs) {
			FileUtils.deletePath(dir);
		}
	}
}
