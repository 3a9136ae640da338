/*
 * Stand-in for the service exception helper: only the members the service layer calls.
 */
package oracle.jbo.service.errors;

import commonj.sdo.DataObject;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import oracle.jbo.JboException;

public class ServiceExceptionHelper {
    /**
     * Passes a ServiceException on, unwraps reflective wrappers, and builds a ServiceException
     * from anything else.
     */
    public static ServiceException extractServiceException(Throwable ex, DataObject source, String exceptionReturnMode) {
        while (ex instanceof InvocationTargetException && ((InvocationTargetException)ex).getTargetException() != null) {
            ex = ((InvocationTargetException)ex).getTargetException();
        }
        if (ex instanceof ServiceException) {
            return (ServiceException)ex;
        }
        return new ServiceException(ex);
    }

    public static DataObject getExceptionReturnObject(DataObject request, String exceptionReturnMode) {
        throw new UnsupportedOperationException("engine");
    }

    public static String getLocalizedMessage(String errorCode, Object[] params) {
        throw new UnsupportedOperationException("engine");
    }

    public static ServiceErrorMessage getServiceErrorMessage(JboException ex, DataObject source, String exceptionReturnMode, Locale locale) {
        throw new UnsupportedOperationException("engine");
    }

    public static String getSeverityStringValue(int severity) {
        throw new UnsupportedOperationException("engine");
    }

    static ServiceErrorMessage buildFaultInfo(JboException ex, DataObject source) {
        throw new UnsupportedOperationException("engine");
    }
}
