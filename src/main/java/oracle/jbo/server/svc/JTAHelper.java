/*
 * Reports on the JTA transaction associated with the calling thread, which it looks up through the
 * transaction manager that JTATxnHandlerImpl supplies. getCurrentTransaction is the shared path:
 * isInTransaction checks the status of what it returns, and getCurrentTransactionId passes it to
 * JTATxnHandlerImpl to get an id. A failed lookup surfaces as an unchecked JboException. Status
 * names are built only for diagnostic output.
 */
package oracle.jbo.server.svc;

import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.server.JTATxnHandlerImpl;

/**
 * This helper class is used to access the JTA transaction manager.
 */
public class JTAHelper {
    /**
     * Single shared instance; the constructor is private, so callers reach the methods only
     * through this field.
     */
    public static JTAHelper INSTANCE = new JTAHelper();

    /**
     * empty ctor
     */
    private JTAHelper() {
        // empty ctor
    }

    /** determine whether we are or not in a JTA transaction */
    public boolean isInTransaction() throws SystemException {
        boolean intrx = false; // assumption

        Transaction currentTxn = this.getCurrentTransaction();

        // A null transaction means no transaction is associated with the thread, so the result
        // stays false.
        if (currentTxn != null) {
            // The status string is built only when diagnostics are on, so normal calls skip the
            // name lookup.
            if (Diagnostic.isOn()) {
                String statusString = getStatusAsString(currentTxn.getStatus());
                Diagnostic.println("current JTA transaction status: " + statusString);
            }

            // Only STATUS_ACTIVE counts, so a transaction that is marked for rollback, preparing
            // or committing also yields false.
            if (currentTxn.getStatus() == Status.STATUS_ACTIVE) {
                intrx = true;
            }
        }

        return intrx;
    }

    public String getCurrentTransactionId() {
        String trnId = null; // assumption
        Transaction currentTxn = this.getCurrentTransaction();
        // A null transaction is passed on unchanged to JTATxnHandlerImpl.
        trnId = getTransactionId(currentTxn);
        return trnId;
    }

    private String getTransactionId(Transaction currentTxn) {
        return JTATxnHandlerImpl.getTransactionId(currentTxn);
    }


    /** find the current JTA transaction */
    public Transaction getCurrentTransaction() {
        Transaction currentTxn = null; // assume failure
        // Any exception from the lookup or from getTransaction, such as a NamingException or
        // SystemException, is logged when diagnostics are on and rethrown wrapped in JboException.
        try {
            currentTxn = getTransactionManager().getTransaction();
        } catch (Exception ex) {
            if (Diagnostic.isOn()) {
                Diagnostic.println("Unable to find Current transaction");
            }
            throw new JboException(ex);
        }
        return currentTxn;
    }

    /**
     * derive a human readable string from JTA transaction status
     */
    private String getStatusAsString(int status) {
        if (status == Status.STATUS_ACTIVE) {
            return "STATUS_ACTIVE";
        }
        if (status == Status.STATUS_COMMITTED) {
            return "STATUS_COMMITTED";
        }

        if (status == Status.STATUS_COMMITTING) {
            return "STATUS_COMMITTING";
        }

        if (status == Status.STATUS_MARKED_ROLLBACK) {
            return "STATUS_MARKED_ROLLBACK";
        }

        if (status == Status.STATUS_NO_TRANSACTION) {
            return "STATUS_NO_TRANSACTION";
        }

        if (status == Status.STATUS_PREPARED) {
            return "STATUS_PREPARED";
        }

        if (status == Status.STATUS_PREPARING) {
            return "STATUS_PREPARING";
        }

        if (status == Status.STATUS_ROLLEDBACK) {
            return "STATUS_ROLLEDBACK";
        }

        if (status == Status.STATUS_ROLLING_BACK) {
            return "STATUS_ROLLING_BACK";
        }

        if (status == Status.STATUS_UNKNOWN) {
            return "STATUS_UNKNOWN";
        }

        // Codes matching no constant end up here; for example, status 42 gives "Error: Invalid
        // status42".
        return "Error: Invalid status" + status;

    }

    /**
     * find the JTA Transaction manager
     */
    private TransactionManager getTransactionManager() throws NamingException {
        return JTATxnHandlerImpl.getTransactionManager();
    }

}
