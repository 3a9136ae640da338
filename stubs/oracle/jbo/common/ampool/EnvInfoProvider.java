/*
 * Stand-in for the pool environment info provider interface: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

import java.util.Hashtable;

public interface EnvInfoProvider {
    Object getInfo(String infoType, Hashtable environment);
}
