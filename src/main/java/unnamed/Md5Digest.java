/*
 * Computes MD5 on top of BaseDigest, which feeds it four-byte groups through putWord and drives
 * the final padding. Words gather in a 16-slot buffer, and transform runs the compression function
 * once all 16 are filled, folding the block into the four chaining values. padLength stores the
 * 64-bit message length in the last two words. finish completes the padding, writes the 16-byte
 * result little-endian and resets, so one instance can hash many messages one after another.
 */
package unnamed;

public final class Md5Digest extends BaseDigest {
   /**
    * stateA to stateD hold the chaining values; they are carried across blocks and written out by
    * finish.
    */
   private int stateA;
   private int stateB;
   private int stateC;
   private int stateD;
   private int[] words = new int[16];
   /**
    * Number of words already placed in the current block, from 0 to 15; transform sets it back to
    * 0.
    */
   private int blockPos;

   public Md5Digest() {
      this.reset();
   }

   public final String getAlgorithmName() {
      return "MD5";
   }

   public final int getDigestLength() {
      return 16;
   }

   protected final void putWord(byte[] input, int offset) {
      // Bytes are packed little-endian; for example, 0x01, 0x02, 0x03 and 0x04 become 0x04030201.
      this.words[this.blockPos++] = input[offset] & 255 | (input[offset + 1] & 255) << 8 | (input[offset + 2] & 255) << 16 | (input[offset + 3] & 255) << 24;
      if(this.blockPos == 16) {
         this.transform();
      }

   }

   protected final void padLength(long bitLength) {
      // The length needs words 14 and 15. If blockPos is 15, the block is processed first and the
      // length goes into the fresh, zeroed block. This method does not process the final block
      // itself.
      if(this.blockPos > 14) {
         this.transform();
      }

      // The low 32 bits go into word 14 and the high 32 bits into word 15; for example, a bit
      // length of 0x100000008 gives words[14]=8 and words[15]=1.
      this.words[14] = (int)bitLength;
      this.words[15] = (int)(bitLength >>> 32);
   }

   private static void writeIntLE(int value, byte[] out, int offset) {
      out[offset] = (byte)value;
      out[offset + 1] = (byte)(value >>> 8);
      out[offset + 2] = (byte)(value >>> 16);
      // Using >> here instead of >>> makes no difference, because the cast keeps only the low
      // eight bits.
      out[offset + 3] = (byte)(value >> 24);
   }

   /**
    * out must have room for 16 bytes from offset. The return value is the number of bytes written,
    * and the reset leaves the object ready for a new message.
    */
   public final int finish(byte[] out, int offset) {
      this.finishPadding();
      writeIntLE(this.stateA, out, offset);
      writeIntLE(this.stateB, out, offset + 4);
      writeIntLE(this.stateC, out, offset + 8);
      writeIntLE(this.stateD, out, offset + 12);
      this.reset();
      return 16;
   }

   public final void reset() {
      // The base class is reset first, then the standard MD5 starting values are loaded and the
      // word buffer is cleared.
      super.reset();
      this.stateA = 1732584193;
      this.stateB = -271733879;
      this.stateC = -1732584194;
      this.stateD = 271733878;
      this.blockPos = 0;

      for(int index = 0; index != this.words.length; ++index) {
         this.words[index] = 0;
      }

   }

   private static int rotateLeft(int value, int bits) {
      // Valid for bits from 1 to 31, the only amounts used here; for example,
      // rotateLeft(0x80000001, 1) gives 0x00000003.
      return value << bits | value >>> 32 - bits;
   }

   private static int funcF(int x, int y, int z) {
      // Bitwise choice: where x is 1 the bit comes from y, otherwise from z.
      return x & y | ~x & z;
   }

   private static int funcG(int x, int y, int z) {
      // Bitwise choice controlled by z: where z is 1 the bit comes from x, otherwise from y.
      return x & z | y & ~z;
   }

   protected final void transform() {
      // The rounds work on local copies. Each step adds a mixing function of the other three
      // values, one message word and a constant, rotates the sum, then adds the neighbouring
      // value. Each round visits the words in a different order.
      int a = this.stateA;
      int b = this.stateB;
      int c = this.stateC;
      int d = this.stateD;
      // round 1
      a = rotateLeft(a + funcF(b, c, d) + this.words[0] - 680876936, 7) + b;
      d = rotateLeft(d + funcF(a, b, c) + this.words[1] - 389564586, 12) + a;
      c = rotateLeft(c + funcF(d, a, b) + this.words[2] + 606105819, 17) + d;
      b = rotateLeft(b + funcF(c, d, a) + this.words[3] - 1044525330, 22) + c;
      a = rotateLeft(a + funcF(b, c, d) + this.words[4] - 176418897, 7) + b;
      d = rotateLeft(d + funcF(a, b, c) + this.words[5] + 1200080426, 12) + a;
      c = rotateLeft(c + funcF(d, a, b) + this.words[6] - 1473231341, 17) + d;
      b = rotateLeft(b + funcF(c, d, a) + this.words[7] - 45705983, 22) + c;
      a = rotateLeft(a + funcF(b, c, d) + this.words[8] + 1770035416, 7) + b;
      d = rotateLeft(d + funcF(a, b, c) + this.words[9] - 1958414417, 12) + a;
      c = rotateLeft(c + funcF(d, a, b) + this.words[10] - 42063, 17) + d;
      b = rotateLeft(b + funcF(c, d, a) + this.words[11] - 1990404162, 22) + c;
      a = rotateLeft(a + funcF(b, c, d) + this.words[12] + 1804603682, 7) + b;
      d = rotateLeft(d + funcF(a, b, c) + this.words[13] - 40341101, 12) + a;
      c = rotateLeft(c + funcF(d, a, b) + this.words[14] - 1502002290, 17) + d;
      b = rotateLeft(b + funcF(c, d, a) + this.words[15] + 1236535329, 22) + c;
      // round 2
      a = rotateLeft(a + funcG(b, c, d) + this.words[1] - 165796510, 5) + b;
      d = rotateLeft(d + funcG(a, b, c) + this.words[6] - 1069501632, 9) + a;
      c = rotateLeft(c + funcG(d, a, b) + this.words[11] + 643717713, 14) + d;
      b = rotateLeft(b + funcG(c, d, a) + this.words[0] - 373897302, 20) + c;
      a = rotateLeft(a + funcG(b, c, d) + this.words[5] - 701558691, 5) + b;
      d = rotateLeft(d + funcG(a, b, c) + this.words[10] + 38016083, 9) + a;
      c = rotateLeft(c + funcG(d, a, b) + this.words[15] - 660478335, 14) + d;
      b = rotateLeft(b + funcG(c, d, a) + this.words[4] - 405537848, 20) + c;
      a = rotateLeft(a + funcG(b, c, d) + this.words[9] + 568446438, 5) + b;
      d = rotateLeft(d + funcG(a, b, c) + this.words[14] - 1019803690, 9) + a;
      c = rotateLeft(c + funcG(d, a, b) + this.words[3] - 187363961, 14) + d;
      b = rotateLeft(b + funcG(c, d, a) + this.words[8] + 1163531501, 20) + c;
      a = rotateLeft(a + funcG(b, c, d) + this.words[13] - 1444681467, 5) + b;
      d = rotateLeft(d + funcG(a, b, c) + this.words[2] - 51403784, 9) + a;
      c = rotateLeft(c + funcG(d, a, b) + this.words[7] + 1735328473, 14) + d;
      b = rotateLeft(b + funcG(c, d, a) + this.words[12] - 1926607734, 20) + c;
      // round 3
      a = rotateLeft(a + (b ^ c ^ d) + this.words[5] - 378558, 4) + b;
      d = rotateLeft(d + (a ^ b ^ c) + this.words[8] - 2022574463, 11) + a;
      c = rotateLeft(c + (d ^ a ^ b) + this.words[11] + 1839030562, 16) + d;
      b = rotateLeft(b + (c ^ d ^ a) + this.words[14] - 35309556, 23) + c;
      a = rotateLeft(a + (b ^ c ^ d) + this.words[1] - 1530992060, 4) + b;
      d = rotateLeft(d + (a ^ b ^ c) + this.words[4] + 1272893353, 11) + a;
      c = rotateLeft(c + (d ^ a ^ b) + this.words[7] - 155497632, 16) + d;
      b = rotateLeft(b + (c ^ d ^ a) + this.words[10] - 1094730640, 23) + c;
      a = rotateLeft(a + (b ^ c ^ d) + this.words[13] + 681279174, 4) + b;
      d = rotateLeft(d + (a ^ b ^ c) + this.words[0] - 358537222, 11) + a;
      c = rotateLeft(c + (d ^ a ^ b) + this.words[3] - 722521979, 16) + d;
      b = rotateLeft(b + (c ^ d ^ a) + this.words[6] + 76029189, 23) + c;
      a = rotateLeft(a + (b ^ c ^ d) + this.words[9] - 640364487, 4) + b;
      d = rotateLeft(d + (a ^ b ^ c) + this.words[12] - 421815835, 11) + a;
      c = rotateLeft(c + (d ^ a ^ b) + this.words[15] + 530742520, 16) + d;
      b = rotateLeft(b + (c ^ d ^ a) + this.words[2] - 995338651, 23) + c;
      // round 4
      a = rotateLeft(a + (c ^ (b | ~d)) + this.words[0] - 198630844, 6) + b;
      d = rotateLeft(d + (b ^ (a | ~c)) + this.words[7] + 1126891415, 10) + a;
      c = rotateLeft(c + (a ^ (d | ~b)) + this.words[14] - 1416354905, 15) + d;
      b = rotateLeft(b + (d ^ (c | ~a)) + this.words[5] - 57434055, 21) + c;
      a = rotateLeft(a + (c ^ (b | ~d)) + this.words[12] + 1700485571, 6) + b;
      d = rotateLeft(d + (b ^ (a | ~c)) + this.words[3] - 1894986606, 10) + a;
      c = rotateLeft(c + (a ^ (d | ~b)) + this.words[10] - 1051523, 15) + d;
      b = rotateLeft(b + (d ^ (c | ~a)) + this.words[1] - 2054922799, 21) + c;
      a = rotateLeft(a + (c ^ (b | ~d)) + this.words[8] + 1873313359, 6) + b;
      d = rotateLeft(d + (b ^ (a | ~c)) + this.words[15] - 30611744, 10) + a;
      c = rotateLeft(c + (a ^ (d | ~b)) + this.words[6] - 1560198380, 15) + d;
      b = rotateLeft(b + (d ^ (c | ~a)) + this.words[13] + 1309151649, 21) + c;
      a = rotateLeft(a + (c ^ (b | ~d)) + this.words[4] - 145523070, 6) + b;
      d = rotateLeft(d + (b ^ (a | ~c)) + this.words[11] - 1120210379, 10) + a;
      c = rotateLeft(c + (a ^ (d | ~b)) + this.words[2] + 718787259, 15) + d;
      b = rotateLeft(b + (d ^ (c | ~a)) + this.words[9] - 343485551, 21) + c;
      // The block's result is added to the chaining values rather than replacing them.
      this.stateA += a;
      this.stateB += b;
      this.stateC += c;
      this.stateD += d;
      // Clearing the buffer leaves zeros in any word the next block does not fill, and padLength
      // depends on this because it only writes words 14 and 15.
      this.blockPos = 0;

      for(int index = 0; index != this.words.length; ++index) {
         this.words[index] = 0;
      }

   }
}
