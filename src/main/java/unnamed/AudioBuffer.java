/*
 * Holds one audio byte buffer with its offset, size and status fields; a new instance has no
 * buffer, lastError -1 and mode 2.
 */
package unnamed;

/**
 * 缓存音频内存等数据结构。 音频缓存控制
 */
public class AudioBuffer {
	public int offset;
	public int size;
	public byte[] buffer = null;
	public int stateFlag = -1;
	public int lastError;
	public int mode;

	public AudioBuffer() {
		buffer = null;
		lastError = -1;
		mode = 2;
	}
}
