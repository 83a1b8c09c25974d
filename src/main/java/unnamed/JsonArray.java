/*
 * Holds the values parsed for one JSON array in a Vector and reads them by index; only
 * JsonObject's parser builds one.
 */
package unnamed;

import java.util.Vector;

/**
 * A JSON array; its values are those of JsonObject.
 */
public class JsonArray {
    private final Vector items;

    JsonArray(Vector items) {
        this.items = items;
    }

    public final int size() {
        return items.size();
    }

    public final int getSize() {
        return size();
    }

    public final Object get(int index) {
        return items.elementAt(index);
    }

    /**
     * Throws ClassCastException when the element is a string, array or Literal.
     */
    public final JsonObject getObject(int index) {
        return (JsonObject) items.elementAt(index);
    }

    public final JsonObject getRecord(int index) {
        return getObject(index);
    }
}
