/*
 * Runs each intercepted call under a service-specific ADFContext and then puts back the context
 * that was current before. A per-instance entry counter means only the outermost call does setup
 * and teardown, and nested calls pass straight through. On the outermost entry it installs a new
 * ServiceADFContext unless one is already current. It then optionally loads a session delegate
 * named by ServiceADFContext, resets the local SDO helper context for the target's class and
 * initializes any current BindingContext. The finally block undoes the context swap once the
 * counter is back to zero.
 */
package oracle.jbo.server.svc;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.ReflectionHelper;
import oracle.jbo.common.service.ServiceADFContext;
import oracle.jbo.common.service.SessionInfo;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;

public class ServiceContextInterceptor {
    /**
     * Nesting depth of calls through this interceptor instance: 1 marks the outermost call, and 0
     * means no call is in progress.
     */
    private int mEntryCount = 0;

    @AroundInvoke
    public Object removeCurrentADFContext(InvocationContext ctx) throws Exception {

        ServiceContextDelegate serviceContextDelegate = null;
        Object target = ctx.getTarget();
        ADFContext currentADFContext = null;
        SessionInfo currentSessionInfo = null;
        SDOHelperContext currentSDOHelperContext = null;
        boolean setSvcContext = false;
        try {
            mEntryCount++;
            // Only the outermost call sets things up, so if the target calls back through the
            // interceptor the count reaches 2 and setup is skipped.
            if (mEntryCount == 1) {
                if (ADFContext.hasCurrent()) {
                    currentADFContext = ADFContext.getCurrent();
                    // A non-service context is detached and replaced. A service context stays
                    // current, but its session info and SDO helper context are saved so the
                    // finally block can put them back after the call changes them.
                    if (!(currentADFContext instanceof ServiceADFContext)) {
                        currentADFContext.removeAsCurrent();
                        setSvcContext = true;
                    } else {
                        currentSessionInfo = ((ServiceADFContext)currentADFContext).getSessionInfo();
                        currentSDOHelperContext = ((ServiceADFContext)currentADFContext).getSDOHelperContext();
                    }
                } else {
                    setSvcContext = true;
                }
                if (setSvcContext) {
                    ServiceADFContext svcContext = new ServiceADFContext();
                    svcContext.setAsCurrent();
                }
                String contextDelegateName = ServiceADFContext.getServiceContextDelegateClassName();
                // A delegate that fails to load is logged and treated as absent, so the call still
                // proceeds without one.
                try {
                    if (contextDelegateName != null) {
                        serviceContextDelegate =
                                (ServiceContextDelegate)ReflectionHelper.newInstance(contextDelegateName);
                    }
                } catch (Throwable e) {
                    ADFLogger.createADFLogger(this.getClass()).warning("can't load servicecontextdelegate " +
                                                                       contextDelegateName, e);
                    serviceContextDelegate = null;
                }
                if (serviceContextDelegate != null) {
                    serviceContextDelegate.setupSession(false);
                }
                Class serviceClass = target.getClass();
                // Clears the local SDO helper context id for the target's class by passing null.
                SDOHelper.INSTANCE.setLocalSDOHelperContextId(null, serviceClass);
                // The cast holds because the current context is a ServiceADFContext here, either
                // the one created above or the one already current.
                if (serviceContextDelegate != null) {
                    ((ServiceADFContext)ADFContext.getCurrent()).setSessionOption(ServiceContextDelegate.SERVICE_CONTEXT_DELEGATE,
                                                                                  serviceContextDelegate);
                }
                if (BindingContext.getCurrent() != null) {
                    BindingContext.getCurrent().initialize(null);
                }
            }
            return ctx.proceed();
        } finally {
            // Decrementing in finally keeps the counter balanced even when proceed throws.
            mEntryCount--;
            if (mEntryCount == 0) {
                // Removes the context installed at entry. A context that was already a service
                // context was never replaced, so it is not removed here.
                if (setSvcContext && ADFContext.hasCurrent()) {
                    ADFContext.getCurrent().removeAsCurrent();
                }
                if (currentADFContext != null) {
                    if (currentADFContext instanceof ServiceADFContext) {
                        ((ServiceADFContext)currentADFContext).setSessionInfo(currentSessionInfo);
                        ((ServiceADFContext)currentADFContext).setSDOHelperContext(currentSDOHelperContext);
                    }
                    // Reinstates the earlier context in both cases, after restoring its saved
                    // fields if it is a service context.
                    currentADFContext.setAsCurrent();
                }
            }
        }
    }
}
