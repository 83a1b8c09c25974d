/*
 * Stand-in for the phone's contact list (see PIM.java): committed contacts kept in memory.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps committed contacts in memory for the run, each entry once, not in the device's address
 * book as JSR-75 does; close() does nothing, so the list stays usable, unlike JSR-75, which throws
 * PIMException on a closed list.
 */
final class MemoryContactList implements ContactList {
    private static final int[] FIELDS = {Contact.NAME, Contact.FORMATTED_NAME, Contact.ADDR,
        Contact.TEL, Contact.URL, Contact.BIRTHDAY, Contact.CLASS};

    private final Vector committed = new Vector();

    public int[] getSupportedFields() {
        return FIELDS.clone();
    }

    public int getFieldDataType(int field) {
        switch (field) {
        case Contact.NAME:
        case Contact.ADDR:
            return PIMItem.STRING_ARRAY;
        case Contact.BIRTHDAY:
            return PIMItem.DATE;
        case Contact.CLASS:
            return PIMItem.INT;
        default:
            return PIMItem.STRING;
        }
    }

    /**
     * Gives "field " and the id, not the readable label that JSR-75 returns.
     */
    public String getFieldLabel(int field) {
        return "field " + field;
    }

    public synchronized Enumeration items() {
        return ((Vector) committed.clone()).elements();
    }

    public void close() {
    }

    public Contact createContact() {
        return new Entry();
    }

    synchronized void commit(Entry entry) {
        if (!committed.contains(entry)) {
            committed.addElement(entry);
        }
    }

    /** A contact: each field holds its values, each value with its attributes. */
    final class Entry implements Contact {
        private final Hashtable values = new Hashtable();
        private final Hashtable attributes = new Hashtable();

        private Vector list(Hashtable table, int field) {
            Vector v = (Vector) table.get(new Integer(field));
            if (v == null) {
                v = new Vector();
                table.put(new Integer(field), v);
            }
            return v;
        }

        private void add(int field, int attrs, Object value) {
            // Checks only string arrays against the field's type.
            if (getFieldDataType(field) == PIMItem.STRING_ARRAY != value instanceof String[]) {
                throw new IllegalArgumentException("wrong type for field " + field);
            }
            list(values, field).addElement(value);
            list(attributes, field).addElement(new Integer(attrs));
        }

        private void set(int field, int index, int attrs, Object value) {
            list(values, field).setElementAt(value, index);
            list(attributes, field).setElementAt(new Integer(attrs), index);
        }

        public PIMList getPIMList() {
            return MemoryContactList.this;
        }

        public int countValues(int field) {
            return list(values, field).size();
        }

        public String getString(int field, int index) {
            return (String) list(values, field).elementAt(index);
        }

        public void addString(int field, int attrs, String value) {
            add(field, attrs, value);
        }

        public void setString(int field, int index, int attrs, String value) {
            set(field, index, attrs, value);
        }

        public void addDate(int field, int attrs, long value) {
            add(field, attrs, new Long(value));
        }

        public void setDate(int field, int index, int attrs, long value) {
            set(field, index, attrs, new Long(value));
        }

        public String[] getStringArray(int field, int index) {
            return (String[]) list(values, field).elementAt(index);
        }

        public void addStringArray(int field, int attrs, String[] value) {
            add(field, attrs, value);
        }

        public void setStringArray(int field, int index, int attrs, String[] value) {
            set(field, index, attrs, value);
        }

        public void commit() {
            MemoryContactList.this.commit(this);
        }
    }
}
