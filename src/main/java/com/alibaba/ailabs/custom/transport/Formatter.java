/*
 * Formats a constant template string with a variable list of data values.
 */
package com.alibaba.ailabs.custom.transport;

public interface Formatter {
    String format(String constString, Object... data);
}
