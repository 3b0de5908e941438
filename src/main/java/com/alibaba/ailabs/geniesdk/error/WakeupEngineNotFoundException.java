/*
 * Unchecked exception with no members beyond those of RuntimeException.
 */
package com.alibaba.ailabs.geniesdk.error;

public class WakeupEngineNotFoundException extends RuntimeException {
}
