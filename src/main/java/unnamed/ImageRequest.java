/*
 * Immutable description of one decode job for ImageDecodeQueue: the file to read, the sizing and
 * decode type, the callback that receives the bitmap, and optionally the download request whose
 * listeners are told afterwards. It is made only through its Builder. Each setter returns the
 * builder so calls can chain, and build copies the builder's current values.
 */
package unnamed;

import android.content.Context;

public
class ImageRequest {

  public final String filePath;
  public final String url;
  public final Context context;
  public final int width;
  public final int height;
  public final BitmapDecoder.LoadType decodeType;
  public final ImageDecodeQueue.LoadListener callback;
  /**
   * Null unless setTask was called; FileDecodeCallback dispatches decode-complete on it when it is
   * set.
   */
  public final DownloadRequest task;

  private
  ImageRequest(final Builder builder) {
    filePath = builder.filePath;
    url = builder.url;
    context = builder.context;
    width = builder.width;
    height = builder.height;
    decodeType = builder.decodeType;
    callback = builder.callback;
    task = builder.task;
  }

  public static
  class Builder {
    public Builder() {
    }

    private String filePath = null;
    private String url = null;
    private Context context = null;
    /**
     * Width and height stay 0 and decodeType stays TYPE_0 when no setter is called.
     * ImageLoadTask's queued path relies on these defaults for size.
     */
    private int width = 0;
    private int height = 0;
    private BitmapDecoder.LoadType decodeType = BitmapDecoder.LoadType.TYPE_0;
    private ImageDecodeQueue.LoadListener callback = null;
    private DownloadRequest task = null;

    public
    Builder setFilePath(final String filePath) {
      this.filePath = filePath;
      return this;
    }

    public
    Builder setUrl(final String url) {
      this.url = url;
      return this;
    }

    public
    Builder setContext(final Context context) {
      this.context = context;
      return this;
    }

    public
    Builder setWidth(final int width) {
      this.width = width;
      return this;
    }

    public
    Builder setHeight(final int height) {
      this.height = height;
      return this;
    }

    public
    Builder setDecodeType(final BitmapDecoder.LoadType decodeType) {
      this.decodeType = decodeType;
      return this;
    }

    public
    Builder setCallback(final ImageDecodeQueue.LoadListener callback) {
      this.callback = callback;
      return this;
    }

    public
    Builder setTask(final DownloadRequest task) {
      this.task = task;
      return this;
    }

    public
    ImageRequest build() {
      // Each build makes a new request from the builder's values at that moment, so later setter
      // calls do not change requests already built.
      return new ImageRequest(this);
    }
  }
}
