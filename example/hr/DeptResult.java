/*
 * The example application's result type for Dept operations with warnings.
 */
package hr;

import oracle.jbo.common.service.types.MethodResult;

/**
 * The DeptBatch writes return this type because service warnings are on there.
 */
public interface DeptResult extends MethodResult {
}
