/*
 * Stand-in for JSR-75's PIMItem (see PIM.java).
 */
package javax.microedition.pim;

/**
 * Declares only the item members the app calls; JSR-75's PIMItem has more.
 */
public interface PIMItem {
    int ATTR_NONE = 0;
    int DATE = 2;
    int INT = 3;
    int STRING = 4;
    int STRING_ARRAY = 5;

    PIMList getPIMList();

    int countValues(int field);

    String getString(int field, int index);

    void addString(int field, int attributes, String value);

    void setString(int field, int index, int attributes, String value);

    void addDate(int field, int attributes, long value);

    void setDate(int field, int index, int attributes, long value);

    String[] getStringArray(int field, int index);

    void addStringArray(int field, int attributes, String[] value);

    void setStringArray(int field, int index, int attributes, String[] value);

    void commit() throws PIMException;
}
