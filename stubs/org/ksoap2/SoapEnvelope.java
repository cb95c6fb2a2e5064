// Stand-in for ksoap2-android's SoapEnvelope, written for this project (only the members the app calls).
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version HttpTransportSE speaks. */
    public static final int VER11 = 110;
}
