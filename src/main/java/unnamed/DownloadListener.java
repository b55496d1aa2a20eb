/*
 * Callbacks a download reports to, each carrying the request URI; DownloadRequest.dispatch picks
 * one for each DownloadEvent value.
 */
package unnamed;

import java.io.File;

public interface DownloadListener{
	public void onStart(String uri);
	public void onDownloading(String uri ,long length ,long totalLength);
	public void onComplete(String uri , File file);
	public void onFail(String uri ,DownloadError error);
	public void onPause(String uri);
	public void onDecodeComplete(String uri, File file);
	public void onCancel(String uri);
	
}
