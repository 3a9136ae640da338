/*
 * Stand-in for the service exception helper: only the members the service layer calls.
 */
package oracle.jbo.service.errors;

import commonj.sdo.DataObject;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import oracle.jbo.JboException;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.common.sdo.SDOHelper;

import org.eclipse.persistence.sdo.SDOType;

public class ServiceExceptionHelper {
    /**
     * Passes a ServiceException on, unwraps reflective wrappers, and builds a ServiceException
     * from anything else: a framework exception keeps its code, parameters and nested exceptions.
     */
    public static ServiceException extractServiceException(Throwable ex, DataObject source, String exceptionReturnMode) {
        while (ex instanceof InvocationTargetException && ((InvocationTargetException)ex).getTargetException() != null) {
            ex = ((InvocationTargetException)ex).getTargetException();
        }
        if (ex instanceof ServiceException) {
            return (ServiceException)ex;
        }
        ServiceException se;
        if (ex instanceof JboException) {
            JboException je = (JboException)ex;
            se = new ServiceException(je.getMessage(), je.getErrorCode(), je.getErrorParameters(), null);
            for (Throwable t : je.getExceptions()) {
                se.addToExceptions(t);
            }
        } else {
            se = new ServiceException(String.valueOf(ex), null, null, null);
        }
        se.initCause(ex);
        // Without a return mode the given source is the failing object as it is.
        DataObject returned = exceptionReturnMode == null ? source : getExceptionReturnObject(source, exceptionReturnMode);
        se.setFaultInfo(getServiceErrorMessage(se, returned, exceptionReturnMode, null));
        return se;
    }

    /** The request itself for the return mode "Full"; no object otherwise. */
    public static DataObject getExceptionReturnObject(DataObject request, String exceptionReturnMode) {
        return "Full".equals(exceptionReturnMode) ? request : null;
    }

    public static String getLocalizedMessage(String errorCode, Object[] params) {
        return CommonMessageBundle.format(errorCode, params);
    }

    /**
     * The error message of an exception: code, message, severity "ERROR", a detail per nested
     * exception and, when given, a copy of the failing object (the request stays where it is).
     */
    public static ServiceErrorMessage getServiceErrorMessage(JboException ex, DataObject source, String exceptionReturnMode, Locale locale) {
        ServiceErrorMessage msg = (ServiceErrorMessage)SDOHelper.INSTANCE.getServiceHelperContext().getDataFactory()
            .create(ServiceErrorMessage.class);
        msg.setCode(ex.getErrorCode());
        msg.setMessage(ex.getMessage());
        msg.setSeverity(getSeverityStringValue(2));
        for (Throwable t : ex.getExceptions()) {
            JboException nested = t instanceof JboException ? (JboException)t : new JboException(t);
            msg.getDetail().add(getServiceErrorMessage(nested, null, null, locale));
        }
        if (source != null) {
            msg.setSdoObject(((SDOType)source.getType()).getHelperContext().getCopyHelper().copy(source));
        }
        return msg;
    }

    /** 0 informational, 1 warning, anything else error. */
    public static String getSeverityStringValue(int severity) {
        return severity == 0 ? "INFORMATION" : severity == 1 ? "WARNING" : "ERROR";
    }
}
