/*
 * Stand-in for the SDO service type ProcessData: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

public interface ProcessData extends MethodResult {
}
