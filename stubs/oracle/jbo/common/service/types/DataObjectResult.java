/*
 * Stand-in for the SDO service type DataObjectResult: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

public interface DataObjectResult extends MethodResult {
}
