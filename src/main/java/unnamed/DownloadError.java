package unnamed;

/**
 * The error handed to download and image-load listeners when a load fails.
 */
public class DownloadError extends Exception {
}
