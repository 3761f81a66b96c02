/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (not served with its dependencies): only the
 * SOAP 1.1 version constant that the app passes.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
}
