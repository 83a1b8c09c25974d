package unnamed;

/**
 * Change listener: told of a change of a given type at a given index (text typed into a field).
 */
public interface Listener {
    public void onInput(int type, int index);
}
