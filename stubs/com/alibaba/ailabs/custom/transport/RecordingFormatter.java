/*
 * Keeps the newest MAX_COMMANDS lines by dropping the oldest first, and format returns the joined
 * command line itself.
 */
package com.alibaba.ailabs.custom.transport;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's privileged command helper, which runs the SDK's device commands
 * (setuuid, startras, injectkey, setproperty, led) as the system. That helper can't be had here: this
 * Formatter records each command line it is given, e.g. "setuuid 42", keeps the last 100 and logs
 * them. Set it as FormatterHolder.getInstance().formatter.
 */
public class RecordingFormatter implements Formatter {
    public static final int MAX_COMMANDS = 100;

    public final List<String> commands = new ArrayList<String>();

    @Override
    public synchronized String format(String constString, Object... data) {
        StringBuilder line = new StringBuilder(constString);
        if (data != null) {
            for (Object arg : data) {
                line.append(' ').append(arg);
            }
        }
        if (commands.size() == MAX_COMMANDS) {
            commands.remove(0);
        }
        commands.add(line.toString());
        Log.i("device-command", line.toString());
        return line.toString();
    }
}
