/*
 * Implements every DownloadListener callback as an empty method, so a subclass overrides only the
 * events it needs; DownloadRequest uses it as its default listener.
 */
package unnamed;

import java.io.File;

public class DownloadListenerAdapter implements DownloadListener{
	@Override
	public void onStart(String uri) {
		
	}

	@Override
	public void onDownloading(String uri, long length, long totalLength) {
		
	}

	@Override
	public void onComplete(String uri, File file) {
		
	}

	@Override
	public void onFail(String uri, DownloadError error) {
		
	}
	@Override
	public void onPause(String uri) {
		
	}

	@Override
	public void onDecodeComplete(String uri, File file) {
		
	}

	@Override
	public void onCancel(String uri) {
		
	}

}
