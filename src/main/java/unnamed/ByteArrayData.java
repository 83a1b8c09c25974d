/*
 * Holds its own copy of a byte array, made when the object is built; getData returns that internal
 * array itself, not a fresh copy.
 */
package unnamed;

public final class ByteArrayData implements ByteSource {
   private byte[] data;

   public ByteArrayData(byte[] bytes) {
      this(bytes, 0, bytes.length);
   }

   private ByteArrayData(byte[] bytes, int offset, int length) {
      this.data = new byte[length];
      System.arraycopy(bytes, 0, this.data, 0, length);
   }

   public final byte[] getData() {
      return this.data;
   }
}
