/*
 * Orders File objects by modification time for raw-typed sorting.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Newer files sort first. Equal timestamps compare as equal.
 */
public class FileModifiedComparator implements Comparator{
	public int compareByModified(File f1, File f2){
		if (f1.lastModified() < f2.lastModified()){
			return 1;
		}else if (f1.lastModified() > f2.lastModified()){
			return -1;
		}else{
			return 0;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Casts both arguments to File, so any other type throws ClassCastException.
		return compareByModified((File)lhs, (File)rhs);
	}
}
