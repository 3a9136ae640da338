/*
 * Stand-in for the SDO service type ServiceErrorMessage: only the members the service layer calls.
 */
package oracle.jbo.service.errors;

public interface ServiceErrorMessage extends ServiceMessage {
}
