// Stand-in for ksoap2-android's SoapSerializationEnvelope, written for this project (only the members the app calls).
package org.ksoap2.serialization;

/** The request (bodyOut) and the parsed reply (bodyIn) of one call. */
public class SoapSerializationEnvelope {

    public Object bodyOut;
    public Object bodyIn;
    /** .NET services expect the parameters in the method's namespace. */
    public boolean dotNet;

    /** Only SoapEnvelope.VER11 is spoken. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
