package unnamed;

/**
 * A screen or dialog that handles the events of its buttons.
 */
public interface Screen extends ActionListener {
}
