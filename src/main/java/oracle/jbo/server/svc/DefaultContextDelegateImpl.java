/*
 * Implements the three session hooks of ServiceContextDelegate by logging an info message and
 * doing nothing else, so using it leaves setupSession, restoreSession and endSession without
 * effect beyond the log.
 */
package oracle.jbo.server.svc;

import oracle.adf.share.logging.ADFLogger;

/**
 *  Default implementation for service context delegate. 
 */
public class DefaultContextDelegateImpl implements ServiceContextDelegate {
  public DefaultContextDelegateImpl() {
    super();
  }
  @Override
  public void setupSession(boolean isAdvertisement) {
    ADFLogger.createADFLogger(getClass()).info("calling DefaultContextDelegateImpl.setupSession()!");
  }

  @Override
  public void restoreSession() {
    ADFLogger.createADFLogger(getClass()).info("calling DefaultContextDelegateImpl.restoreSession()!");
  }

  @Override
  public void endSession() {
    ADFLogger.createADFLogger(getClass()).info("calling DefaultContextDelegateImpl.endoSession()!");
  }

}
