package unnamed;

/**
 * Marker interface extending {@link ByteStream}.
 */
public interface LifecycleListener extends ByteStream {
}
