/*
 * Stand-in for the web-service info: only the members the service layer calls.
 */
package com.oracle.webservices.api.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class SOAPServiceInfo {
    private final Map<String, Object> endpointAddresses = new HashMap<String, Object>();

    /** Address lists by key, such as WSDL_ADDRESSES. */
    public Map<String, Object> getEndpointAddresses() {
        return endpointAddresses;
    }
}
