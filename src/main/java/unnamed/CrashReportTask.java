/*
 * Collects device and app details plus the stack trace of a given Throwable into a text log,
 * writes it to the app's external "/log" directory, and uploads it. The listener is paused first.
 * The file is deleted only after the upload reports success, so failed uploads leave their log on
 * disk.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class CrashReportTask implements BackgroundTask.TaskBody<Integer, Void, Integer>{

	final UpdateManager manager ;
	private final Throwable throwable ;
	
	CrashReportTask(UpdateManager manager,Throwable throwable) {
		this.manager = manager ;
		this.throwable = throwable ;
	}
	
	@Override
	public Integer runBody(BackgroundTask<Integer, Void, Integer> task,
			Integer[] args) throws Exception {
		// The pause happens before any work, and the code here never resumes the listener.
		manager.listener.onPause();
		
		Map<String, String> infos = new HashMap<String, String>();
		// 唯一标示
		infos.put("torvivex_url", DeviceInfo.getBaseUrl());
		infos.put("torvivex_uid", DeviceInfo.getUid());

		try {
			PackageManager pm = manager.context.getPackageManager();
			// A missing package is only printed, so the report is still written without the
			// version fields.
			PackageInfo pi = pm.getPackageInfo(manager.context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Every declared field of Build is read by reflection. Fields whose value is null or
		// unreadable throw inside the try and are skipped one at a time, so one bad field does not
		// stop the rest.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 出错log
		StringBuffer sb = new StringBuffer();
		// The report starts with a fixed header line, then one "key=value" line per entry in
		// HashMap order, then the stack trace text.
		sb.append("CoreVer=2015102309\r\n");
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\r\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String retVal = writer.toString();
		sb.append(retVal);

		
		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
				.format(new Date());
		long timestamp = System.currentTimeMillis();
		// Both a readable time and the millisecond timestamp go into the name, so two crashes in
		// the same second still get different files.
		String fileName = "crash-" + time +"-"+ timestamp + ".log";

		String logPath = StoragePaths.getExternalAppPath("/log");
		File file = new File(logPath);
		if (!file.exists())
			file.mkdirs();

		String filePath = logPath + "/"
				+ fileName;
		File xxfile = new File(filePath);
		try {
			xxfile.createNewFile();
			FileOutputStream fNormal = new FileOutputStream(xxfile);
			byte[] normalBytes = sb.toString().getBytes();
			fNormal.write(normalBytes);
			fNormal.flush();
			fNormal.close();
			LogUtils.error("openNewApplication---filePath", xxfile.getPath());
		} catch (Exception e) {
			e.printStackTrace() ;
		}

		String logUploadUrl = DeviceInfo.getProductUrl("uploadLogPath") ;
		String path = xxfile.getPath();
		// The upload helper's return value is compared with the literal "true". Any other result,
		// including null, keeps the file.
		String retMsg = HttpClientUtil.uploadFile(manager.context, logUploadUrl, path);
		if ("true".equals(retMsg)) {
			xxfile.delete() ;
		}
       
		return 0;
	}
	
	
}
