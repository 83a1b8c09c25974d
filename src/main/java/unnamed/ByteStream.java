/*
 * A named byte channel that writes a slice of an array, reads into an array from an offset,
 * reports available bytes and flushes.
 */
package unnamed;

public interface ByteStream {
	public String getName();

	public int available();

	public void write(byte [] labeling, int offset, int length);

	public int read(byte [] labeling, int offset);

	public void flush();
}
