/*
 * Filters a directory listing down to picture files; only the end of the name is checked, and dir
 * is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts picture files by their extension: jpg, jpeg, png, gif and bmp, in any letter case.
 */
public class ImageFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
				|| lower.endsWith(".gif") || lower.endsWith(".bmp");
	}
}
