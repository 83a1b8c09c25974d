/*
 * Stand-in for JSR-75's PIMList (see PIM.java).
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {
    int[] getSupportedFields();

    int getFieldDataType(int field);

    String getFieldLabel(int field);

    Enumeration items();

    void close() throws PIMException;
}
