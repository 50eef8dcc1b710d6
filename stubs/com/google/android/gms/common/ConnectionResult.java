/* Stand-in for Play services' result codes: only the one the app compares with. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
