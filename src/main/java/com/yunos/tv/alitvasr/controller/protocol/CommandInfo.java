/*
 * Holds one recognised voice command in public fields: it copies the action and intent and parses
 * the value text into a JSONObject.
 */
package com.yunos.tv.alitvasr.controller.protocol;

import org.json.JSONObject;

/**
 * A recognised command: its domain (action), its name (intent) and its parameters, parsed from
 * the value's JSON text; a null or unparseable value leaves the parameters null.
 */
public class CommandInfo {
    public String commandDomain;
    public String command;
    public JSONObject commandParams;

    public CommandInfo(String action, String intent, String value) {
        commandDomain = action;
        command = intent;
        if (value != null) {
            try {
                commandParams = new JSONObject(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
