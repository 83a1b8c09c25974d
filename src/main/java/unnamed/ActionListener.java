package unnamed;

/**
 * Receives the event of a pressed button, a chosen command or a selected item.
 */
public interface ActionListener {
    public void handleEvent(Envelope event);
}
