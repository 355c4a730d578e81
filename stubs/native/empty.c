/* Stand-in for the native openconnect and stoken libraries that VpnApp loads: an empty shared
   library, so that System.loadLibrary succeeds on the JVM; the tunnel engine itself is stubbed in Java. */
