/*
 * Holds one serializable contact: a name, a number and an integer status that starts at zero.
 */
package app.contact;

import java.io.Serializable;

public class ContactEntry implements Serializable {

    public static final long serialVersionUID = 1L;

    public String name = "";
    public String number = "";
    public int status = 0;

    public ContactEntry(final String name, final String number) {
        this.name = name;
        this.number = number;
    }
}
