/*
 * Stand-in for the logger; hands on to java.util.logging: only the members the service layer calls.
 */
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ADFLogger {
    private final Logger logger;

    private ADFLogger(Logger logger) {
        this.logger = logger;
    }

    public static ADFLogger createADFLogger(Class clazz) {
        return new ADFLogger(Logger.getLogger(clazz.getName()));
    }

    public static ADFLogger createADFLogger(String name) {
        return new ADFLogger(Logger.getLogger(name));
    }

    /** Logs with the logger's name as the source, so records show who logged them. */
    private void log(Level level, Object message) {
        if (message instanceof Throwable) {
            log(level, message.toString(), (Throwable)message);
        } else {
            logger.logp(level, logger.getName(), null, String.valueOf(message));
        }
    }

    private void log(Level level, String message, Throwable t) {
        logger.logp(level, logger.getName(), null, message, t);
    }

    public void severe(Object message) {
        log(Level.SEVERE, message);
    }

    public void severe(String message, Throwable t) {
        log(Level.SEVERE, message, t);
    }

    public void warning(Object message) {
        log(Level.WARNING, message);
    }

    public void warning(String message, Throwable t) {
        log(Level.WARNING, message, t);
    }

    public void info(Object message) {
        log(Level.INFO, message);
    }

    public void fine(Object message) {
        log(Level.FINE, message);
    }

    public void finer(Object message) {
        log(Level.FINER, message);
    }

    public void finest(Object message) {
        log(Level.FINEST, message);
    }

    public boolean isInfo() {
        return logger.isLoggable(Level.INFO);
    }

    public boolean isFiner() {
        return logger.isLoggable(Level.FINER);
    }

    public boolean isFinest() {
        return logger.isLoggable(Level.FINEST);
    }
}
