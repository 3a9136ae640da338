/*
 * Stand-in for the service exception: only the members the service layer calls.
 */
package oracle.jbo.service.errors;

import commonj.sdo.DataObject;

import oracle.jbo.JboException;

public class ServiceException extends JboException {
    private ServiceErrorMessage faultInfo;

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(String message, ServiceErrorMessage faultInfo) {
        super(message);
        this.faultInfo = faultInfo;
    }

    public ServiceException(String message, String errorCode, DataObject source) {
        super(message, errorCode, null);
        this.faultInfo = ServiceExceptionHelper.buildFaultInfo(this, source);
    }

    /** The error message sent to the client, built on first use. */
    public ServiceErrorMessage getFaultInfo() {
        if (faultInfo == null) {
            faultInfo = ServiceExceptionHelper.buildFaultInfo(this, null);
        }
        return faultInfo;
    }

    public void setFaultInfo(ServiceErrorMessage faultInfo) {
        this.faultInfo = faultInfo;
    }
}
