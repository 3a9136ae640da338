/*
 * Stand-in for the pool environment info provider interface: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

public interface EnvInfoProvider {
}
