/*
 * Stand-in for the phone's JSR-75 address book, which MicroEmulator lacks: one contact list kept
 * in memory for the run. Only the members the app calls.
 */
package javax.microedition.pim;

public abstract class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM() {
    };

    private final MemoryContactList contacts = new MemoryContactList();

    protected PIM() {
    }

    public static PIM getInstance() {
        return instance;
    }

    /** The contact list; the address book has no other list. */
    public PIMList openPIMList(int type, int mode) throws PIMException {
        if (type != CONTACT_LIST) {
            throw new PIMException("no such list: " + type);
        }
        return contacts;
    }
}
