/*
 * Ties an application module's work to a JTA global transaction. The constructor captures the ADF
 * context, its session info and SDO helper context, and the policy context id current at creation.
 * doRegister registers the handler with the current transaction. Each completion callback swaps
 * those captured values in around its work and restores the callback thread's own values in
 * finally. beforeCompletion commits dirty ADF changes while the transaction is still active or
 * committing. afterCompletion runs post-commit processing and hands the application module back
 * through ServiceConfiguration.
 */
package oracle.jbo.server.svc;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.SecurityContextUtils;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.JboExceptionHandler;
import oracle.jbo.JboWarning;
import oracle.jbo.common.sdo.SDOValueStore;
import oracle.jbo.common.service.ServiceADFContext;
import oracle.jbo.common.service.SessionInfo;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.JTATxnHandlerImpl;
import oracle.jbo.service.errors.ServiceException;
import oracle.jbo.service.errors.ServiceExceptionHelper;
import oracle.jbo.service.errors.ServiceJboExceptionHandler;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;

/**
 * JTA global transaction handler.
 */
public class ServiceJTATxnHandlerImpl extends JTATxnHandlerImpl {

    private String appModuleName = null;
    private String transactionId = null;
    private boolean inTransaction = false;
    /**
     * Context current at construction; both callbacks reinstate it, and afterCompletion clears it
     * at the end.
     */
    private ADFContext originalADFContext = null;
    private SessionInfo originalSessionInfo = null;
    private SDOHelperContext originalHelperContext = null;
    /**
     * When false, doRegister registers nothing.
     */
    private boolean doSynchronization = true;
    /**
     * Set only when commit actually writes dirty changes; afterCompletion checks it before running
     * doAfterCommit.
     */
    private boolean transactionWasDirty = false;
    /**
     * Policy context id captured at construction; it may be null if the lookup failed.
     */
    private String applicationID = null;

    public ServiceJTATxnHandlerImpl(String appModuleName, String transactionId) {
        this.appModuleName = appModuleName;
        this.transactionId = transactionId;
        // Stays true until afterCompletion runs.
        this.inTransaction = true;
        if (ADFContext.hasCurrent()) {
            originalADFContext = ADFContext.getCurrent();
            if (originalADFContext instanceof ServiceADFContext) {
                originalSessionInfo = ((ServiceADFContext)originalADFContext).getSessionInfo();
                originalHelperContext = ((ServiceADFContext)originalADFContext).getSDOHelperContext();
            }
        }
        applicationID = getApplicationID();
    }


    public void beforeCompletion() {

        ADFContext currentADFContext = null;
        SessionInfo currentSessionInfo = null;
        SDOHelperContext currentSDOHelperContext = null;

        String currentAppid = null;
        boolean resetAppid = false;

        try {

            // restore the application id captured when the handler was created
            currentAppid = getApplicationID();
            // Null-safe comparison: a reset happens when the ids differ, including when only one
            // of them is null. For example, a current null with a captured "app1" resets, while
            // two nulls do not.
            if (currentAppid == null) {
                if (applicationID != null) {
                    resetAppid = true;
                }
            } else {
                if (!currentAppid.equals(applicationID)) {
                    resetAppid = true;
                }
            }
            if (resetAppid) {
                ADFLogger.createADFLogger(this.getClass()).info("set AppSecurityContext applicationID to " + applicationID);
                setApplicationID(applicationID);
            }

            if (ADFContext.hasCurrent()) {
                currentADFContext = ADFContext.getCurrent();
                if (currentADFContext instanceof ServiceADFContext) {
                    currentSessionInfo = ((ServiceADFContext)currentADFContext).getSessionInfo();
                    currentSDOHelperContext = ((ServiceADFContext)currentADFContext).getSDOHelperContext();
                }
                // The callback thread's own context is detached, with its fields saved, so the
                // finally block can restore it.
                currentADFContext.removeAsCurrent();
            }
            if (originalADFContext != null) {
                originalADFContext.setAsCurrent();
                if (originalADFContext instanceof ServiceADFContext) {
                    ((ServiceADFContext)originalADFContext).setSessionInfo(originalSessionInfo);
                    // The delegate is read from the session options, where
                    // ServiceContextInterceptor stores it, and its session is restored.
                    if (originalSessionInfo != null) {
                        Object svcCtxDelegate =
                            originalSessionInfo.getSessionOption(ServiceContextDelegate.SERVICE_CONTEXT_DELEGATE);
                        if (svcCtxDelegate != null && svcCtxDelegate instanceof ServiceContextDelegate) {
                            ((ServiceContextDelegate)svcCtxDelegate).restoreSession();
                        }
                    }
                    if (originalHelperContext != null) {
                        ((ServiceADFContext)originalADFContext).setSDOHelperContext(originalHelperContext);
                    }
                }
            }


            Transaction txn = JTAHelper.INSTANCE.getCurrentTransaction();
            int status = txn.getStatus();

            // While the transaction is ACTIVE or COMMITTING, pending ADF changes are committed now
            // and the SDO values for this transaction id are refreshed.
            if (status == Status.STATUS_COMMITTING ||
                status == Status.STATUS_ACTIVE) {
                commit();
                SDOValueStore.refershAfterPostChanges(transactionId);
            }


            // turn forced deferred validation back off
            DBTransaction dbtxn = super.getDBTransaction();
            // Turns off forced deferred validation on the transaction.
            if (dbtxn instanceof DBTransactionImpl) {
                if (((DBTransactionImpl)dbtxn).isForceDeferValidation()) {
                    ((DBTransactionImpl)dbtxn).setForceDeferValidation(false);
                }
            }
            // the changes were already committed above for these states
            if (status != Status.STATUS_COMMITTING &&
                status != Status.STATUS_ACTIVE) {
                // Other statuses, such as MARKED_ROLLBACK, fall back to the superclass behaviour.
                super.beforeCompletion();
            }
            //check if we need to throw JboWarning.
            checkJboWarning();
        } catch (Exception e) {
            // Any failure, including a JboWarning raised by checkJboWarning, is turned into a
            // ServiceException; failures that are not already ServiceExceptions are logged at info
            // first.
            if (!(e instanceof ServiceException)) {
                ADFLogger.createADFLogger(this.getClass()).info(e);
            }
            throw ServiceExceptionHelper.extractServiceException(e, null, null);
        } finally {
            // Whatever context is current is removed, the callback's own context is reinstated
            // with its saved fields, and the policy id is set back to the value read on entry.
            if (ADFContext.hasCurrent())
                ADFContext.getCurrent().removeAsCurrent();
            if (currentADFContext != null) {
                if (currentADFContext instanceof ServiceADFContext) {
                    ((ServiceADFContext)currentADFContext).setSessionInfo(currentSessionInfo);
                    ((ServiceADFContext)currentADFContext).setSDOHelperContext(currentSDOHelperContext);
                }
                currentADFContext.setAsCurrent();
            }
            if (resetAppid) {
                ADFLogger.createADFLogger(this.getClass()).info("reset AppSecurityContext applicationID back to " + currentAppid);
                setApplicationID(currentAppid);
            }
        }
    }
    
    /**
     * Returns null instead of throwing when the id cannot be read, so the constructor and
     * beforeCompletion continue.
     */
    private String getApplicationID() {
        try {
            return SecurityContextUtils.getPolicyContextId();
        } catch (Throwable exp) {
            ADFLogger.createADFLogger(this.getClass()).warning("can't get ApplicationId from AppSecurityContext: " + exp.getMessage());
        }
        return null;
    }

    private void setApplicationID(String applicationID) {
        try {
            SecurityContextUtils.setPolicyContextId(applicationID);
        } catch (Throwable exp) {
            ADFLogger.createADFLogger(this.getClass()).warning("can't set ApplicationId for AppSecurityContext: " + exp.getMessage());
        }
    }

    /**
     * Only warnings flagged as raised in a non-UI context are merged: the first becomes the thrown
     * warning and later ones are added to its details. For example, W1 (non-UI), W2 (UI) and W3
     * (non-UI) throw W1 with W3 in its details.
     */
    private void checkJboWarning() {
        DBTransaction dbtxn = super.getDBTransaction();
        if (dbtxn instanceof DBTransactionImpl) {
            /* Concatenate the JboWarnings raised in a non-UI context
             * and throw them as a single JboWarning.
             */
            ApplicationModule appModule = ((DBTransactionImpl)dbtxn).getRootApplicationModule();
            JboExceptionHandler exceptionHandler = appModule.getExceptionHandler();
            if (exceptionHandler != null && (exceptionHandler instanceof ServiceJboExceptionHandler)) {
                ServiceJboExceptionHandler svcHandler = (ServiceJboExceptionHandler)exceptionHandler;
                ArrayList warnings = svcHandler.getWarnings();
                Iterator itr = warnings.iterator();
                JboWarning excp = null;
                while (itr.hasNext()) {
                    Object message = itr.next();
                    if (message != null && message instanceof JboWarning) {
                        if (((JboWarning)message).isExceptionInNonUIContext()) {
                            if (excp == null) {
                                excp = (JboWarning)message;
                            } else {
                                excp.addToDetails(message);
                            }
                        }
                    }
                }
                //we have JboWarning that was invoked from a non UI context
                if (excp != null) {
                    throw excp;
                }
            }
        }
    }

    /**
     * Commits only a dirty DBTransactionImpl and records that it did so; a clean transaction makes
     * this a no-op.
     */
    public void commit() {
        try {
            DBTransaction dbtxn = super.getDBTransaction();
            if (dbtxn instanceof DBTransactionImpl && dbtxn.isDirty()) {
                transactionWasDirty = true;
                super.commit();
            }
        } catch (JboException ex) {
            throw ex;
        }

    }

    /**
     * Overridden as a no-op, so committing goes through the completion callbacks instead.
     */
    public void handleCommit(Connection conn, boolean autoStart) {
        //do nothing
    }


    /**
     * Overridden as a no-op for opened connections.
     */
    public void handleOpen(Connection conn) {
        //do nothing
    }

    /**
     * Validates and posts pending changes only when the transaction is a dirty DBTransactionImpl.
     */
    private void doValidatePostChanges() {
        try {
            DBTransaction dbtxn = super.getDBTransaction();
            if (dbtxn instanceof DBTransactionImpl && dbtxn.isDirty()) {
                ((DBTransactionImpl)dbtxn).doValidatePostChanges();
            }
        } catch (JboException ex) {
            throw ex;
        }
    }

    public void afterCompletion(int status) {
        ADFContext currentADFContext = null;
        SessionInfo currentSessionInfo = null;
        SDOHelperContext currentSDOHelperContext = null;
        boolean removeSessionCookie = true;
        try {
            if (ADFContext.hasCurrent()) {
                currentADFContext = ADFContext.getCurrent();
                if (currentADFContext instanceof ServiceADFContext) {
                    currentSessionInfo = ((ServiceADFContext)currentADFContext).getSessionInfo();
                    currentSDOHelperContext = ((ServiceADFContext)currentADFContext).getSDOHelperContext();
                }
                // The callback thread's context is detached with its fields saved, mirroring
                // beforeCompletion.
                currentADFContext.removeAsCurrent();
            }
            if (originalADFContext != null) {
                if (originalADFContext instanceof ServiceADFContext) {
                    ((ServiceADFContext)originalADFContext).setSessionInfo(originalSessionInfo);
                    if (originalHelperContext != null) {
                        ((ServiceADFContext)originalADFContext).setSDOHelperContext(originalHelperContext);
                    }
                }
                originalADFContext.setAsCurrent();
            }
            inTransaction = false;
            // The result decides whether the session cookie is removed on release; false is logged
            // as severe.
            removeSessionCookie = SDOValueStore.afterCompletion(transactionId);
            if (!removeSessionCookie) {
                ADFLogger.createADFLogger(this.getClass()).severe("ServiceJTAHandler encounters removeSessionCookie = " +
                                                                  removeSessionCookie);
            }

            // After a commit, doAfterCommit runs only if beforeCompletion found dirty changes. The
            // rollback statuses force removeSessionCookie to true.
            switch (status) {
            case Status.STATUS_COMMITTED: {
                DBTransaction dbtxn = super.getDBTransaction();
                if (dbtxn instanceof DBTransactionImpl && transactionWasDirty) {
                    ((DBTransactionImpl)dbtxn).doAfterCommit();
                }
                break;
            }
            case Status.STATUS_MARKED_ROLLBACK:
            case Status.STATUS_ROLLEDBACK:
            case Status.STATUS_ROLLING_BACK: {
                // rolled back: reset the state instead of pooling it back
                removeSessionCookie = true;
                break;
            }
            default: {
                break;
            }
            }
            super.afterCompletion(status);
        } catch (Throwable e) {
            if (!(e instanceof ServiceException)) {
                ADFLogger.createADFLogger(this.getClass()).info(e);
            }
            throw ServiceExceptionHelper.extractServiceException(e, null, null);
        } finally {
            try {
                // Runs even after a failure. Its own errors are logged, not thrown, so the context
                // restore below still happens.
                ServiceConfiguration.releaseApplicationModule(appModuleName, transactionId, removeSessionCookie);
            } catch (Throwable ee) {
                ADFLogger.createADFLogger(this.getClass()).severe("Fatal error from releaseApplicationModule!");
                ADFLogger.createADFLogger(this.getClass()).severe(ee);
            }
            if (ADFContext.hasCurrent())
                ADFContext.getCurrent().removeAsCurrent();
            if (currentADFContext != null) {
                if (currentADFContext instanceof ServiceADFContext) {
                    ((ServiceADFContext)currentADFContext).setSessionInfo(currentSessionInfo);
                    ((ServiceADFContext)currentADFContext).setSDOHelperContext(currentSDOHelperContext);
                }
                currentADFContext.setAsCurrent();
            }
            // Drops the captured context and session info once the transaction is finished.
            originalADFContext = null;
            originalSessionInfo = null;
        }
    }

    /**
     * Registers this handler with the current transaction: outside WebSphere and JBoss it goes
     * through a WLSContextCrossAppProxy wrapper, and otherwise it is registered directly.
     * RollbackException and SystemException are rethrown as IllegalStateException with the same
     * message, and a missing transaction is only logged.
     */
    public void doRegister() {
        if(doSynchronization) {
            try {
                Transaction txn = JTAHelper.INSTANCE.getCurrentTransaction();
                if (txn != null) {
                    if(!ADFContext.getCurrent().isWebsphereRuntime() && !ADFContext.getCurrent().isJBossRuntime()){
                        Synchronization crossAppSynchronization =
                            WLSContextCrossAppProxy.makeProxy(Synchronization.class, this);
                        txn.registerSynchronization(crossAppSynchronization);
                    }
                    else {
                        txn.registerSynchronization(this);
                    }
                } else {
                    ADFLogger.createADFLogger(this.getClass()).severe("Unable to find Current transaction");
                }
            } catch (IllegalStateException ex) {
                ADFLogger.createADFLogger(this.getClass()).severe(ex);
                throw ex;
            } catch (RollbackException ex) {
                ADFLogger.createADFLogger(this.getClass()).severe(ex);
                throw new IllegalStateException(ex.getMessage());
            } catch (SystemException ex) {
                ADFLogger.createADFLogger(this.getClass()).severe(ex);
                throw new IllegalStateException(ex.getMessage());
            }
        }

    }

    public boolean isInTransaction() {
        return inTransaction;
    }
    
    public void setDoSynchronization(boolean newdoSynchronization) {
        doSynchronization = newdoSynchronization;
    }
}
