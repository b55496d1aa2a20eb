/*
 * Filters a folder listing for the picture picker: only regular files pass, and only when
 * ImageFileFilter accepts their parent folder and name.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

import com.torvivex.client.activity.PicSelectActivity;

/**
 * Accepts the picture files of a folder shown by the picture picker; folders are left out.
 */
public class PicFileFilter implements FileFilter {

	/**
	 * The activity argument is not stored, so the filter holds no state.
	 */
	public PicFileFilter(PicSelectActivity activity) {
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && new ImageFileFilter().accept(file.getParentFile(), file.getName());
	}
}
