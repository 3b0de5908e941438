/*
 * JSON field names of a command envelope; each constant's name() is the exact key looked up.
 */
package com.alibaba.ailabs.custom.command;

public enum CommandKey {
    commandDomain,
    commandName,
    commandId,
    commandType,
    payload,
    attachmentCount,
    isLast,
    requestId,
    uuid,
    traceId,
    asrLogId
}
