/*
 * Stand-in for the web-service initialize state: only the members the service layer calls.
 */
package com.oracle.webservices.api.lifecycle;

public class SOAPServiceInitialize implements SOAPServiceLifeCycleState {
    private final SOAPServiceInfo serviceInfo;

    public SOAPServiceInitialize(SOAPServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public SOAPServiceInfo getSOAPServiceInfo() {
        return serviceInfo;
    }
}
