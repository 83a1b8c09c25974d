/*
 * Holds one event payload with a consumed flag; getValue and getSource return the same object, and
 * the int constructor argument is not stored.
 */
package unnamed;

public final class Envelope {

    private boolean consumed;
    private Object value;

    public Envelope(Object object) {
        this.value = object;
    }

    public Envelope(Object object, int subType) {
        this.value = object;
    }

    public final Object getValue() {
        return value;
    }

    public final Object getSource() {
        return value;
    }

    public final void markConsumed() {
        consumed = true;
    }

    public final boolean isConsumed() {
        return consumed;
    }
}
