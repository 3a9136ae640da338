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

    /** An exception of a code whose fault info carries the source object. */
    public ServiceException(String message, String errorCode, DataObject source) {
        super(message, errorCode, null);
        this.faultInfo = ServiceExceptionHelper.getServiceErrorMessage(this, source, source == null ? null : "Full", null);
    }

    /** An exception of a code with its message parameters; null fault info is built on first use. */
    public ServiceException(String message, String errorCode, Object[] params, ServiceErrorMessage faultInfo) {
        super(message, errorCode, params);
        this.faultInfo = faultInfo;
    }

    /** The error message sent to the client, built on first use. */
    public ServiceErrorMessage getFaultInfo() {
        if (faultInfo == null) {
            faultInfo = ServiceExceptionHelper.getServiceErrorMessage(this, null, null, null);
        }
        return faultInfo;
    }

    public void setFaultInfo(ServiceErrorMessage faultInfo) {
        this.faultInfo = faultInfo;
    }
}
