package unnamed;

/**
 * Base of the 32-bit word digests: gathers the message bytes into words for putWord, counts them,
 * and pads the message (0x80, zeros, bit length) before the last transform.
 */
public abstract class BaseDigest {
    private final byte[] wordBuffer = new byte[4];
    private int wordBufferOffset;
    private long byteCount;

    public void update(byte in) {
        wordBuffer[wordBufferOffset++] = in;
        if (wordBufferOffset == wordBuffer.length) {
            putWord(wordBuffer, 0);
            wordBufferOffset = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int offset, int length) {
        for (int i = 0; i < length; i++) {
            update(in[offset + i]);
        }
    }

    public void finishPadding() {
        long bitLength = byteCount << 3;
        update((byte) 128);
        while (wordBufferOffset != 0) {
            update((byte) 0);
        }
        padLength(bitLength);
        transform();
    }

    public void reset() {
        byteCount = 0;
        wordBufferOffset = 0;
        for (int i = 0; i < wordBuffer.length; i++) {
            wordBuffer[i] = 0;
        }
    }

    protected abstract void putWord(byte[] input, int offset);

    protected abstract void padLength(long bitLength);

    protected abstract void transform();
}
