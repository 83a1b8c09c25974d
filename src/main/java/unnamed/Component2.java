package unnamed;

/**
 * Action listener: receives the event of a pressed button, a chosen command or a selected item.
 */
public interface Component2 {
    public void handleEvent(Envelope event);
}
