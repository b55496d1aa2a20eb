/*
 * Describes one download, with its URI, target file path and context, and sends download events to
 * registered listeners. A Builder collects the settings and rejects a null context, path or URI.
 * build copies them into the final fields. Downloader drives the request by calling setState and
 * setContentLength, then dispatch for each event.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;

import unnamed.Downloader.DownloadEvent;

public final class DownloadRequest {
	private final boolean resumable;
	private final boolean debug;
	private final Context context;
	private final String filePath;
	private final String uri;
	private DownloadListener listener;
	private long contentLength;
	private DownloadEvent state;
	/**
	 * Listeners are keyed by target object. Adding again with the same target replaces its
	 * listener but keeps its original place in the insertion-ordered iteration.
	 */
	private LinkedHashMap<Object, DownloadListener> listeners = new LinkedHashMap<Object, DownloadListener>();

	private DownloadRequest(Builder builder) {
		// getListener returns this no-op adapter, not any listener added through addListener.
		this.listener = new DownloadListenerAdapter();
		this.contentLength = 0;
		// init arguments
		resumable = builder.resumable;
		debug = builder.debug;
		context = builder.context;
		filePath = builder.filePath;
		uri = builder.uri;

	}

	public DownloadListener getListener() {
		return this.listener;
	}

	public void setContentLength(long length) {
		this.contentLength = length;
	}

	public void addListener(Object target, DownloadListener downloadListener) {
		listeners.put(target, downloadListener);
	}

	public void setState(DownloadEvent event) {
		state = event;
	}

	/**
	 * Every listener gets the event in insertion order. file, length, totalLength and
	 * downloadError go only to the callbacks that take them.
	 */
	public void dispatch(DownloadEvent event, String uri, File file,
			long length, long totalLength, DownloadError downloadError) {
		for (Object object : listeners.keySet()) {
			DownloadListener downloadListener = listeners.get(object);
			if (event == DownloadEvent.ONSTART) {
				downloadListener.onStart(uri);
			} else if (event == DownloadEvent.ONDOWNING) {
				downloadListener.onDownloading(uri, length, totalLength);
			} else if (event == DownloadEvent.ONCOMPLETE) {
				downloadListener.onComplete(uri, file);
			} else if (event == DownloadEvent.ONPAUSE) {
				downloadListener.onPause(uri);
			} else if (event == DownloadEvent.ONCANCLE) {
				downloadListener.onCancel(uri);
			} else if (event == DownloadEvent.ONFAIL) {
				downloadListener.onFail(uri, downloadError);
			} else if (event == DownloadEvent.ONDECODECOMPLETE) {
				downloadListener.onDecodeComplete(uri, file);
			}
		}
	}

	public static class Builder {
		/**
		 * No Builder setter changes resumable, so every request is built with true.
		 */
		private boolean resumable = true;
		private boolean debug = false;
		private Context context = null;
		private String filePath = null;
		private String uri = null;

		public Builder setContext(Context context) {
			if (context == null) {

				throw new IllegalArgumentException(
						"Context can't not be null");
			}
			this.context = context;
			return this;
		}

		public Builder setFilePath(String filePath) {
			if (filePath == null) {
				throw new IllegalArgumentException(
						"file path can't not be null");
			}
			this.filePath = filePath;
			return this;
		}

		public Builder setUri(String uri) {
			if (uri == null) {
				throw new IllegalArgumentException("uri can't not be null");
			}
			this.uri = uri;
			return this;
		}

		public Builder setDebug(boolean debug) {
			this.debug = debug;
			return this;
		}

		/**
		 * build does not check that setContext, setFilePath or setUri were called; unset fields
		 * stay null.
		 */
		public DownloadRequest build() {
			return new DownloadRequest(this);
		}
	}

	public Context getContext() {
		return context;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getUri() {
		return uri;
	}

	public long getContentLength() {
		return contentLength;
	}

	public DownloadEvent getState() {
		return state;
	}

}
