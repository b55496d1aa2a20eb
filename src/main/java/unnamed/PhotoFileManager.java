/*
 * Singleton that creates new empty photo files under the external app path. createPhotoFile uses
 * the pho folder with a hashed name, and createNamedPhotoFile uses the photo folder with a
 * caller-chosen name.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class PhotoFileManager {
	private static final PhotoFileManager INSTANCE = new PhotoFileManager();

	private PhotoFileManager() {

	}

	public static PhotoFileManager getInstance() {
		return INSTANCE;
	}

	public File createPhotoFile(Context context) {
		File photoFileFolder = new File(
				StoragePaths.getExternalAppPath("/pho"));
		if (!photoFileFolder.exists()) {
			photoFileFolder.mkdirs();
		}
		// The name hashes the device code plus the current millis; if hashing gives null, the bare
		// millis are used instead.
		String cameraPhotoFileName = DeviceInfo.getDeviceInfo(context).getDeviceCode()
				+ System.currentTimeMillis();
		cameraPhotoFileName = HashUtil.hash(cameraPhotoFileName);
		if (cameraPhotoFileName == null) {
			cameraPhotoFileName = System.currentTimeMillis() + "";
		}
		try {
			File photoFile = new File(
					StoragePaths.getExternalFilePath("/pho", cameraPhotoFileName));
			// The file is returned only if createNewFile made it; an existing file or an
			// IOException gives null.
			if (photoFile.createNewFile()) {
				return photoFile;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public File createNamedPhotoFile(String cameraFileName) {
		File photoFileFolder = new File(
				StoragePaths.getExternalAppPath("/photo"));
		if (!photoFileFolder.exists()) {
			photoFileFolder.mkdirs();
		}
		try {
			File photoFile = new File(
					StoragePaths.getExternalFilePath("/photo", cameraFileName));
			if (photoFile.createNewFile()) {
				return photoFile;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
