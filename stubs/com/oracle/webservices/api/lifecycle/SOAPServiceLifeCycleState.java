/*
 * Stand-in for the web-service lifecycle state: only the members the service layer calls.
 */
package com.oracle.webservices.api.lifecycle;

public interface SOAPServiceLifeCycleState {
    SOAPServiceInfo getSOAPServiceInfo();
}
