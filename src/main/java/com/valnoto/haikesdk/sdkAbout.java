/*
 * Builds the version label, such as "SDK VERSION: 1.0", that sdkCore.getVersion returns.
 */
package com.valnoto.haikesdk;

final class sdkAbout
{
    private static String SDK_VERSION = "1.0"; 

    protected static String getVersion()
    {
        return ("SDK VERSION: "+SDK_VERSION);
    }
}
