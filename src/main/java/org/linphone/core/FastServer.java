/*
 * Keeps a server name, initially a fixed default, that SetServer replaces; GetFastServer calls
 * native GetServer, ignores its result, and returns the stored name.
 */
package org.linphone.core;

public class FastServer {

	private static final String DEF_SERVER = "sip.example";
    private static String strFastServer = DEF_SERVER;

    public static void SetServer(String strServer)
    {
        strFastServer = strServer;
    }

	public static String GetFastServer() {
		GetServer();

		return strFastServer;
	}

    private static native int GetServer();
}
