/*
 * Stand-in for the metadata session options factory interface: only the members the service layer calls.
 */
package oracle.adf.share.mds;

import oracle.mds.core.SessionOptions;

public interface SessionOptionsFactory {
    SessionOptions createSessionOptions(SessionOptions defaultOptions);
}
