/*
 * Groups the device's media-store images into per-folder albums and handles file chores: closing
 * streams while tolerating null, recursive deletion, copying and zip extraction. loadPicFiles
 * walks every image row, keeps one PicFileDetailBean per parent directory, adds the app's own
 * photo folder, and wraps the beans in a PicFileBean. copyFile and unzip open their streams inside
 * try, report failure by returning false, and pass every stream to the closeQuietly overloads in
 * finally, so an IOException never escapes them.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.torvivex.client.bean.PicFileBean;
import com.torvivex.client.bean.PicFileDetailBean;

import io.rong.app.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	/**
	 * Returns null when the query gives no cursor or no rows. Otherwise the result's list holds
	 * one entry per folder, in HashMap iteration order, which is not stable.
	 */
	public static PicFileBean loadPicFiles(Context context) {
		PicFileBean picFileBean = null;
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				null);

		if (cursor != null && cursor.moveToFirst()) {
			HashMap<String, PicFileDetailBean> map = new HashMap<String, PicFileDetailBean>();
			picFileBean=new PicFileBean();
			List<PicFileDetailBean> PicFileList = new ArrayList<PicFileDetailBean>();
			while (!cursor.isAfterLast()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the table has no DATA
				// column. Rows whose file no longer exists on disk are skipped by the exists
				// check.
				String realPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				File file = new File(realPath);
				if (file.exists()) {
					PicFileDetailBean pfb = null;
					String filePath = file.getParent();
					// Keyed by parent directory, so images in one folder share a bean and raise
					// its count by one each. setFirstPicPath runs on every row, so the stored path
					// ends up as the last row seen for that folder.
					if (map.get(filePath) == null) {
						pfb = new PicFileDetailBean();
						pfb.setCounts(pfb.getCounts() + 1);
						pfb.setFileName(new File(filePath).getName());
						pfb.setFilePath(filePath);
						pfb.setFirstPicPath(realPath);
						map.put(filePath, pfb);
					} else {
						pfb = map.get(filePath);
						pfb.setCounts(pfb.getCounts() + 1);
						pfb.setFirstPicPath(realPath); 
						map.put(filePath, pfb);
					}

				}
				cursor.moveToNext();
			}
			
			// the app's own photo folder is listed as an extra album
			String appPath=StoragePaths.getExternalAppPath("/photo");
		    File appFile=new File(appPath);
			// mkdirs runs before the isDirectory test, so the folder is created on first use and
			// still listed when empty. If creation fails, isDirectory is false and the folder is
			// left out.
			if(!appFile.exists())
			appFile.mkdirs();
			if(appFile.isDirectory()){
				File[] list=appFile.listFiles(new ImageFileFilter());
				String appName=context.getResources().getString(R.string.app_name);
				PicFileDetailBean pfb = null;
			    pfb = new PicFileDetailBean();
			    // The count is the number of files ImageFileFilter accepts. A first picture path
			    // is set only when two or more are found, and it is taken from the end of the
			    // listing.
			    pfb.setCounts(list.length);
			    pfb.setFileName(appName);
			    pfb.setFilePath(appPath);
			    if(list.length>1){
			    	 pfb.setFirstPicPath(list[list.length-1].getAbsolutePath());
			    }
			    // Keyed by appPath, so this entry replaces any media-store entry whose parent path
			    // is the same string.
			    map.put(appPath,pfb);
			}
			
			for (Map.Entry<String, PicFileDetailBean> entry : map.entrySet()) {
				PicFileList.add(map.get(entry.getKey()));
			}
			picFileBean.setPicFileList(PicFileList);
		}
		if (cursor != null)
			cursor.close();
		return picFileBean;
	}

	 /**
	  * Every closeQuietly overload does the same thing for its own stream type: it ignores null
	  * and prints an IOException from close instead of throwing it. Callers can therefore close
	  * streams in finally blocks without a nested try.
	  */
	 public static void closeQuietly(FileInputStream is) {  
	        if (is != null) {           
	           try {            
	               is.close();      
	          	} catch (IOException e) {                
	           		e.printStackTrace();     
	            }                
	   
	        }
	 }  
	 public static void closeQuietly(BufferedInputStream is) {  
	        if (is != null) {           
	           try {            
	               is.close();      
	          	} catch (IOException e) {                
	           		e.printStackTrace();     
	            }                
	   
	        }
	 }  
	 public static void closeQuietly(InputStreamReader isr) {  
	        if (isr != null) {           
	           try {            
	               isr.close();      
	          	} catch (IOException e) {                
	           		e.printStackTrace();     
	            }                
	   
	        }
	 }
	 public static void closeQuietly(FileOutputStream os) {  
	        if (os != null) {           
	           try {            
	               os.close();      
	          	} catch (IOException e) {                
	           		e.printStackTrace();     
	            }                
	   
	        }
	 }  
	 public static void closeQuietly(OutputStream os) {  
	        if (os != null) {           
	           try {            
	               os.close();      
	          	} catch (IOException e) {                
	           		e.printStackTrace();     
	            }                
	   
	        }
	 }  
    public static void closeQuietly(InputStream fis) {
		
        if (fis != null) {           
           try {            
               fis.close();      
          	} catch (IOException e) {                
           		e.printStackTrace();     
            }                
   
        }
	}
	public static void closeQuietly(RandomAccessFile os) {
        if (os != null) {           
           try {            
               os.close();      
          	} catch (IOException e) {                
           		e.printStackTrace();     
            }                
   
        }
	}
	public static void closeQuietly(GZIPInputStream zis) {
		
        if (zis != null) {           
           try {            
               zis.close();      
          	} catch (IOException e) {                
           		e.printStackTrace();     
            }                
   
        }
	}
	
	public static boolean deleteFile(File file) {
		if (file != null) {
			return file.delete();
		}
		return false;
	}

	/**
	 * Returns false for a path that does not exist and stops at the first child whose deletion
	 * fails. An empty directory, or one whose listing is null, is deleted itself.
	 */
	public static boolean deletePath(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isDirectory()) {

				File[] files = file.listFiles();
				if (files == null || files.length == 0) {
					return deleteFile(file);
				}
				for (File item : files) {
					boolean isDelete = deletePath(item.getAbsolutePath());
					if (!isDelete) {
						return false;
					}
				}
				return true;
			} else {
				return deleteFile(file);
			}
		}
		return false;
	}
   /**
    * Copies in 8 KB chunks and returns true only once the whole source has been read. A missing
    * source, an unwritable target or a read error is printed and gives false, and may leave a
    * partial target file.
    */
   public static boolean copyFile(String oldPath, String newPath) {  
        FileInputStream is=null;
        BufferedInputStream bis=null;
        FileOutputStream os=null;
        BufferedOutputStream bos=null;
        try {
        	is=new FileInputStream(oldPath);
        	bis=new BufferedInputStream(is);
        	os=new FileOutputStream(newPath);
        	bos=new BufferedOutputStream(os);
        	byte[] buffer = new byte[1024 * 8];
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
                bos.flush();
            }
            return true;
        } catch (Exception e) {
        	
            e.printStackTrace();
        }
        finally{
        	closeQuietly(bos);
        	closeQuietly(os);
        	closeQuietly(bis);
        	closeQuietly(is);
        	System.gc();
        }
        return false;
   }
   
   /**
    * Returns true only if every entry was written. On any failure the exception is printed and
    * false is returned, while files already extracted stay on disk.
    */
   public static boolean unzip(String path, String topath) {
	    
       String filePath = path; 
       boolean result = false;
 
       // A trailing separator is needed because entry names are joined to topath by plain string
       // concatenation.
       if (!topath.endsWith(File.separator))
           topath += File.separator;

       ZipEntry entry = null;
       ZipInputStream zis = null;
       FileOutputStream fos = null;

       byte[] buf = new byte[4096];

       try {
       zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(
               filePath)));

       String basePath = new File(topath).getCanonicalPath();
       if (!basePath.endsWith(File.separator))
           basePath += File.separator;

       while ((entry = zis.getNextEntry()) != null) {
           File file = new File(topath + entry.getName());
           String canonicalPath = file.getCanonicalPath();
           // Each entry's canonical path must sit under the canonical target, so the whole
           // extraction aborts otherwise. Example: target /data/out/ with entry ../x resolves to
           // /data/x, which lacks the prefix /data/out/, so an IOException is thrown. The second
           // test accepts an entry that resolves to the target directory itself, whose canonical
           // path has no trailing separator.
           if (!canonicalPath.startsWith(basePath)
                   && !(canonicalPath + File.separator).equals(basePath)) {
               throw new IOException("Entry is outside of the target dir: " + entry.getName());
           }
           if (entry.isDirectory()) {
               file.mkdirs();
           } else {
               File parent = file.getParentFile(); 
               // Parents are created on demand because an archive may list a file before its
               // directory entry, or without one.
               if (!parent.exists()) {
                   parent.mkdirs();
               }
               fos = new FileOutputStream(file);
               int len = 0;
               while ((len = zis.read(buf)) > 0) {
                   fos.write(buf, 0, len);
               }
               fos.close();
               
           }
           zis.closeEntry();
       }
       result = true;
       } catch (Exception e) {
           e.printStackTrace();
       } finally {
           closeQuietly(fos);
           closeQuietly(zis);
       }

       return result;
   }

  
}
