/*
 * Stand-in for the web-service lifecycle listener base class: only the members the service layer calls.
 */
package com.oracle.webservices.api.lifecycle;

public abstract class AbstractSOAPLifeCycleListener {
    /** Called once the service has been initialized. */
    public void afterState(SOAPServiceInitialize initParams) {
    }
}
