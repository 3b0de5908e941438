/*
 * Resolves a domain through a wrapped IDnsParser, returning null when no delegate is set or the
 * delegate throws, and logs every domain with its result at error level.
 */
package com.alibaba.ailabs.geniesdk.dns;

import android.util.Log;

public class NativeDnsParser implements IDnsParser {

    public IDnsParser mIDnsParser;

    public NativeDnsParser(IDnsParser mIDnsParser) {
        this.mIDnsParser = mIDnsParser;
    }

    @Override
    public String getIpByDomain(String domain) {
        String ip = null;
       if (mIDnsParser != null) {
            try {
                ip = mIDnsParser.getIpByDomain(domain);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("NativeDnsParser", "domain = " + domain + ", ip = " + ip);
        return ip;
    }

}
