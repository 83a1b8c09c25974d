package unnamed;

/** Something that holds bytes (ByteArrayData). */
public interface ByteSource {
    public byte[] getData();
}
