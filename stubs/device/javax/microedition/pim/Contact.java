/*
 * Stand-in for JSR-75's Contact (see PIM.java): the field ids, string array indices and
 * attributes of the JSR-75 specification.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {
    int ADDR = 100;
    int BIRTHDAY = 101;
    int CLASS = 102;
    int FORMATTED_NAME = 105;
    int NAME = 106;
    int TEL = 115;
    int URL = 118;

    int ADDR_STREET = 2;
    int ADDR_LOCALITY = 3;
    int ADDR_POSTALCODE = 5;
    int ADDR_COUNTRY = 6;
    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;

    int ATTR_HOME = 8;
    int ATTR_MOBILE = 16;
    int ATTR_WORK = 512;
}
