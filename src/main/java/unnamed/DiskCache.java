/*
 * Keeps two on-disk caches, head icons and images, in external-storage folders from StoragePaths,
 * each tracked by an in-memory list of CacheEntry records. The singleton's constructor scans both
 * folders, lowers the size limits when free space is low, and starts one trim thread per folder.
 * addFile copies a file in, appends its entry and charges its size against that folder's remaining
 * budget, starting another trim once the budget goes negative. Trimming first drops front entries
 * beyond 1000, then deletes large expired files and, if still needed, more entries from the list
 * front. Nothing is set up when external storage is not mounted.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class DiskCache implements Closeable{
	class CacheEntry{
		String path;//索引缓存的路径
		/**
		 * In whole minutes since the epoch, as set by createEntry.
		 */
		long modifiedMinutes;//最后修改时间
		long size;//文件大小
	}
	
	final int headMaxCount = 1000;
	/**
	 * Byte limits per folder; the constructor lowers both when less than 400 MB is free.
	 */
	long headCacheLimit = 100 * 1024 * 1024;
	long imageCacheLimit = 200 * 1024 * 1024;
	/**
	 * Entries over 500 KiB count as large for the first deletion pass of the limit enforcement.
	 */
	final long largeFileThreshold = 500 * 1024;
	final int imageMaxCount = 1000;

	/**
	 * A file is expired when its day number is more than this many days before currentDayNumber.
	 */
	final int minAgeDays = 3;

	String headIconDir = null;
	String imageDir = null;
	
	/**
	 * Days since the epoch, fixed when the singleton is built, so expiry does not advance while
	 * the process runs.
	 */
	private long currentDayNumber;

	
	static DiskCache instance = null;
	
	/**
	 * Creates the instance lazily without locking. The first call does the directory scans and
	 * starts the trim threads.
	 */
	public static DiskCache getInstance(){
		if (instance == null){
			instance = new DiskCache();
		}
		return instance;
	}
	
	Vector<CacheEntry> imageEntries = new Vector<CacheEntry>();
	Vector<CacheEntry> headEntries = new Vector<CacheEntry>();
	
	/**
	 * Bytes left under each limit. The trim pass sets these and addFile reduces them; a negative
	 * value triggers a new trim.
	 */
	long headRemaining = 0;
	long imageRemaining = 0;
	/**
	 * True while a trim thread for that folder is running. addFile checks it so a new trim is not
	 * started while one is flagged as running.
	 */
	Boolean headTrimming = false;
	Boolean imageTrimming = false;
	
	private DiskCache(){
		currentDayNumber = System.currentTimeMillis() / 1000 / 60 / 60 / 24;

		if (isSdCardMounted()){
			headIconDir = StoragePaths.getExternalAppPath("/pic/headicon");
			imageDir = StoragePaths.getExternalAppPath("/pic/image");

			File headIconFolder = new File(headIconDir);
			if (!headIconFolder.exists()){
				headIconFolder.mkdirs();
			}
			File imageFolder = new File(imageDir);
			if (!imageFolder.exists()){
				imageFolder.mkdirs();
			}
			scanHeadDir(headIconFolder);
			scanImageDir(imageFolder);
			File SD_dir = Environment.getExternalStorageDirectory();
			long available = getUsableSpace(SD_dir);
			available = available / 1024 / 1024;
			if (available < 400){
				// Example: 300 MB free gives a 30 MB head limit and a 60 MB image limit.
				headCacheLimit = available / 10 * 1024 * 1024;
				imageCacheLimit = available / 5 * 1024 * 1024;
			}
			synchronized (headTrimming){
				headTrimming = true;
				HeadTrimThread headTrimThread = new HeadTrimThread();
				headTrimThread.start();
			}
			synchronized (imageTrimming){
				imageTrimming = true;
				ImageTrimThread imageTrimThread = new ImageTrimThread();
				imageTrimThread.start();
			}
		}
	}

    /**
     * API levels above 9 use File.getUsableSpace. Older levels multiply the StatFs block size by
     * the number of available blocks.
     */
    public static long getUsableSpace(File SD_dir) {
        final long space;
        if (Build.VERSION.SDK_INT > 9){
            space = SD_dir.getUsableSpace();
        }else{
            StatFs fs = new StatFs(SD_dir.getPath());
            long size = fs.getBlockSize();
            long avail_count = fs.getAvailableBlocks();
            space = size * avail_count;
        }
        return space;
    }

    class HeadTrimThread extends Thread{
		@Override
		public void run() {
			if (headIconDir != null){
				trimHeadDir(new File(headIconDir));
			}
			// Clears the flag when done so a later addFile can start another trim.
			headTrimming = false;
		}
	}
	
	class ImageTrimThread extends Thread{
		@Override
		public void run() {
			if (imageDir != null){
				trimImageDir(new File(imageDir));
			}
			imageTrimming = false;
		}
	}
	
	/**
	 * Compares whole days since the epoch. With currentDayNumber at 20000, a file from day 19996
	 * is expired (4 > 3), but one from day 19997 is not.
	 */
	private boolean isExpired(CacheEntry entry){
		long modifiedHours = entry.modifiedMinutes / 60;
		long modifiedDays = modifiedHours / 24;
		return currentDayNumber - modifiedDays > minAgeDays;		
	}
	
	/**
	 * Directories are summed recursively over their children; a plain file gives its own length.
	 */
	public static long getFileSize(File f){
		long size  = 0;
		if (f.isDirectory()){
			File[] entries = f.listFiles();
			for (File entry : entries){
				size += getFileSize(entry);
			}
		}else{
			size += f.length();
		}
		return size ;
	}
	
	/**
	 * Removes from index 0, the front of the scan order, deleting each file as it goes. For
	 * example, 1030 entries lose their first 30.
	 */
	private void trimHeadEntries(){
		int excess = headEntries.size() - headMaxCount;
		for(int i = 0;i < excess;i++){
			CacheEntry remove = headEntries.remove(0);
			File file = new File(remove.path);
			if (file.exists()){
				deleteRecursive(file);
			}
		}
	}

	private boolean isLarge(CacheEntry entry){
		return entry.size > largeFileThreshold;
	}
	
	private void trimImageEntries(){
		int excess =  imageEntries.size() - imageMaxCount;
		for (int i = 0;i < excess;i++){
			CacheEntry remove = imageEntries.remove(0);
			File file =  new File(remove.path);
			if (file.exists()){
				deleteRecursive(file);
			}
		}
	}
	
	/**
	 * listFiles gives no guaranteed order, so the first and last timestamps decide which way to
	 * walk. The aim is to put the earlier-modified end of the listing at the front, where trimming
	 * starts.
	 */
	private void scanHeadDir(File dir){
		if (dir.exists() && dir.isDirectory()){
			File[] entries = dir.listFiles();
			int count = 0;
			
			if (entries != null){
				count = entries.length;
			}
			
			if (count == 0){
				
			}else{
				File first = entries[0];
				File last = entries[count - 1];
				if (first.lastModified() <= last.lastModified()){										
					for (int i = 0;i < count;i++){
						File entry = entries[i];
						CacheEntry cache_entry = createEntry(entry);
						headEntries.add(cache_entry);
					}
				}else{
					for (int i = count - 1;i > 0;i--){
						File entry = entries[i];
						CacheEntry cache_entry = createEntry(entry);
						headEntries.add(cache_entry);
					}
				}
			}
		}
	}
	
	private void scanImageDir(File dir){
		if (dir.exists() && dir.isDirectory()){
			File[] entries = dir.listFiles();
			int count = 0;
			
			if (entries != null){
				count = entries.length;
			}
			
			if (count == 0){
				
			}else{
				File first = entries[0];
				File last = entries[count - 1];
				if (first.lastModified() <= last.lastModified()){										
					for (int i = 0;i < count;i++){
						File entry = entries[i];
						CacheEntry cache_entry = createEntry(entry);
						imageEntries.add(cache_entry);
					}
				}else{
					for (int i = count - 1;i > 0;i--){
						File entry = entries[i];
						CacheEntry cache_entry = createEntry(entry);
						imageEntries.add(cache_entry);
					}
				}
			}
		}

		
	}
	
	private boolean isSdCardMounted(){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	
	private CacheEntry createEntry(File file){
		CacheEntry entry = new CacheEntry();
		entry.path = file.getAbsolutePath();
		entry.modifiedMinutes = file.lastModified() / 1000 /60 ;
		entry.size = getFileSize(file);
		return entry;
	}
	
	/**
	 * Applies the count cap first and then the byte limit, so the size pass works on the shortened
	 * list.
	 */
	private void trimHeadDir(File dir){
		trimHeadEntries();
		enforceHeadLimit(dir);
	}
	
	private void trimImageDir(File dir){
		trimImageEntries();
		enforceImageLimit(dir);
	}
	
	/**
	 * Measures the folder and records the remaining budget. When the folder is over the limit, a
	 * first pass deletes entries that are both large and expired. If the folder is still above the
	 * limit less what was freed, a second pass deletes entries regardless of age until more than a
	 * tenth of the limit is freed, e.g. over 10 MB for a 100 MB limit. The index check in each
	 * loop exits once removals shrink the list below the index.
	 */
	private void enforceHeadLimit(File dir){
		if (dir.exists()){
			long freed = 0;
			long size = getFileSize(dir);
			headRemaining = headCacheLimit - size;
			if (size > headCacheLimit){
				int count = headEntries.size();
				for (int i = 0; i < count; i++){
					if (i >= headEntries.size()){
						return;
					}
					CacheEntry entry = headEntries.get(i);
					if (isLarge(entry) == true && isExpired(entry) == true){
						headEntries.remove(entry);
						File physical_file = new File(entry.path);
						if (physical_file.exists()){
							freed += entry.size;
							deleteRecursive(physical_file);
						}
					}
				}
				size = getFileSize(dir);
				if (size > headCacheLimit - freed){
					int length = headEntries.size();
					for (int i = 0; i < length; i++){
						if (i >= headEntries.size()){
							return;
						}
						CacheEntry entry = headEntries.get(i);
						if (freed > headCacheLimit / 10l){
							headRemaining  = headCacheLimit - size + freed;
							return;
						}
						headEntries.remove(entry);
						File physical_file = new File(entry.path);
						if (physical_file.exists()){
							deleteRecursive(physical_file);
							freed += entry.size;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs the same two passes as enforceHeadLimit, applied to the image folder and its limit.
	 */
	private void enforceImageLimit(File dir){

		if (dir.exists()){
			long freed = 0;
			long size = getFileSize(dir);
			imageRemaining = imageCacheLimit - size;
			if (size > imageCacheLimit){
				int count = imageEntries.size();
				for (int i = 0; i < count; i++){
					if (i >= imageEntries.size()){
						return;
					}
					CacheEntry entry = imageEntries.get(i);
					if (isLarge(entry) == true && isExpired(entry) == true){
						imageEntries.remove(entry);
						File physical_file = new File(entry.path);
						if (physical_file.exists()){
							freed += entry.size;
							deleteRecursive(physical_file);
						}
					}
				}
				size = getFileSize(dir);
				if (size > imageCacheLimit - freed){
					int length = imageEntries.size();
					for (int i = 0; i < length; i++){
						if (i >= imageEntries.size()){
							return;
						}
						CacheEntry entry = imageEntries.get(i);
						if (freed > imageCacheLimit / 10l){
							imageRemaining  = imageCacheLimit - size + freed;
							return;
						}
						imageEntries.remove(entry);
						File physical_file = new File(entry.path);
						if (physical_file.exists()){
							deleteRecursive(physical_file);
							freed += entry.size;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Plain files are deleted directly. For a non-empty directory, the result is true only if
	 * every child deletion succeeded.
	 */
	private boolean deleteRecursive(File fileOrDir){
		boolean result = true;

		if (fileOrDir.isDirectory()){
			File[] children = fileOrDir.listFiles();
			if (children == null || children.length == 0){
				result = fileOrDir.delete();
			}else{
				boolean childrenDeleted = true;
				for (File child : children){
					if (deleteRecursive(child) && childrenDeleted ){
						childrenDeleted = true;
					}else{
						childrenDeleted = false;
					}
				}
				result = childrenDeleted;
			}
		}else {
			result = fileOrDir.delete();
		}
		return result;
	}
	
	/**
	 * Copies sourcePath to targetPath through FileUtils.copyFile. It records the copy under type 0
	 * for head icons or type 1 for images. Any other type is copied and reported as success but
	 * not tracked. Returns false when the copy fails.
	 */
	public boolean addFile(String sourcePath,String targetPath, int type){
		boolean flag = FileUtils.copyFile(sourcePath, targetPath);
		if (flag){
			long currentTimeMs = System.currentTimeMillis();
			File file = new File(targetPath);
			CacheEntry entry = createEntry(file);
			
			long size = entry.size;
			switch(type){
				case 0:
					headEntries.add(entry);
					headRemaining = headRemaining - size;
					synchronized(headTrimming){
						if (headRemaining < 0 && headTrimming == false){
							headTrimming = true;
							HeadTrimThread headTrimThread = new HeadTrimThread();
							headTrimThread.start();
						}
					}
					break;
				case 1:
					imageEntries.add(entry);
					imageRemaining = imageRemaining - size;
					synchronized(imageTrimming){
						if (imageRemaining < 0 && imageTrimming == false){
							imageTrimming = true;
							ImageTrimThread imageTrimThread = new ImageTrimThread();
							imageTrimThread.start();
						}
					}
			}
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void close() throws IOException {
		imageEntries.clear();
		headEntries.clear();
	}

}
