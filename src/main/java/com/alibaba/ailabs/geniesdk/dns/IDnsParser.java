/*
 * Looks up the address text the core should use for a domain name.
 */
package com.alibaba.ailabs.geniesdk.dns;

public interface IDnsParser {
    String getIpByDomain(String domain);
}
