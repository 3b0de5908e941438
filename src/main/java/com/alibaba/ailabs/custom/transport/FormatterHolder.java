/*
 * Holds one pluggable Formatter in a lazily created singleton and forwards format calls to it.
 * Until the public formatter field is assigned, format returns null instead of a string.
 */
package com.alibaba.ailabs.custom.transport;

public class FormatterHolder {

    public static FormatterHolder instance;
    public Formatter formatter;

    public static FormatterHolder getInstance() {
        if (instance == null) {
            synchronized (FormatterHolder.class) {
                if (instance == null) {
                    instance = new FormatterHolder();
                }
            }
        }
        return instance;
    }

    public String format(String constString, Object... data) {
        if (formatter != null) {
            return formatter.format(constString, data);
        }
        return null;
    }

}
