package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Newer files sort first. Equal timestamps return -1 both ways, so the ordering is not symmetric.
 */
public class FileModifiedComparator implements Comparator{
	public int compareByModified(File f1, File f2){
		if (f1.lastModified() < f2.lastModified()){
			return 1;
		}else{
			return -1;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByModified((File)lhs, (File)rhs);
	}
}
