package oracle.jbo.server.svc;

import commonj.sdo.ChangeSummary;
import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.Principal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import javax.ejb.SessionContext;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.xml.namespace.QName;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.security.SecurityContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.InvalidOwnerException;
import oracle.jbo.JboException;
import oracle.jbo.JboExceptionHandler;
import oracle.jbo.JboWarning;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowInconsistentException;
import oracle.jbo.RowSet;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.sdo.SDOTypeHandler;
import oracle.jbo.common.sdo.SDOValueStore;
import oracle.jbo.common.sdo.SDOValueStoreHelper;
import oracle.jbo.common.sdo.ServiceCookieHandler;
import oracle.jbo.common.service.ReflectionHelper;
import oracle.jbo.common.service.ServiceADFContext;
import oracle.jbo.common.service.types.AttrCtrlHints;
import oracle.jbo.common.service.types.CtrlHint;
import oracle.jbo.common.service.types.DataObjectResult;
import oracle.jbo.common.service.types.FindControl;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.common.service.types.MethodResult;
import oracle.jbo.common.service.types.ObjAttrHints;
import oracle.jbo.common.service.types.ProcessControl;
import oracle.jbo.common.service.types.ProcessData;
import oracle.jbo.common.service.types.ServiceViewInfo;
import oracle.jbo.domain.NullValue;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EffectiveDateHelper;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.RowFinder;
import oracle.jbo.server.ServiceJboUtil;
import oracle.jbo.server.ServiceRuntimeUtil;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.server.ejb.SessionBeanImpl;
import oracle.jbo.service.errors.ServiceErrorMessage;
import oracle.jbo.service.errors.ServiceException;
import oracle.jbo.service.errors.ServiceExceptionHelper;
import oracle.jbo.service.errors.ServiceJboExceptionHandler;
import oracle.jbo.service.errors.ServiceMessage;

import org.eclipse.persistence.sdo.SDOChangeSummary;
import org.eclipse.persistence.sdo.SDODataObject;
import org.eclipse.persistence.sdo.SDOProperty;
import org.eclipse.persistence.sdo.SDOType;
import org.eclipse.persistence.sdo.ValueStore;
import org.eclipse.persistence.sdo.helper.ListWrapper;
import org.eclipse.persistence.sdo.helper.SDOHelperContext;

/**
 * Subclasses supply the application-module definition and configuration names that
 * acquireResources passes to ServiceConfiguration, and call the protected final operations from
 * their service methods; each operation is self-contained, acquiring and releasing its own module,
 * so calls may nest on one instance through the stacks.
 */
public abstract class ServiceImpl extends SessionBeanImpl {
    /**
     * One ServiceMonitorManager per ADFConfig, created on first construction for that
     * configuration; weak keys let an entry go once its configuration is no longer referenced, and
     * all access is synchronized on this map.
     */
    static private Map serviceMonitorMap = new WeakHashMap();
    /**
     * Caches, per SDO instance class, whether a create must post changes immediately; filled
     * lazily by needRefreshAfterCreate and read under a lock on this map because WeakHashMap is
     * not synchronized.
     */
    static private Map sdoObjectNeedRefreshOnCreateMap = new WeakHashMap();
    /**
     * Same cache as the create map, but for the post-after-update decision made by
     * needRefreshAfterUpdate.
     */
    static private Map sdoObjectNeedRefreshOnUpdateMap = new WeakHashMap();
    /**
     * Maps an SDO helper-context id to the schema resource location recorded by ejbRemove; the
     * constructor reads it to redefine the schema when that helper context no longer exists.
     */
    static private Map serviceResourceLocMap = Collections.synchronizedMap(new HashMap());
    /**
     * Companion to the location map, keyed by the same helper-context id and written in the same
     * synchronized block; the constructor needs both entries non-null before it redefines
     * anything.
     */
    static private Map serviceResourceNameMap = Collections.synchronizedMap(new HashMap());
    
    // The Stack of app module object 
    protected Stack appModuleStack = new Stack();
    
    public static final boolean SUPPORT_LAZY_LOADING = false;

    /**
     * Property name read from view objects by sharesEntityForFlex; when a child view object
     * carries the string "true" here, composition handling reaches the child row through the
     * parent row's attribute instead of a view-link accessor row set, and deleteRow leaves the row
     * in place.
     */
    public static final String FND_FLEX_INTEGRATED_EXTENSION = "_FND_FLEX_INTEGRATED_EXTENSION";

    /**
     * Loads BC4JService.xsd from META-INF/wsdl/ into the shared SDO helper and turns on
     * stop-on-assert diagnostics; any failure is logged as severe rather than propagated.
     */
    private static void defineSchema () {
        try{
            SDOHelper.INSTANCE.defineSchema("META-INF/wsdl/", "BC4JService.xsd");
            Diagnostic.setStopOnAssert(true);
        } catch (Exception ex) {
            ADFLogger.createADFLogger(ServiceImpl.class).severe(ex);
       }
    }

    
    /**
     * Kept in step with appModuleStack: acquireResources pushes one handler per module and
     * releaseResources pops one, so the top entry belongs to the innermost active call on this
     * instance.
     */
    protected Stack exceptionHandlerStack = new Stack();
    /**
     * Class-level logger checked by find to decide whether serializing the find criteria to XML
     * for an info message is worth doing.
     */
    private static ADFLogger slogger = ADFLogger.createADFLogger(ServiceImpl.class);
    /**
     * Name of a static boolean field that ejbRemove looks up reflectively on the concrete class,
     * or failing that its direct superclass, and sets to false.
     */
    public static final String SERVICE_INITIALIZED = "_isInited";

    /**
     * Runs with an ADF context in place only for the duration of construction: it makes sure one
     * exists, restores a discarded SDO schema from the static maps, runs initialize, and then
     * removes whatever context is current, including one that was already current before
     * construction.
     */
    public ServiceImpl() {
        if (!ADFContext.hasCurrent()||            
             !(ADFContext.getCurrent() instanceof ServiceADFContext)) {
            // A current context that is not a ServiceADFContext, or no context at all, is replaced
            // by a freshly initialized default one so initialize can read an ADFConfig.
            ADFContext.initADFContext(null, null, null, null);
        }
        // A null id means this class has no SDO helper context of its own, so the
        // schema-restoration step is skipped entirely.
        String baseHelperContextId = 
            SDOHelper.INSTANCE.getSDOHelperContextId(getClass());
        if (baseHelperContextId != null && 
            !SDOHelperContext.hasHelperContext(baseHelperContextId)) {
            String resourceLoc = 
                (String)serviceResourceLocMap.get(baseHelperContextId);
            String resourceName = 
                (String)serviceResourceNameMap.get(baseHelperContextId);
            // Both values only exist after an earlier ejbRemove recorded them for this id; on a
            // first construction the maps are empty and nothing is redefined here.
            if (resourceLoc != null && resourceName != null) {
                try {
                    SDOHelper.INSTANCE.defineSchema(resourceLoc, resourceName);                
                } catch (Throwable e) {
                    ADFLogger.createADFLogger(ServiceImpl.class).severe(e);
                }
            }
        }
        
        // Must come after the ADF context set-up above, because initialize reads the ADFConfig
        // from the current context.
        initialize();
       // Unconditional, so the thread leaves construction with no current ADF context, whether the
       // context was created above or was already a ServiceADFContext.
       if (ADFContext.hasCurrent()) {
           ADFContext.getCurrent().removeAsCurrent();
       }
   }

   /**
    * Sets up a default ADF context, then branches on whether this class's SDO helper context still
    * exists: if it is gone the static SERVICE_INITIALIZED flag is reset through reflection,
    * otherwise its resource location and name are recorded for later reconstruction; finally the
    * superclass removal runs and the context is removed even when something throws.
    */
   public void ejbRemove() {
       try {
           ADFContext.initADFContext(null, null, null, null);
           String baseHelperContextId = 
               SDOHelper.INSTANCE.getSDOHelperContextId(getClass());

            if (baseHelperContextId != null) {
               // When the helper context has already been discarded there is nothing to record, so
               // only the initialization flag is touched.
               if (!SDOHelperContext.hasHelperContext(baseHelperContextId)) {
                   try {
                       //need to set the SERVICE_INITIALIZED flag to avoid redefine schema.
                       Field field = null;
                       try {
                           // getDeclaredField sees only fields declared on that exact class; the
                           // catch looks one level up, and a NoSuchFieldException there falls
                           // through to the outer catch and is logged as a warning.
                           field = getClass().getDeclaredField(SERVICE_INITIALIZED);
                       }
                       catch (NoSuchFieldException e) {
                           // find the super class
                           Class superClass = getClass().getSuperclass();
                           field = superClass.getDeclaredField(SERVICE_INITIALIZED);
                       }
                       field.setAccessible(true);
                       // A null target is accepted because the field is static; setAccessible is
                       // needed because the field is normally private.
                       field.setBoolean(null, false);
                   } catch (Exception e) {
                       ADFLogger.createADFLogger(ServiceImpl.class).warning(e);
                   }
               } else {
                   // The maps are static, so the lock is the location map that all beans share.
                   synchronized (serviceResourceLocMap) {
                       // The containsKey test under the shared lock means the first recorded
                       // location and name for an id are kept and later removals of beans sharing
                       // that id do not overwrite them.
                       if (!serviceResourceLocMap.containsKey(baseHelperContextId)){
                           SDOHelperContext helperContext =
                               (SDOHelperContext)SDOHelperContext.getHelperContext(baseHelperContextId);
                           if (helperContext != null) {
                               String resourceLoc = 
                                   (String)helperContext.getProperty(SDOHelper.RESOURCE_LOCATION);
                               String resourceName = 
                                   (String)helperContext.getProperty(SDOHelper.RESOURCE_NAME);
                               // Either property may be null; the constructor then skips
                               // redefinition because it requires both values.
                               serviceResourceLocMap.put(baseHelperContextId, resourceLoc);
                               serviceResourceNameMap.put(baseHelperContextId, resourceName);
                           }
                       }
                   }    
                }
            }
       
       // Runs inside the try so the ADF context created at the top is still removed in the finally
       // when the superclass removal throws.
       super.ejbRemove();
       } finally {
           if (ADFContext.hasCurrent()) {
               ADFContext.getCurrent().removeAsCurrent();
           }
       }
   }

    /**
     * Ensures exactly one ServiceMonitorManager exists per ADFConfig across all bean instances;
     * the first bean built for a configuration creates the manager, starts its monitor and
     * registers the configuration with SDOValueStore, and later beans find the cached manager and
     * do nothing.
     */
    private void initialize() {
        // It only needs to be synchronized if weak hash map is not thread safe
        synchronized(serviceMonitorMap) {
            ADFConfig adfConfig = ADFContext.getCurrent().getADFConfig();
            ServiceMonitorManager serviceManager = 
                (ServiceMonitorManager)serviceMonitorMap.get(adfConfig);
            // Creation, monitor start and registration happen together inside the lock, so a
            // second thread for the same configuration sees the map entry and skips all three.
            if (serviceManager == null) {
                serviceManager = 
                        new ServiceMonitorManager(1200000L);
                serviceMonitorMap.put(adfConfig, serviceManager);
                serviceManager.createServiceMonitor();
                SDOValueStore.registerADFConfig(adfConfig);
            } 
        }
    }
    
    /**
     * Decides, once per SDO instance class, whether a created row must post changes immediately,
     * using hasRetrievedOnCreateKeyAttrs on the view object and caching the answer. Because the
     * key is the class alone, the first view object seen for a class fixes the answer for every
     * later create of that class: if it returns true, TRUE is stored and each later create posts
     * after insertion.
     */
    private static boolean needRefreshAfterCreate(DataObject sdoObject, 
                                                  ViewObject viewObject) {
        boolean needRefreshAfterCreate = false;
        Class sdoObjectTypeClass = sdoObject.getType().getInstanceClass();
        synchronized (sdoObjectNeedRefreshOnCreateMap) {
            // containsKey rather than a null check on get, since the map always stores a Boolean
            // and a hit must skip recomputation.
            if (sdoObjectNeedRefreshOnCreateMap.containsKey(sdoObjectTypeClass)) {
                needRefreshAfterCreate = 
                        ((Boolean)sdoObjectNeedRefreshOnCreateMap.get(sdoObjectTypeClass)).booleanValue();
            } else {
                needRefreshAfterCreate = 
                        SDOValueStoreHelper.hasRetrievedOnCreateKeyAttrs(viewObject);
                if (needRefreshAfterCreate) {
                    sdoObjectNeedRefreshOnCreateMap.put(sdoObjectTypeClass, Boolean.TRUE);                
                } else {
                    sdoObjectNeedRefreshOnCreateMap.put(sdoObjectTypeClass, Boolean.FALSE);                                
                }
            }
        }

        return needRefreshAfterCreate;
    }

    /**
     * Mirror of needRefreshAfterCreate for updates: consults hasRetrievedOnUpdateKeyAttrs on first
     * use per SDO instance class and caches TRUE or FALSE in the update map, so update posts
     * changes after copying values only when the cached flag is true.
     */
    private static boolean needRefreshAfterUpdate(DataObject sdoObject, 
                                                  ViewObject viewObject) {
        boolean needRefreshAfterUpdate = false;
        Class sdoObjectTypeClass = sdoObject.getType().getInstanceClass();
        synchronized (sdoObjectNeedRefreshOnUpdateMap) {
            if (sdoObjectNeedRefreshOnUpdateMap.containsKey(sdoObjectTypeClass)) {
                needRefreshAfterUpdate = 
                        ((Boolean)sdoObjectNeedRefreshOnUpdateMap.get(sdoObjectTypeClass)).booleanValue();
            } else {
                needRefreshAfterUpdate = 
                        SDOValueStoreHelper.hasRetrievedOnUpdateKeyAttrs(viewObject);
                if (needRefreshAfterUpdate) {
                    sdoObjectNeedRefreshOnUpdateMap.put(sdoObjectTypeClass, Boolean.TRUE);                
                } else {
                    sdoObjectNeedRefreshOnUpdateMap.put(sdoObjectTypeClass, Boolean.FALSE);                                
                }
            }
        }

        return needRefreshAfterUpdate;
    }

    /**
     * Prepares one service call: copies the EJB caller principal and the current JAAS subject into
     * the ADF security context, fetches the root application module from ServiceConfiguration,
     * installs a new ServiceJboExceptionHandler on it, pushes handler and module, and runs the
     * postApplicationModuleCreate hook. JboExceptions are logged and rethrown; if the module
     * lookup fails nothing is pushed, so the caller's releaseResources finds an empty stack.
     */
    private final void acquireResources() throws JboException {
        try {
            SessionContext ctx = getSessionContext();
            Principal principal = ctx.getCallerPrincipal();
            // With no caller principal the security environment is left as it is and only the
            // module set-up runs.
            if (principal != null) {
                Diagnostic.println("Caller Principal Name: " + principal.getName());
                SecurityContext secCtx = ADFContext.getCurrent().getSecurityContext();
                try {
                    secCtx.addToEnvironment(javax.naming.Context.SECURITY_PRINCIPAL, principal);
                    // Subject.getSubject returns the subject bound to the current access control
                    // context, or null, in which case no subject entry is added.
                    Subject subject = Subject.getSubject(AccessController.getContext());
                    if (subject != null) {
                      secCtx.addToEnvironment("jaas.subject", subject);
                    }
                } catch (NamingException e) {
                    throw new JboException(e);
                }
            }
            ApplicationModule appModule =  
                ServiceConfiguration.getRootApplicationModule(getApplicationModuleDefName(), 
                                                              getConfigurationName());
            JboExceptionHandler exceptionHandler = 
                new ServiceJboExceptionHandler(); 
            // A new handler per call means warnings later read by copyWarningsFromAppModule come
            // from the handler installed for this call, not from an earlier one on the same
            // module.
            appModule.setExceptionHandler(exceptionHandler);
            exceptionHandlerStack.push(exceptionHandler);
            appModuleStack.push(appModule);
            
            // Runs after both pushes, so getApplicationModule inside the hook already returns the
            // new module.
            postApplicationModuleCreate();
        }
        catch (JboException e) {
            ADFLogger.createADFLogger(ServiceImpl.class).severe("fatal error from ServiceImpl.acquireResources(): " + 
                                                     e.getMessage());

            ADFLogger.createADFLogger(ServiceImpl.class).info(e);

            // The same exception is rethrown after logging, so callers' catch blocks still convert
            // it through extractServiceException.
            throw e;
        } 
    }
    
    /**
     * Returns the module of the innermost active call, or null outside any call; most private
     * helpers dereference the result without a null check, so they must run between
     * acquireResources and releaseResources.
     */
    protected  ApplicationModule getApplicationModule() {
        if (appModuleStack.isEmpty()) {
            return null;
        } else {
            return (ApplicationModule)appModuleStack.peek();
        }        
    }
    
    /**
     * Undoes one acquireResources: pops the matching handler and module and hands the module back
     * to ServiceConfiguration. With an empty module stack it does nothing, so calling it from a
     * finally after a failed acquire has no effect.
     */
    private final void releaseResources() throws JboException  {
        if (!appModuleStack.isEmpty()) {            
            if (!exceptionHandlerStack.isEmpty()){
                exceptionHandlerStack.pop(); 
            }
            ApplicationModule appModule = (ApplicationModule)appModuleStack.pop();
            // The module is popped before being released, so a failure inside releaseResources
            // still leaves the stack one entry shorter.
            ServiceConfiguration.releaseResources(appModule);
        } 
    }

    /**
     * Returns the cookie handler ServiceConfiguration associates with the currently active module.
     */
    private ServiceCookieHandler getCurrentCookieHandler() {
        ApplicationModule appModule = getApplicationModule();
        return ServiceConfiguration.getServiceCookieHandler(appModule);
    }
    
    /**
     * Reattaches a request's SDOValueStore to the current call's module and cookie handler when
     * the store is not service-scoped, so rows it refers to are resolved against this call's
     * module; stores that are service-scoped, missing, or not SDOValueStore instances are left
     * untouched.
     */
    private void refreshSDOValueStore(Object request) {
        if (request != null && request instanceof SDODataObject) {
            ValueStore valueStore = ((SDODataObject)request)._getCurrentValueStore();            
            if (valueStore != null && valueStore instanceof SDOValueStore) {
                SDOValueStore sdoValueStore = (SDOValueStore)valueStore;
                // Service-scoped stores already belong to the running service and need no rejoin.
                if (!(sdoValueStore.isServiceScope())) {
                    ApplicationModule appModule = getApplicationModule();
                    ServiceCookieHandler currentCookieHandler = 
                        ServiceConfiguration.getServiceCookieHandler(appModule);
                    sdoValueStore.reJoinService(currentCookieHandler, appModule);       
                }
            }
        }
    }
    
    /**
     * Convenience form that creates without setting a system effective date.
     */
    protected final DataObject create(Object object, 
                                String voName) {
        return create(object, voName, null);
    }
    
    /**
     * Top-level create: validates the request, acquires a module, applies the effective date,
     * checks the service view usage allows Create, builds the row tree recursively, and wraps the
     * result. Every exception, including one from releasing resources, is converted with return
     * mode "Full"; an exception from the finally replaces one thrown in the try.
     */
    protected final DataObject create(Object object, 
                                String voName,
                                Date effectiveDate) {
        
        // Only asserts through Diagnostic; the cast on the next line fails with ClassCastException
        // when the request is not a DataObject and the assertion does not stop execution.
        validateRequest(object);
        DataObject request = (DataObject)object;
        DataObject result = null;
        try{
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            // Checked against the application-module definition before any row is touched, so a
            // disallowed create leaves the transaction unchanged.
            operationSupported("Create", voName, 
                               ((SDOType)request.getType()).getInstanceClassName());
            // This overload builds a ProcessControl with partial failure off, so any child failure
            // aborts the whole create.
            DataObject dataobject = create(request, voName, (RowSet)null);
            // Null for generic-SDO view definitions, which makes convertToMethodReturnInstance
            // fall back to DataObjectResult.
            String interfaceClassName = getSDOClassName(voName, (SDOType)request.getType());
            // process returns.
            boolean isSupportWarnings = isWarningsSupported(voName);
            // With warnings disabled the created data object is returned unchanged; with warnings
            // enabled it is wrapped in a one-element MethodResult carrying the module's warnings.
            result = (DataObject)processReturnObjects(isSupportWarnings,
                                                      dataobject, interfaceClassName);
        } catch (Exception ex) {
            throw extractServiceException(ex, request, "Full");
         }
         finally {
            try {
                releaseResources();
            } catch (JboException ex) {
                throw extractServiceException(ex, request, "Full");
            }
        }
        return result;
    }

    /**
     * Looks the view object up by name and reports its definition's service-warnings flag;
     * findViewObject throws a ServiceException for an unknown name rather than returning null.
     */
    private boolean isWarningsSupported(String viewObjectName) {
        boolean supported = false;
        ViewObject viewObject = findViewObject(viewObjectName);
        if (viewObject != null) {
            supported = isWarningsSupported(viewObject);
        }
        
        return supported;
    }

    /**
     * Reads the flag from the view definition found through the instance's full definition name; a
     * null view object yields false.
     */
    private boolean isWarningsSupported(ViewObject viewObject) {
        boolean supported = false;
        if (viewObject != null) {
            ViewDefImpl viewdef = 
                ViewDefImpl.findDefObject(viewObject.getDefFullName());
            supported = viewdef.isServiceWarningsEnabled();
        }
        return supported;
    }
    
    /**
     * Asks the application-module definition for the declared type name of one service-method
     * parameter, matched by method name and parameter classes; returns null when the active module
     * is not an ApplicationModuleImpl. invokeCustom uses it to pick the element class for
     * Collection arguments.
     */
    private String getCustomMethodParameterClassName(Method method, 
                                                     int paramIndex) {
        String paramClassName = null;
        ApplicationModule am = getApplicationModule();
        if (am != null && am instanceof ApplicationModuleImpl) {
            ApplicationModuleDefImpl amDef = 
                ((ApplicationModuleImpl)am).getApplicationModuleDef();
            String methodName = method.getName();
            Class[] paramTypes = method.getParameterTypes();
            paramClassName = 
                    amDef.getParameterTypeForServiceMethod(methodName, paramTypes, 
                                                           paramIndex);
        }
        return paramClassName;
    }

    /**
     * Looks up the service method's declared return type name and maps it either to its SDO Java
     * class name or, when sdoWrapperClassName is true, to its SDO wrapper class name; null is
     * returned when the module is not an ApplicationModuleImpl, or for the first mapping when no
     * return type is declared.
     */
    private String getCustomMethodReturnClassName(Method method,
                                                  boolean sdoWrapperClassName) {
        String returnClassName = null;
        ApplicationModule am = getApplicationModule();
        if (am != null && am instanceof ApplicationModuleImpl) {
            ApplicationModuleDefImpl amDef = 
                ((ApplicationModuleImpl)am).getApplicationModuleDef();
            String methodName = method.getName();
            Class[] paramTypes = method.getParameterTypes();
            String amReturnClassName = 
                amDef.getReturnTypeForServiceMethod(methodName, paramTypes);

            // Only the plain mapping guards against a null declared type; the wrapper mapping
            // receives the value as it is.
            if (!sdoWrapperClassName) {
                if (amReturnClassName != null)
                    returnClassName = SDOTypeHandler.getSDOJavaClassName(amReturnClassName);                
            } else {
                returnClassName = 
                        SDOTypeHandler.getSDOWrapperClassName(amReturnClassName);                
            }
        }
        return returnClassName;
    }

    /**
     * Maps the operation string to the matching can-create, can-delete, can-merge or can-update
     * flag of the service view usage. Any other string, or a module that is not an
     * ApplicationModuleImpl, is treated as allowed; a false flag throws. For example "Merge" on a
     * usage whose getSvuCanMerge is false raises error 56002 naming Merge and the object class.
     */
    private void operationSupported(String operation, 
                                    String serviceViewUsageName, 
                                    String objectName) {
        boolean allowed = true;

        ApplicationModule am = getApplicationModule();

        if (am != null && am instanceof ApplicationModuleImpl) {
            ApplicationModuleDefImpl amDef = 
                ((ApplicationModuleImpl)am).getApplicationModuleDef();

            // String comparisons are exact and case-sensitive, so "create" would fall through and
            // be allowed.
            if ("Create".equals(operation)) {
                allowed = 
                        amDef.getSvuCanCreate(serviceViewUsageName);
            } else if ("Delete".equals(operation)) {
                allowed = 
                        amDef.getSvuCanDelete(serviceViewUsageName);
            } else if ("Merge".equals(operation)) {
                allowed = 
                        amDef.getSvuCanMerge(serviceViewUsageName);
            } else if ("Update".equals(operation)) {
                allowed = 
                        amDef.getSvuCanUpdate(serviceViewUsageName);
            }
        }

        // Unknown operations keep the initial true and pass.
        if (!allowed) {
            throwOperationNotSupported(operation, objectName);
        }
    }

    /**
     * Builds a localized message from error code 56002 with the operation and object name as
     * parameters and throws it as a ServiceException with no fault details.
     */
    private void throwOperationNotSupported(String operation, String objectName) {

        String message = 
            ServiceExceptionHelper.getLocalizedMessage("56002", 
                                                       new Object[] { operation,
                                           objectName });
        throw new ServiceException(message, 
                                   "56002", 
                                   null);
    }

    /**
     * Resolves a view object on the active module, throwing error 25002 with the name when none
     * exists, so callers never receive null; every lookup also switches on throwing for
     * list-binding mismatches.
     */
    private ViewObject findViewObject(String voname) {
        ViewObject result = getApplicationModule().findViewObject(voname);
        if (result == null) {
            throw constructServiceException("25002", 
                                            new Object[] { 
                                            voname, 
                                            "01111" },
                                            null);            
        }
        if (result instanceof ViewObjectImpl) {
            ((ViewObjectImpl)result).setThrowOnListBindingMismatch(true);
        }
        return result;
    }
    
    /**
     * Delegates to SDOValueStoreHelper so all service errors built here share its format; the
     * source data object, when given, is attached to the fault.
     */
    private ServiceException constructServiceException(String errorCode, 
                                                Object[] params, DataObject source) {
        return SDOValueStoreHelper.INSTANCE.constructServiceException(errorCode, params, source);        
    }
    
    /**
     * Builds error 25020 for an update or delete whose row was not found, attaching the request
     * rendered per the exception return mode and the key built by buildKeyOrAltKey, or the text
     * "null" when no key could be formed.
     */
    private ServiceException constructRowNotFoundExcep(DataObject request, 
                                          ProcessControl processControl, ViewObject viewObject) {
        DataObject exceptionReturn = ServiceExceptionHelper.getExceptionReturnObject(request,processControl.getExceptionReturnMode());
        Key key = buildKeyOrAltKey(viewObject, request);
        return constructServiceException("25020",
                               new Object[] { viewObject.getName(), key != null ? key.toString() : "null" },
                                         exceptionReturn );
    }

    /**
     * Depth-first search from a view definition through its extended definitions for the one whose
     * SDO name and namespace equal the data object's type; the first match wins and null means no
     * definition in the tree matches. A request typed as a subtype therefore resolves to the
     * extending definition.
     */
    private ViewDefImpl findDefForDataObject(ViewDefImpl viewDef, DataObject dataObject) {
        Type type = dataObject.getType();
        if (type.getName().equals(viewDef.getSdoName()) && type.getURI().equals(viewDef.getSdoNameSpace())) {
            return viewDef;
        } else {
            ArrayList extDefs = viewDef.getExtendedDefObjects();
            // A null extension list is treated as empty, ending this branch of the search.
            int j, size=extDefs!=null?extDefs.size():0;
            for (j = 0; j < size; j++) {
                ViewDefImpl extDef = (ViewDefImpl)extDefs.get(j);
                ViewDefImpl found = findDefForDataObject(extDef, dataObject);
                if (found != null)
                    return found; 
            }
        }
        return null;
    }

    /**
     * Picks the view-object instance that matches a possibly polymorphic data object: the named
     * instance when its own definition matches, otherwise a single existing instance of the
     * matching extended definition, otherwise an instance named after that definition plus
     * "_temp", created on first need. Two existing instances of the extended definition count as
     * ambiguous, so the "_temp" instance is used.
     */
    private ViewObject findViewObject(String voName, DataObject dataObject) {
        ViewObject viewObject = findViewObject(voName);
        ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewObject.getDefFullName());
        ViewDefImpl extendedDef = findDefForDataObject(viewDef, dataObject);
        if (extendedDef == null) {
            // Second chance through SDOValueStoreHelper; if that also finds nothing the request
            // type is reported with error 25002.
            extendedDef = SDOValueStoreHelper.INSTANCE.getTargetViewDef((ViewObjectImpl)viewObject, dataObject);
            if (extendedDef ==null) {
                throw constructServiceException("25002", 
                                                new Object[] { 
                                                    dataObject.getType().getName(),
                                                    "01111" },
                                                dataObject);
            }
        }
        // Identity comparison: the common non-polymorphic case returns the named instance without
        // scanning the module.
        if (extendedDef == viewDef)
            return viewObject;
        // Need to instantiate an appropriate view object.
        ApplicationModuleImpl am = (ApplicationModuleImpl)getApplicationModule();
        ViewObject[] vos = am.getViewObjects();
        String extendedDefName = extendedDef.getFullName();
        ViewObject extendedVO = null;
        for (int i = 0; i < vos.length; i++) {
            if (extendedDefName.equals(vos[i].getDefFullName())) {
                // A second match clears the result and stops, sending the search to the "_temp"
                // instance rather than guessing between two.
                if (extendedVO != null) {
                    extendedVO = null;
                    break;
                }
                extendedVO = vos[i];
            }
        }
        // Reuses a "_temp" instance created by an earlier call on this module before creating
        // another.
        if (extendedVO == null) {
            extendedVO = am.findViewObject(extendedDef.getName()+"_temp");
        }
        if (extendedVO == null) {
            extendedVO = am.createViewObject(extendedDef.getName()+"_temp", extendedDefName);
        }
        if (extendedVO != null && extendedVO instanceof ViewObjectImpl) {
            ((ViewObjectImpl)extendedVO).setThrowOnListBindingMismatch(true);
        }
        return extendedVO;
    }

    /**
     * Creates with a ProcessControl that allows no partial failure and returns "Full" for both
     * modes, no view link, no extra initial values and no preallocated result.
     */
    private DataObject create(DataObject request, String voName, 
                                            RowSet parentRowSet) {
        ProcessControl processControl = createProcessControl(false,
                                                            "Full", 
                                                            "Full");
        return create(request, voName, parentRowSet, null, processControl, 
                      null, null);
    }

    /**
     * Builds a ProcessControl data object with the given flags. The ProcessControl SDO type must
     * be registered first; if looking it up throws or returns null, the service schema is
     * redefined from /META-INF/wsdl/BC4JService.xsd in the current helper context before creation.
     */
    private ProcessControl createProcessControl(boolean partialFailureAllowed,
                                               String exceptionReturnMode,
                                               String returnMode) {
        Type type = null;
        try {
            type =
                    SDOHelper.INSTANCE.getTypeHelper().getType(ProcessControl.class);
            } catch (Exception e) {
                // still need to define service schema.
            }
        // A lookup exception is swallowed above and type stays null, so both failure modes lead to
        // this redefinition.
        if (type == null) {
            try {
                SDOHelperContext helperContext = 
                    SDOHelper.INSTANCE.getSDOHelperContext();
                SDOHelper.INSTANCE.redefineSchema(helperContext, 
                                                  "/META-INF/wsdl/BC4JService.xsd");
            } catch (Exception e) {
                // The converted exception is not thrown; extractServiceException only logs the
                // failure and creation continues.
                extractServiceException(e, null, null);
            }
        }
        // Created through the SDO data factory so the object is a proper SDO instance that can be
        // serialized with the request.
        ProcessControl processControl = 
            (ProcessControl)SDOHelper.INSTANCE.getDataFactory().create(ProcessControl.class);
        processControl.setPartialFailureAllowed(partialFailureAllowed);
        processControl.setExceptionReturnMode(exceptionReturnMode);
        processControl.setReturnMode(returnMode);
        return processControl;
    }
    
    /**
     * Core create used for top-level, batch and child rows: rejects a request that already wraps a
     * row, picks the view object, creates and inserts a row, optionally with initial values,
     * builds or fills the result data object, posts when the cache says so, and recurses into
     * composition children. Under partial failure the new row is validated at once and refreshed
     * back on error; every error leaves as a ServiceException built per the exception return mode.
     */
    private DataObject create(DataObject request, 
                                            String voName,
                                            RowSet parentRowSet,
                                            ViewLink viewLink,
                                            ProcessControl processControl,
                                            AttributeList initValues,
                                            DataObject result) {
        Row row = null;
        try{
            // Must precede the row extraction below so a store from another module is first
            // rejoined to this call's module.
            refreshSDOValueStore(request);
            row = extractRowFromDataObject(request);
            AttributeList attrValues = null;
            // A non-null row means the request already wraps a live, not deep-loaded row, and
            // creating it would duplicate it, so error 25009 is raised with the view name and that
            // row's key.
            if (row != null) {
                DataObject exceptionReturn = 
                    ServiceExceptionHelper.getExceptionReturnObject(request, 
                                                                    processControl.getExceptionReturnMode());
                throw constructServiceException("25009",
                                                new Object[] {voName, row.getKey().toString(), String.class.getName()}, 
                                                exceptionReturn );
            }
            ViewObject viewObject = null;
            // When a view link is given its destination view object is used directly and no
            // polymorphic resolution happens.
            if (viewLink == null) {
               viewObject = findViewObject(voName, request);
            } else {
                viewObject = viewLink.getDestination();
            }

            // Clears any selected-attribute restriction a previous find left on this view object,
            // so the row is created with all attributes.
            SDOValueStoreHelper.INSTANCE.resetSelectedAttributes(viewObject, null, null);   
            // Full attribute values are prepared early only for a child whose resolved view object
            // differs from the named base one, as happens for polymorphic subtypes.
            if (parentRowSet != null) {
                ViewObject baseViewObject = findViewObject(voName);
                if (viewObject != baseViewObject ) {
                    attrValues = 
                            SDOValueStoreHelper.INSTANCE.getInitAttributeList((ViewObjectImpl)viewObject, 
                                                                              request);
                }
            }
            
            AttributeList requiredAttrs = 
                SDOValueStoreHelper.INSTANCE.getInitValuesForCreate((ViewObjectImpl) viewObject, request);
            // Caller-supplied values override same-named required attributes; for a child the
            // caller passes parent link values, so a parent whose key attribute is 10 forces the
            // child's matching attribute to 10 whatever the request holds.
            if (initValues != null) {
               int attrCount = initValues.getAttributeCount();
               for (int i = 0; i < attrCount; i++) {
                   String attrkey = initValues.getAttributeNames()[i];
                   requiredAttrs.setAttribute(attrkey, initValues.getAttribute(i));
               }
            }
            if (parentRowSet == null) {
                // When the view object rejects the initial values, create the row
                // from the full attribute list instead.
                try {
                   // An empty or missing list of required values falls back to createRow.
                   if(requiredAttrs != null && requiredAttrs.getAttributeCount() > 0) {
                     row = viewObject.createAndInitRow(requiredAttrs);
                   } else {
                     row = viewObject.createRow();
                   }
                 } catch (InvalidOwnerException ie) {
                     // On InvalidOwnerException the row is retried with the request's full initial
                     // attribute list plus the same caller overrides, computed once and reused.
                     if(attrValues == null) {
                         attrValues = 
                                 SDOValueStoreHelper.INSTANCE.getInitAttributeList((ViewObjectImpl)viewObject, request);
                     }
                     if (initValues != null) {
                         int attrCount = initValues.getAttributeCount();
                         for (int i = 0; i < attrCount; i++) {
                             String attrkey = initValues.getAttributeNames()[i];
                             attrValues.setAttribute(attrkey, initValues.getAttribute(i));
                         }
                     }
                     row = viewObject.createAndInitRow(attrValues);
                 }
                 // Inserting into the view object places the row in its default row set, which is
                 // where later top-level lookups find it.
                 viewObject.insertRow(row);
            } else {
                // When the parent row set rejects the initial values, create the row
                // from the full attribute list instead.
                try {
                  if(requiredAttrs != null && requiredAttrs.getAttributeCount() > 0) {
                      row = parentRowSet.createAndInitRow(requiredAttrs);
                  }
                  else {
                      row = parentRowSet.createRow();
                  }
                } catch (InvalidOwnerException ie) {
                    if(attrValues == null) {
                        attrValues = 
                                SDOValueStoreHelper.INSTANCE.getInitAttributeList((ViewObjectImpl)viewObject, request);
                    }
                    if (initValues != null) {
                        int attrCount = initValues.getAttributeCount();
                        for (int i = 0; i < attrCount; i++) {
                            String attrkey = initValues.getAttributeNames()[i];
                            attrValues.setAttribute(attrkey, initValues.getAttribute(i));
                        }
                    }
                    row = parentRowSet.createAndInitRow(attrValues);
                }
                // Inserting through the parent row set makes the row a member of that accessor
                // collection instead of the view object's default set.
                parentRowSet.insertRow(row);
            }
            // Runs after creation and defaulting so the request's complex-typed values are
            // compared with what the row now holds.
            validateComplexTypeConflictValues(request, (ViewRowImpl)row);
            // With no preallocated result a new data object of the request's class wraps the row;
            // otherwise the given object's value store is pointed at the row.
            if (result == null) {
                result = SDOValueStoreHelper.INSTANCE.createDataObject(row, ((SDOType)request.getType()).getInstanceClass(), 
                                                                       null, false, true);
            } else {
                SDOValueStoreHelper.INSTANCE.setSDOValueStore(row, null, false, true, result);
            }
            // Copies the request's data-type property values onto the result.
            SDOValueStoreHelper.INSTANCE.setDataTypeProperties(request, result);
            // Posting happens before the children are created, and only when the cached per-class
            // flag for this request type is true.
            if (needRefreshAfterCreate(request, viewObject)) {
                getApplicationModule().getTransaction().postChanges();
            }

            // The many-child navigation and expand-children switches on the result's store are set
            // around the composition step, and the return mode is applied last.
            SDOValueStoreHelper.INSTANCE.setSDOValueStoreToNavigateManyChild(result, false);            
            createCompositions(request, viewObject, row, processControl, result);            
            SDOValueStoreHelper.INSTANCE.setSDOValueStoreToExpandAllChildren(result, false);
            SDOValueStoreHelper.INSTANCE.setSDOValueStoreReturnMode(result, processControl.getReturnMode());
            // Validating only under partial failure surfaces a bad row inside this call, where the
            // catch below can refresh its entities and processException can turn the error into a
            // warning.
            if (processControl != null && processControl.getPartialFailureAllowed()) {
                row.validate();
            }
        } catch (Exception ex) {
            // The entity refresh is limited to partial-failure mode; otherwise the whole operation
            // fails and the error propagates with the new row untouched here.
            if (processControl.getPartialFailureAllowed()) {
                entityRollback((ViewRowImpl) row);
            }
            throw extractServiceException(ex, request, processControl.getExceptionReturnMode());
        }
        return result;
    }
    

    /**
     * Converts any throwable into a ServiceException shaped by the source data object and return
     * mode; anything not already a ServiceException is logged as a warning first, so an error
     * rethrown through several layers is logged once, where it first appears.
     */
    private  ServiceException extractServiceException(Throwable ex,
                                                          DataObject source,
                                                          String exceptionReturnMode)  {
        if (!(ex instanceof ServiceException)) {
            ADFLogger.createADFLogger(ServiceImpl.class).warning(ex);
        }
        return 
                ServiceExceptionHelper.extractServiceException(ex, source, exceptionReturnMode);

    }
    
    /**
     * Walks the request's object-typed properties that the view definition marks as compositions
     * and are set in the request, creating their child rows under the new parent row. A single
     * DataObject child goes through the view-link accessor row set, or for flex-shared child view
     * objects through merge into the parent's related row; a List child creates each element in
     * the parent's accessor row set. Every created child row is pushed on one stack for the whole
     * call, so a failure can refresh all children created so far.
     */
    private void createCompositions(DataObject request, ViewObject viewObject, 
                                    Row row, ProcessControl processControl, 
                                    DataObject parentResult) {                                  
        List properties = request.getType().getProperties();
        Stack createdRowStack = new Stack();                                        
        
        ViewDefImpl viewDef = ((ViewRowImpl)row).getViewDef();        
        int size = properties.size();
        for (int p = 0; p < size; p++) {
            Property property = (Property)properties.get(p);                        
            // Plain and complex data-type properties are attribute values, not children, and are
            // skipped.
            if (!SDOValueStoreHelper.isDataType(property.getType()) && !SDOValueStoreHelper.isComplexDataType(property.getType())) {
                if (SDOValueStoreHelper.INSTANCE.isComposition(viewObject, viewDef, property.getName())) {
                    // Unset properties are skipped, so an absent child collection leaves the
                    // parent's children untouched.
                    if (request.isSet(property)) {
                        Object value = request.get(property);                                
                        DataObject oneChild = null;
                        ViewObject cviewObject = 
                                SDOValueStoreHelper.INSTANCE.getChildViewObject(viewObject, viewDef, 
                                                                                property.getName());
                        // Read from the child view object's PARTIAL_FAILURE_ALLOWED property;
                        // processException swallows a child error only when both this and the
                        // request-level flag allow it.
                        boolean viewPartialFailureAllowed = isPartialFailureAllowed(cviewObject);                        
                        // Parent-side link values passed as initValues, so each child row is
                        // created with attributes matching the parent.
                        AttributeList attrList = getParentAttributeList(viewObject, (ViewRowImpl)row, property.getName());                        
                        if (value != null && value instanceof DataObject) {
                            try{
                                   // The normal path creates the child in the parent's view-link
                                   // accessor row set, found or created for this property name.
                                   if (!(sharesEntityForFlex(cviewObject))) {
                                       RowSet vlRowSet = ((ViewRowImpl)row).findOrCreateViewLinkAccessorRS(property.getName());
                                       oneChild  = 
                                               create((DataObject)value, cviewObject.getName(), vlRowSet, 
                                                      null, processControl, attrList, oneChild);
                                   } else {
                                       // When FND_FLEX set, it assumes row are always related.
                                       Object cattribute = row.getAttribute(property.getName());
                                       // For flex-shared children the parent row must already
                                       // expose the related attribute; a null value is logged as
                                       // severe and raised as a ServiceException.
                                       if (cattribute == null) {
                                           ADFLogger.createADFLogger(ServiceImpl.class).severe("ViewObject property " + 
                                                        FND_FLEX_INTEGRATED_EXTENSION + 
                                                        " only should be true for DFF extension use case !");
                                           throw new ServiceException("ViewObject property " + 
                                                                       FND_FLEX_INTEGRATED_EXTENSION + 
                                                                        " only should be true for DFF extension use case !", null);
                                       }
                                       if (cattribute instanceof RowSet && ((RowSet)cattribute).first() != null) { 
                                            // A single related child exposed as a RowSet: take the first row.
                                           cattribute = ((RowSet)cattribute).first();
                                       }
                                     // A RowSet that remains here is one whose first() was null,
                                     // an empty set, so merge looks for the row inside it and
                                     // creates it when absent.
                                     if (cattribute != null && cattribute instanceof RowSet) {
                                        SDOValueStoreHelper.INSTANCE.passdownFKReferece(viewObject, null, 
                                                                                        property.getName(), request, 
                                                                                        (DataObject)value);
                                        oneChild = 
                                                merge((DataObject)value, cviewObject.getName(), 
                                                      (RowSet)cattribute, processControl, 
                                                      attrList, null);
                                      } else {                                                 
                                        // Foreign-key values from the parent request are pushed
                                        // down into the child request before the existing related
                                        // row is merged.
                                        SDOValueStoreHelper.INSTANCE.passdownFKReferece(viewObject, ((ViewRowImpl)row).getViewDef(), 
                                                                                        property.getName(), request, 
                                                                                        (DataObject)value);
                                        AttributeList initValues = 
                                                                   SDOValueStoreHelper.INSTANCE.getDiscriAttributeList((ViewObjectImpl)cviewObject, 
                                                                                                                       (DataObject)value);
                                        // Discriminator values taken from the child request are
                                        // applied to the existing related row before merging.
                                        if (initValues.getAttributeCount() > 0) {
                                            QueryCollection qc = ((ViewRowSetImpl)((ViewRowImpl)cattribute).getRowSet()).getQueryCollection();
                                            // The index is taken before the values change because
                                            // a discriminator change can leave this row dead in
                                            // its query collection; the row found at the same
                                            // index is then used instead.
                                            int indx = qc.indexOf(cattribute);
                                          //check if the key cause v-link filter values changed
                                            ((Row)cattribute).setAttributeValues(
                                                            java.util.Arrays.asList(initValues.getAttributeNames())
                                                          , java.util.Arrays.asList(initValues.getAttributeValues()));
                                           if (((Row)cattribute).isDead()) {
                                                cattribute = qc.get(indx);
                                           }
                                        }
                                        oneChild = merge((DataObject)value, cviewObject.getName(), 
                                                              null, processControl, 
                                                              attrList, (Row)cattribute);                                  
                                     }
                                   } 
                                   // The child's row is read back from the data object's store;
                                   // for a deep-loaded store this is null.
                                   Row childRow = extractRowFromDataObject(oneChild);
                                    // For a child row not based on entities, the parent's
                                    // attribute definition gets updateable flag value 2 and the
                                    // child row is assigned to that attribute, so the parent holds
                                    // the reference itself.
                                    if (!(SDOValueStoreHelper.INSTANCE.isEntityBasedViewRow(childRow))) {
                                        int attributeIndex = row.getAttributeIndexOf(property.getName());
                                        AttributeDef aDef  = SDOValueStoreHelper.INSTANCE.getAttributeDef((ViewRowImpl)row, property.getName());
                                        ((AttributeDefImpl)aDef).setUpdateableFlag((byte)2);
                                        row.setAttribute(attributeIndex, childRow);
                                    }
                                    // Pushed only after the child succeeded; rows of earlier
                                    // properties stay on the stack and are refreshed too if a
                                    // later child fails without partial failure.
                                    createdRowStack.push(childRow);
                                    // Hooks the created child data object into the parent result
                                    // under the same property.
                                    SDOValueStoreHelper.INSTANCE.setChildProperty(parentResult, oneChild, property);
                            }
                            catch (Exception e)
                            {
                                // Handle PartialFailureError
                                processException(e, oneChild, createdRowStack, processControl, viewPartialFailureAllowed);
                            }
                        } else if (value != null && value instanceof List) {
                            // The result's list view of the property; when it is an
                            // SDOValueStore.RowSetList each created child is appended so the
                            // returned parent lists it.
                            Object childValue = parentResult.get(property);
                            // Each list element is created directly in the parent row's accessor
                            // row set, with the same parent link values.
                            RowSet parentvalue =
                                (RowSet)row.getAttribute(property.getName());
                            Iterator itr = ((List)value).iterator();
                            while (itr.hasNext()) {
                                DataObject schild = null;
                                try {
                                    schild = (DataObject)itr.next();
                                    oneChild = 
                                            create(schild, cviewObject.getName(), parentvalue, 
                                                   null, processControl, attrList, null);
                                    Row childRow = extractRowFromDataObject(oneChild);
                                    createdRowStack.push(childRow);
                                    if (childValue instanceof SDOValueStore.RowSetList) {
                                        ((SDOValueStore.RowSetList)childValue).addDataObjectToList(oneChild);
                                    }
                                } catch (Exception e) {
                                    // Handle PartialFailureError
                                    processException(e, schild, createdRowStack, processControl, viewPartialFailureAllowed);
                                }
                            }
                        }
                    }
                }
            }
        }                                   
    }

    /**
     * True only when the view object's property equals the exact, case-sensitive string "true";
     * null or any other value means false.
     */
    private boolean sharesEntityForFlex(ViewObject viewObject) {
        boolean sharesEntityForFlex = false;
        Object value = viewObject.getProperty(FND_FLEX_INTEGRATED_EXTENSION);
        if ("true".equals(value)){ 
            sharesEntityForFlex = true;
        }
        return sharesEntityForFlex;
    } 

    /**
     * Builds a view link from the parent view object to a new child view object named after the
     * attribute plus "VO", using the destination definition of the attribute's view-link
     * definition. Returns null when the attribute is not a view attribute or has no view-link
     * definition.
     */
    private ViewLink createViewLink(ViewObject viewObject, String attributeName) {
        ViewLink viewLink = null;
        AttributeDef attrDef = viewObject.getAttributeDef(viewObject.getAttributeIndexOf(attributeName));
        // The attribute is looked up by index; getAttributeIndexOf must find the name for
        // getAttributeDef to return a definition.
        if (attrDef != null && attrDef instanceof ViewAttributeDefImpl) {
            ViewLinkDefImpl viewLinkDef = ((ViewAttributeDefImpl)attrDef).findViewLinkDefImpl();
            if (viewLinkDef != null) {
                ViewDefImpl destEndOwner = (ViewDefImpl)viewLinkDef.getDestinationOwner();
                // We can't use createViewObject here because it tries to instantiate a VO
                // whose name is extracted from a ViewLinkController and may not match
                // the currently set definition.
                ViewObject childVO = 
                    ((ApplicationModuleImpl)getApplicationModule()).createViewObjectForDef(attributeName+"VO",
                                                                                           destEndOwner);
                if (childVO != null && childVO instanceof ViewObjectImpl) {
                    ((ViewObjectImpl)childVO).setThrowOnListBindingMismatch(true);
                }
                // The link is created on the active module under the view-link definition's own
                // name, joining the given parent to the new child.
                viewLink =
                        getApplicationModule().createViewLink(viewLinkDef.getName(), viewLinkDef.getFullName(), 
                                                              viewObject, childVO);
            }
        }
        return viewLink;
    }

    /**
     * Returns the attribute values a child created under this parent row and accessor must carry,
     * as computed by SDOValueStoreHelper; create and merge pass them as initial values.
     */
    public AttributeList getParentAttributeList(ViewObject viewObject,
                                                ViewRowImpl row,
                                                String attributeName) {
        return SDOValueStoreHelper.INSTANCE.getParentAttributeList(viewObject, row, attributeName);
    }    

    /**
     * Row lookup that treats a deep-loaded store as having no row.
     */
    private Row extractRowFromDataObject(DataObject oneChild) {
        return extractRowFromDataObject(oneChild, false);
    }

    /**
     * Returns the row behind an SDO data object whose current value store is an SDOValueStore,
     * otherwise null. Stores flagged as deep-loaded, which get and find produce, also yield null
     * unless ignoreDeepLoadedFlag is set, so such objects are looked up again by key rather than
     * reused.
     */
    private Row extractRowFromDataObject(DataObject oneChild, boolean ignoreDeepLoadedFlag) {
        Row retval = null;
        if (oneChild != null && oneChild instanceof SDODataObject) {
            ValueStore valueStore = ((SDODataObject)oneChild)._getCurrentValueStore();            
            if (valueStore != null && valueStore instanceof SDOValueStore) {
                // processChangeSummary passes true here to reach the row behind an already
                // processed container.
                if (ignoreDeepLoadedFlag || !(((SDOValueStore)valueStore).isDeepLoaded())) {
                    retval = ((SDOValueStore)valueStore).getRowValue();                
                }
            }
        }
        return retval;
    }    

    /**
     * Convenience form that deletes without a system effective date.
     */
    protected final MethodResult delete(Object object,
                                  String voName) { 
        return delete(object, voName, null);
    }                              

    /**
     * Top-level delete with the same acquire, effective-date, permission and release sequence as
     * create; the deleted row and its composition children are removed. Returns null unless the
     * view enables service warnings, in which case a MethodResult carrying only the module's
     * warnings is returned.
     */
    protected final MethodResult delete(Object object,
                                  String voName, 
                                  Date effectiveDate) { 
        validateRequest(object);
        DataObject request = (DataObject)object;
        MethodResult result = null;
        try{
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            operationSupported("Delete", voName, 
                               ((SDOType)request.getType()).getInstanceClassName());
            delete(request, voName, null, null, null);
            // The result carries no value list; only the warning messages are copied in.
            if (isWarningsSupported(voName)) {
                result = (MethodResult)SDOHelper.INSTANCE.getDataFactory().create(MethodResult.class);
                copyWarningsFromAppModule(result);
            }   
        } catch (Exception ex) {
            throw extractServiceException(ex, request, "Full");
        }
        finally {
            try {
                releaseResources();
            } catch (JboException ex) {
                throw extractServiceException(ex, request, "Full");
            }
        }
        return result;
    }
 
    /**
     * Finds the row to delete by key or alternate key, checks history-version properties, removes
     * it with its composition children, and returns a new data object of the request's type backed
     * by the removed row. A missing row raises error 25020; with partial failure the row's
     * entities are refreshed before the error propagates.
     */
    private DataObject delete(DataObject request, 
                                            String voName,
                                            RowSet parentRowSet,
                                            ProcessControl processControl,
                                            RowSet secondaryRowSet) {
        Row currentrow = null;
        try {
            if (processControl == null) {
                processControl = createProcessControl(false, "Full", "Full");                
            }
            refreshSDOValueStore(request);
            ViewObject viewObject = findViewObject(voName);
            // A prefetched secondary row set, when given, is searched instead of the parent set.
            if (secondaryRowSet == null) {
                currentrow = getRowByKeyOrAltKey(viewObject, parentRowSet, request);
            } else {
                currentrow = getRowByKeyOrAltKey(viewObject, secondaryRowSet, request);
            }
            if (currentrow == null) {
                throw constructRowNotFoundExcep(request, processControl,viewObject);
            }

            // Version check before any removal, so a stale request fails without deleting
            // anything.
            checkHistoryVersionProperties(request, (ViewRowImpl)currentrow);
            // Shared through the whole recursive delete: definition to a map of key to row, so
            // each row is visited once even when compositions lead back to a row already being
            // deleted.
            HashMap toDeleteList = new HashMap();
            currentrow = deleteRow(request, (ViewRowImpl)currentrow, viewObject, processControl, toDeleteList);
            
            // The returned object is a fresh instance rather than the request, with its store
            // pointed at the removed row.
            DataObject retval = 
                    SDOHelper.INSTANCE.getDataFactory().create(request.getType());
            SDOValueStore valueStore = new SDOValueStore(currentrow, retval);
            ((SDODataObject)retval)._setCurrentValueStore(valueStore);
            return retval;
        } catch (Exception ex) {
            if (processControl.getPartialFailureAllowed()) {
                entityRollback((ViewRowImpl) currentrow);
            }
            throw extractServiceException(ex, request, processControl.getExceptionReturnMode());
        }
    }

    /**
     * Records the row in the visited map for its definition, deletes its composition children
     * first, then removes the row itself unless it is already dead or its view object shares its
     * entity for flex. For a parent with two child rows, both children are recorded and removed
     * before the parent.
     */
    private Row deleteRow(DataObject request, ViewRowImpl viewRow, 
                                        ViewObject viewObject, ProcessControl processControl, 
                                        HashMap compositeViewList) {
        Key rowKey = viewRow.getKey();
        ViewDefImpl viewDef = viewRow.getViewDef();
        // The per-definition map is created lazily on the first row of that definition.
        HashMap rowList = (HashMap)compositeViewList.get(viewDef);
        if (rowList == null){
          rowList = new HashMap();
          compositeViewList.put(viewDef, rowList);
        }
        // A row already recorded is returned at once, which ends recursion through cyclic
        // compositions.
        if (rowList.containsKey(rowKey)) {
            return viewRow;
        }
        rowList.put(rowKey, viewRow);
        // Children go before the parent so composition rules that forbid removing a parent with
        // live children are met.
        deleteCompositions(request, viewRow, viewObject, processControl, compositeViewList);
        // Removing a child can already have killed the row, so it is removed only while still
        // alive.
        if (!(viewRow.isDead()) && !(sharesEntityForFlex(viewObject))) {
            viewRow.remove();
        }
        return viewRow;
    }

    /**
     * Visits every attribute of the parent's definition that is a composition and for which
     * isCompositeOwner is false, deleting a single child row or each row of a child row set
     * through deleteRow. A failure here refreshes the children deleted so far in this call and
     * always throws, since partial failure is forced off.
     */
    private void deleteCompositions(DataObject request, Row parentRow, 
                                        ViewObject viewObject, ProcessControl processControl, 
                                        HashMap compositeViewList) {
        Stack deletedRowStack = new Stack();
        ViewDefImpl parentViewDef = ((ViewRowImpl)parentRow).getViewDef();
        AttributeDef[] attrDefs = parentViewDef.getAttributeDefs();
        for(AttributeDef attrDef : attrDefs) {
            String attrName =  attrDef.getName();
            // Attributes for which isCompositeOwner is true are skipped, so deletion does not walk
            // from a child back to its owner.
            if (SDOValueStoreHelper.INSTANCE.isComposition(viewObject, parentViewDef, attrName) && 
                !SDOValueStoreHelper.INSTANCE.isCompositeOwner(viewObject, parentViewDef, attrName)) {
                Object cvalue = parentRow.getAttribute(attrName);
                try {
                    if (cvalue != null){
                      // Single related child row versus a collection of rows; any other value type
                      // is ignored.
                      if (cvalue instanceof ViewRowImpl)
                      {
                       ViewObject cviewobject = ((ViewRowImpl)cvalue).getViewObject();
                       cvalue = deleteRow(request, (ViewRowImpl)cvalue, cviewobject, processControl, compositeViewList);
                       deletedRowStack.push(cvalue);
                      } else if (cvalue instanceof RowSet) {
                          RowSet crowset = (RowSet)cvalue;
                          // Iterates from the row set's current position with hasNext and next.
                          while(crowset.hasNext())
                          {
                              Row crow = crowset.next();
                              ViewObject cviewobject = ((ViewRowImpl)crow).getViewObject();
                              cvalue = deleteRow(request, (ViewRowImpl)crow, cviewobject, processControl, compositeViewList);
                              deletedRowStack.push(crow);
                          }
                      }
                    } 
                } catch (Exception e) {
                    // A copy of the request's modes with partial failure off, so processException
                    // never turns a child delete failure into a warning.
                    ProcessControl pControl = 
                                                createProcessControl(false, processControl.getExceptionReturnMode(), processControl.getReturnMode());
                    processException(e, request, deletedRowStack, pControl, false);
                }
            }
        }  
    }
    
    /**
     * Stores the date as the module property "SysEffectiveDate" when one is given and the module
     * is an ApplicationModuleImpl; a null date leaves whatever value the module already holds.
     */
    private void setSysEffectiveDate(Date effectiveDate) {
        if (effectiveDate != null) {
            ApplicationModule am = getApplicationModule();
            if (am != null && am instanceof ApplicationModuleImpl) {
                ((ApplicationModuleImpl)am).setProperty("SysEffectiveDate", effectiveDate);
            }
        }
    }

    /**
     * Plain key lookup: key values are used as they are and no effective date is set.
     */
    protected final DataObject get(Object[] keyValues,
                             String voName, 
                             Class interfaceClass) {
        return get(keyValues, voName, interfaceClass, null, false);
    }
    
    /**
     * Effective-dated lookup: key slots for date-effective attributes are filled by the method,
     * even when the date itself is null.
     */
    protected final DataObject get(Object[] keyValues,
                             String voName, 
                             Class interfaceClass,
                             Date effectiveDate) {
        return get(keyValues, voName, interfaceClass, effectiveDate, true);
    }
                             
    /**
     * Loads one row by key and returns it as a fully loaded data object, or null when no row
     * matches. The key values are first preprocessed by SDOValueStoreHelper; for effective-dated
     * lookups the caller supplies only the non-date key values.
     */
    private DataObject get(Object[] keyValues,
                             String voName, 
                             Class interfaceClass,
                             Date effectiveDate,
                             boolean effectiveDated) {
        DataObject result = null;
        try {
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            // Converts the SDO key values into their row-side form before a Key is built.
            keyValues = (Object[])SDOValueStoreHelper.INSTANCE.preprocessPropertyValue(keyValues);
            ViewObject viewObject = findViewObject(voName);
            Key key = null;
            // For key attributes (PersonId, StartDate, EndDate) with the two dates date-effective
            // and keyValues [100], the loop builds [100, NullValue, NullValue]: date slots get
            // NullValue and other slots take caller values in order.
            if (effectiveDated) {
                AttributeDef[] keyAttrDefs = viewObject.getKeyAttributeDefs();
                Object[] ultimateKeyValues = new Object[keyAttrDefs.length];
                // k advances only when a caller value is consumed, while i walks every key
                // attribute.
                for (int k=0, i=0;i<keyAttrDefs.length;i++) {
                    if (EffectiveDateHelper.isDateEffectiveAttribute((AttributeDefImpl) keyAttrDefs[i])) {
                        ultimateKeyValues[i] = new NullValue();
                    }
                    else {
                        ultimateKeyValues[i] = keyValues[k++];
                    }
                }
                key = new Key(ultimateKeyValues);
            } else {
                key = new Key(keyValues);
            }
            // No parent row set, so the view object itself is searched.
            Row row = getRowByKey(key, null, viewObject, null);
            if (row != null) {
                result = createDataObject(row, interfaceClass, (FindCriteria)null);
                // Deep-loaded results carry their children eagerly and are not treated as
                // row-backed by extractRowFromDataObject.
                SDOValueStore.deepLoad((SDODataObject)result, false);
            }
        } catch (Exception ex) {
            // No request object exists for a get, so the fault carries no source data object.
            throw extractServiceException(ex, null, "Full");
        }
        finally {
            try {
                releaseResources();
            } catch (JboException ex) {
                throw extractServiceException(ex, null, null);
            }
        }
        return result;
    }

    /**
     * Merge without a prefetched secondary row set.
     */
    private DataObject merge(DataObject request, String voName,
                             RowSet parentRowSet,
                             ProcessControl processControl,
                             AttributeList initValues,
                             Row currentrow) {
        return merge(request, voName, parentRowSet, processControl, initValues, currentrow, null);
    }                             

    /**
     * Update-or-create: finds an existing row by key or alternate key, unless one is passed in,
     * and creates a new row under the same row set when none exists. When found, a request already
     * wrapping that row is returned unchanged; otherwise its values are copied onto the row,
     * composition children are merged, and under partial failure the row is validated. Errors
     * refresh the current row's entities under partial failure and leave as ServiceExceptions.
     */
    private DataObject merge(DataObject request, String voName,
                             RowSet parentRowSet,
                             ProcessControl processControl,
                             AttributeList initValues,
                             Row currentrow,
                             RowSet secondaryRS) {
        DataObject result = null;
        try {
            if (processControl == null) {
                processControl = createProcessControl(false, "Full", "Full");
            }
            refreshSDOValueStore(request);
            ViewObject viewObject = findViewObject(voName);
            // A row supplied by the caller, as from a flex parent, skips the lookup entirely.
            if (currentrow == null) {
                if (secondaryRS == null) {
                    currentrow = getRowByKeyOrAltKey(viewObject, parentRowSet, request);
                } else {
                    currentrow = getRowByKeyOrAltKey(viewObject, secondaryRS, request);
                }
            }

            // No match becomes a create under the same parent or secondary row set, carrying the
            // caller's initial values.
            if (currentrow == null) {
                if (secondaryRS == null) {
                    result = create(request, voName, parentRowSet, null, processControl,
                                    initValues, null);
                } else {
                    result = create(request, voName, secondaryRS, null, processControl,
                                  initValues, null);
                }
            } else {
                 Row newrow = extractRowFromDataObject(request);                                   
                 // Identity check: the request already wraps the matched row, so there is nothing
                 // to copy.
                 if (newrow == currentrow) {
                    result = request;
                 } else {
                    validateComplexTypeConflictValues(request, (ViewRowImpl)currentrow);
                    // Copies request values onto the existing row with mode value 2 and returns
                    // the data object that wraps the row.
                    result = SDOValueStoreHelper.INSTANCE.dataObjectToRow(request, currentrow, 2, false, false, true);
                    SDOValueStoreHelper.INSTANCE.setSDOValueStoreToNavigateManyChild(result, false);
                    mergeCompositions(request, viewObject, currentrow, processControl, result);
                    // Validated after children are merged so a rule involving children sees their
                    // new state.
                    if (processControl.getPartialFailureAllowed()) {
                        currentrow.validate();
                    }
                    SDOValueStoreHelper.INSTANCE.setSDOValueStoreToExpandAllChildren(result, false);
                    SDOValueStoreHelper.INSTANCE.setSDOValueStoreReturnMode(result, processControl.getReturnMode());
                 }
            }
            return result;
        } catch (Exception ex) {
            if (processControl.getPartialFailureAllowed()) {
                entityRollback((ViewRowImpl) currentrow);
            }
            throw extractServiceException(ex, request, processControl.getExceptionReturnMode());
        }

    }
    
    /**
     * Merges each set composition property of the request into the parent row. A single child is
     * merged in the parent's child row set, or into the existing related row through the accessor
     * row set, or created with parent link values when there is none; a List child is prefetched
     * by key into secondary row sets and each element is merged against its own prefetched set.
     * Every processed child row is pushed for rollback, and failures go through processException
     * with the child view's partial-failure flag.
     */
    private void mergeCompositions(DataObject request, ViewObject viewObject, 
                                    Row parentRow, ProcessControl processControl, 
                                    DataObject parentResult) {
        List properties = request.getType().getProperties();
        Stack mergedRowStack = new Stack();  
        ViewDefImpl parentViewDef = ((ViewRowImpl)parentRow).getViewDef();      

        int size = properties.size();
        for (int p = 0; p < size; p++) {
            Property property = (Property)properties.get(p);            
            // Same filter as createCompositions: only object-typed, composition-backed properties
            // that the request actually sets.
            if (!SDOValueStoreHelper.isDataType(property.getType()) && 
                !SDOValueStoreHelper.isComplexDataType(property.getType()) &&
                SDOValueStoreHelper.INSTANCE.isComposition(viewObject, parentViewDef, property.getName()) && 
                (request.isSet(property))) {
                Object cvalue = request.get(property);                
                ViewObject cviewObject = 
                        SDOValueStoreHelper.INSTANCE.getChildViewObject(viewObject, parentViewDef, 
                                                                        property.getName());                
                boolean viewPartialFailureAllowed = isPartialFailureAllowed(cviewObject);
                if (cvalue != null && cvalue instanceof DataObject) {
                    // Parent foreign-key values are pushed into the child request first, so key
                    // lookups during the merge use them.
                    SDOValueStoreHelper.INSTANCE.passdownFKReferece(viewObject, parentViewDef, 
                                                                    property.getName(), request, 
                                                                    (DataObject)cvalue);
                    Object cattribute = parentRow.getAttribute(property.getName());
                    DataObject oneChild = null;              
                    try {
                      // A RowSet attribute means a collection-style accessor; the child is merged
                      // inside that row set.
                      if (cattribute != null && cattribute instanceof RowSet) {
                        oneChild = merge((DataObject)cvalue, cviewObject.getName(), (RowSet)cattribute, processControl, null, null);
                      } else {
                          if (cattribute != null) //might not have been set in SDO fully before merging a join link
                              SDOValueStoreHelper.INSTANCE.rowToDataObject((Row)cattribute, (DataObject)cvalue, 1);
                          // Parent link values are needed both for creating a missing child and
                          // for merging into an existing one.
                          AttributeList attrList = getParentAttributeList(viewObject, (ViewRowImpl)parentRow, property.getName());
                          if (cattribute == null) {
                            oneChild = create((DataObject)cvalue, cviewObject.getName(), 
                                              null, null, processControl, attrList, null);
                          } else {
                              // The accessor row set is passed so a child not found in it is
                              // created there, while the known related row is reused as the
                              // current row.
                              RowSet vlrs = ((ViewRowImpl)parentRow).findOrCreateViewLinkAccessorRS(property.getName());
                              oneChild = merge((DataObject)cvalue, cviewObject.getName(), vlrs, 
                                      processControl, attrList, (Row)cattribute);
                          }
                      }
                      Row childRow = extractRowFromDataObject(oneChild);
                      mergedRowStack.push(childRow);
                      SDOValueStoreHelper.INSTANCE.setChildProperty(parentResult, oneChild, property);
                    }  catch (Exception e) {
                        processException(e, oneChild, mergedRowStack, processControl, viewPartialFailureAllowed);                        
                    }
                 }  else if(cvalue != null && cvalue instanceof List) {
                    SDOValueStoreHelper.INSTANCE.passdownFKReferece(viewObject, parentViewDef, property.getName(), request,
                                                                         (List)cvalue);
                    int cvalueSize = ((List)cvalue).size();
                    RowSet parentvalue = (RowSet)parentRow.getAttribute(property.getName());
                    RowSet[] sndRSArray = new RowSet[cvalueSize];
                    // Fills sndRSArray by position, so sndRSArray[count] is the row set prefetched
                    // for the count-th child, or null when that child had no usable key.
                    preFetchRowsByKeys((List)cvalue, cviewObject, parentRow, (ViewRowSetImpl)parentvalue, null, sndRSArray, property.getName());
                    Object childValue = parentResult.get(property);
                    for (int count = 0; count < cvalueSize; count++) {
                        DataObject schild = null;
                        DataObject oneChild = null;
                        try {
                            schild = (DataObject)((List)cvalue).get(count);
                            // Each child is merged with its own prefetched set, saving one query
                            // per child.
                            oneChild = merge(schild, cviewObject.getName(), parentvalue, processControl, null, null, sndRSArray[count]);
                            Row childRow = extractRowFromDataObject(oneChild);
                            mergedRowStack.push(childRow);
                            if (childValue instanceof SDOValueStore.RowSetList) {
                              ((SDOValueStore.RowSetList)childValue).addDataObjectToList(oneChild);
                            }
                        } catch (Exception e) {
                            processException(e, schild, mergedRowStack, processControl, viewPartialFailureAllowed);                           
                        }
                    }
                }                           
            }
        }
    }
    
    /**
     * Convenience form that merges without a system effective date.
     */
    protected final DataObject merge(Object object, 
                               String voName) { 
        return merge(object, voName, null);
    }
                               
    /**
     * Top-level merge with the usual acquire, effective date, Merge permission check, recursion,
     * wrapping and release; unlike create, the process control is built explicitly with partial
     * failure off and "Full" modes.
     */
    protected final DataObject merge(Object object, 
                               String voName, 
                               Date effectiveDate) { 
        validateRequest(object);
        DataObject request = (DataObject)object;
        DataObject result = null;
        try{
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            DataObject mergedDataObject;
            // Built before the permission check; partial failure is off, so any child failure
            // fails the whole merge.
            ProcessControl processControl = 
                createProcessControl(false, "Full", "Full");
            operationSupported("Merge", voName, 
                               ((SDOType)request.getType()).getInstanceClassName());    
            mergedDataObject = merge(request, voName, null, processControl, null, null);
            String interfaceClassName = getSDOClassName(voName, (SDOType)request.getType());
            // process returns.
            boolean isSupportWarnings = isWarningsSupported(voName);
            result = (DataObject)processReturnObjects(isSupportWarnings, 
                                                      mergedDataObject, interfaceClassName);  
        } catch (Exception ex) {
            throw extractServiceException(ex, request, "Full");
        }finally {
            try {
                releaseResources();
            } catch (JboException ex) {
                throw extractServiceException(ex, request, "Full");
            }
        }
        return result;
    }
    
    /**
     * Convenience form that updates without a system effective date.
     */
    protected final DataObject update(Object object, 
                               String voName) {
        return update(object, voName, null);
    }
    
    /**
     * Top-level update: same sequence as merge but a missing row is an error rather than a create,
     * and composition children are always processed.
     */
    protected final DataObject update(Object object, 
                               String voName, 
                               Date effectiveDate) {
        validateRequest(object);
        DataObject request = (DataObject)object;
        DataObject result = null;
        try{
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            DataObject updatedDataObject;
            operationSupported("Update", voName, 
                               ((SDOType)request.getType()).getInstanceClassName());
            // processChildren is true, so updateCompositions runs for this request's children.
            updatedDataObject = update(request, voName, null, true, null, null);
            String interfaceClassName = getSDOClassName(voName, (SDOType)request.getType());
            // process returns.
            boolean isSupportWarnings = isWarningsSupported(voName);
            result = (DataObject)processReturnObjects(isSupportWarnings, 
                                                      updatedDataObject, interfaceClassName);
        } catch (Exception ex) {
            throw extractServiceException(ex, request, "Full");
        }finally {
            try {
                releaseResources();
            } catch (JboException ex) {
                throw extractServiceException(ex, request, "Full");
            }
        }
        return result;                               
    }
 
    /**
     * Update without old values or a secondary row set.
     */
    private DataObject update(DataObject request, String voName,
                                   RowSet parentRowSet,
                                   boolean processChildren,
                                   ProcessControl processControl,
                                   Row currentrow) {
        return update(request, voName, parentRowSet, processChildren, processControl, currentrow, null);
    }

    private DataObject update(DataObject request, String voName,
                                   RowSet parentRowSet,
                                   boolean processChildren,
                                   ProcessControl processControl,
                                   Row currentrow,
                                   HashMap oldValuesMap) {
        return update(request, voName, parentRowSet, processChildren, processControl, currentrow, oldValuesMap, null);
    }

    /**
     * Core update: finds the row, or uses the one given, and raises error 25020 when none exists.
     * Unless the request already wraps that row, it checks complex-type conflicts and history
     * versions, copies values with mode 2 and the old-values map, posts changes when the per-class
     * cache says so, and optionally updates children. Under partial failure the row is validated,
     * and refreshed on error, even when no values were copied.
     */
    private DataObject update(DataObject request, String voName,
                                   RowSet parentRowSet,
                                   boolean processChildren,
                                   ProcessControl processControl,
                                   Row currentrow,
                                   HashMap oldValuesMap,
                                   RowSet secondaryRowSet) {
        DataObject result = null;
        try {
            if (processControl == null) {
                processControl = createProcessControl(false, "Full", "Full");
            }
            refreshSDOValueStore(request);
            ViewObject viewObject = findViewObject(voName); 
            if (currentrow == null) {
                if (secondaryRowSet == null) {
                    currentrow = getRowByKeyOrAltKey(viewObject, parentRowSet, request);
                } else {
                    currentrow = getRowByKeyOrAltKey(viewObject, secondaryRowSet, request);
                }
            }
            // Unlike merge, a missing row is never created here.
            if (currentrow == null) {
               throw constructRowNotFoundExcep(request, processControl, viewObject);
            }
            Row newrow = extractRowFromDataObject(request);                                   
            // The request already wraps the row, so values are not copied and children are not
            // processed.
            if (newrow == currentrow) {
                result = request;
            } else {
                validateComplexTypeConflictValues(request, (ViewRowImpl)currentrow);
                checkHistoryVersionProperties(request, (ViewRowImpl)currentrow);
                // The old values from a change summary, when given, are passed along with the
                // copy; top-level updates pass null.
                result = 
                        SDOValueStoreHelper.INSTANCE.dataObjectToRow(request, currentrow, 2, 
                                                                     false, false, true, oldValuesMap);
                // Posting happens before any child update, and only when the cached per-class flag
                // is true.
                if (needRefreshAfterUpdate(request, viewObject)) {
                    getApplicationModule().getTransaction().postChanges();
                }
                SDOValueStoreHelper.INSTANCE.setSDOValueStoreToNavigateManyChild(result, false);
                // processChangeSummary passes false and walks children itself using the change
                // summary.
                if (processChildren) {
                    updateCompositions(request, viewObject, currentrow, processControl, result);  
                }
                SDOValueStoreHelper.INSTANCE.setSDOValueStoreToExpandAllChildren(result, false);
                SDOValueStoreHelper.INSTANCE.setSDOValueStoreReturnMode(result, processControl.getReturnMode());
            }
            // Runs for both branches, so a row the request already wraps is still validated under
            // partial failure.
            if (processControl.getPartialFailureAllowed()) {
                currentrow.validate();
            }
        } catch (Exception ex) {

            if (processControl.getPartialFailureAllowed()) {
                entityRollback((ViewRowImpl) currentrow);
            }
            throw extractServiceException(ex, request, processControl.getExceptionReturnMode());
        }
        
        return result;
    }

    /**
     * Delegates to SDOValueStoreHelper, which compares the request's complex-typed values with the
     * row.
     */
    private void validateComplexTypeConflictValues(DataObject request, ViewRowImpl viewRow) {
        SDOValueStoreHelper.INSTANCE.validateComplexTypeConflictValues(request, viewRow);
    }

    /**
     * Version check: for each set data-type or complex property whose view attribute is a
     * history-version attribute, the request value is converted to the row's type and compared
     * with the row's current value; a non-null mismatch throws RowInconsistentException with the
     * row key. For example a request version 3 against a row holding 4 fails, while an unset or
     * null version is not checked. Sub-properties of complex types other than "value" are checked
     * the same way through their mapped view attributes.
     */
    @SuppressWarnings("unchecked")
    private void checkHistoryVersionProperties(DataObject request, ViewRowImpl viewRow) {
        List<Property> properties = 
            SDOHelper.INSTANCE.getSDOType(request.getType()).getDeclaredProperties();
        for(Property property : properties) {
            if (SDOHelper.INSTANCE.isDataType(property.getType()) ||
                SDOHelper.INSTANCE.isComplexDataType(property.getType())) {
                if (!request.isSet(property)) // no assert if property not set.
                    continue;
                AttributeDef attrDef = SDOValueStoreHelper.lookupAttributeDef(viewRow, property.getName());
                // attrDef comes from lookupAttributeDef by property name;
                // isHistoryVersionAttribute decides for that definition.
                if (SDOValueStoreHelper.isHistoryVersionAttribute((AttributeDefImpl)attrDef)) {
                    Object inputVersion = request.get(property);
                    inputVersion = SDOHelper.INSTANCE.convertToBC4JValue(attrDef.getJavaType(), inputVersion, viewRow,
                                                                         property.getName());
                    Object currentVersion = viewRow.getAttribute(property.getName());
                    if (inputVersion != null && !inputVersion.equals(currentVersion)) {
                        Key key = viewRow.getKey();
                        throw new RowInconsistentException(key);
                    }
                }
               // The complex value's own sub-properties may map to further view attributes that
               // are also version attributes.
               if (SDOHelper.INSTANCE.isComplexDataType(property.getType())) {
                   DataObject value = (DataObject)request.get(property);
                   if (value == null) {
                       continue;
                   }
                   List<Property> cprops = SDOHelper.INSTANCE.getSDOType(property.getType()).getDeclaredProperties();
                   for( Property cprop : cprops ) {
                       if ("value".equals(cprop.getName()) || !value.isSet(cprop)) {
                           continue; // value was previously handled as a current property in the array
                       }
                       else {
                           // Sub-properties that map to no view attribute are skipped.
                           String vattrName = ((ViewAttributeDefImpl)attrDef).getXSDViewAttrName(cprop.getName());
                           if (vattrName == null) {
                               continue;
                           }
                           AttributeDef vattrDef = SDOValueStoreHelper.lookupAttributeDef(viewRow, vattrName);                           
                           if (SDOValueStoreHelper.isHistoryVersionAttribute((AttributeDefImpl)vattrDef)) {
                               Object cvalue = value.get(cprop);
                               Object inputVersion = SDOHelper.INSTANCE.convertToBC4JValue(vattrDef.getJavaType(), cvalue, viewRow,
                                                                                            vattrName);
                               Object currentVersion = viewRow.getAttribute(vattrName);
                               if (inputVersion != null && !inputVersion.equals(currentVersion)) {
                                   Key key = viewRow.getKey();
                                   throw new RowInconsistentException(key);
                               }
                           }
                       }                         
                   }
               }                
            }
        }
    }

    /**
     * Updates each set composition property's children under the parent row. A single child is
     * updated in the parent's child row set or through the accessor row set, and for flex-shared
     * children directly against the parent's first related row after applying discriminator
     * values; each List element is updated against its prefetched secondary row set and appended
     * to the result's list property. Child rows are pushed for rollback and failures pass through
     * processException.
     */
    private void updateCompositions(DataObject request, 
                                    ViewObject viewObject, Row parentRow, ProcessControl processControl, 
                                    DataObject parentResult) {
        List properties = request.getType().getProperties();

        Stack updatedRowStack = new Stack();  

        ViewDefImpl parentViewDef = ((ViewRowImpl)parentRow).getViewDef();   
        
        int size = properties.size();
        for (int p = 0; p < size; p++) {
            Property property = (Property)properties.get(p);            
            // isSet(p) uses the index into the same getProperties list, matching isSet(property)
            // used by the other composition walks.
            if (!SDOValueStoreHelper.isDataType(property.getType()) && 
                !SDOValueStoreHelper.isComplexDataType(property.getType()) &&
                SDOValueStoreHelper.INSTANCE.isComposition(viewObject, parentViewDef, property.getName()) && 
                (request.isSet(p))) {
                Object cvalue = request.get(property);                
                ViewObject cviewObject = 
                        SDOValueStoreHelper.INSTANCE.getChildViewObject(viewObject, parentViewDef, 
                                                                        property.getName());                
                boolean viewPartialFailureAllowed = isPartialFailureAllowed(cviewObject);                        
                if (cvalue != null && cvalue instanceof DataObject) {
                    Object cattribute = parentRow.getAttribute(property.getName());
                    DataObject oneChild = null;
                    try {
                        SDOValueStoreHelper.INSTANCE.passdownFKReferece(viewObject, parentViewDef, 
                                                                        property.getName(), request, 
                                                                        (DataObject)cvalue);
                        // The normal path: a RowSet attribute is searched directly, otherwise the
                        // accessor row set is searched with the related row passed as the current
                        // row.
                        if (!(sharesEntityForFlex(cviewObject))) {
                            if (cattribute != null && cattribute instanceof RowSet) {
                                oneChild =
                                        update((DataObject)cvalue, cviewObject.getName(), (RowSet)cattribute,
                                               true, processControl, null);
                            } else {
                                RowSet vlrs = ((ViewRowImpl)parentRow).findOrCreateViewLinkAccessorRS(property.getName());
                                oneChild =
                                        update((DataObject)cvalue, cviewObject.getName(), vlrs, 
                                               true, processControl, (Row)cattribute);
                            }
                        } else {
                            //  When FND_FLEX set, the relation is treated as one-to-one:
                            //  take the first row of a RowSet.
                            if (cattribute != null && cattribute instanceof RowSet) {
                                cattribute = ((RowSet)cattribute).first();
                            } 
                            // Discriminator values are applied to the related row before updating;
                            // a change that kills the row is handled by reloading the row at the
                            // same query-collection index.
                            AttributeList initValues = 
                                                       SDOValueStoreHelper.INSTANCE.getDiscriAttributeList((ViewObjectImpl)cviewObject, 
                                                                                                           (DataObject)cvalue);
                            if (initValues.getAttributeCount() > 0) {
                                QueryCollection qc = ((ViewRowSetImpl)((ViewRowImpl)cattribute).getRowSet()).getQueryCollection();
                                int indx = qc.indexOf(cattribute);
                                //check if the key cause v-link filter values changed
                                ((Row)cattribute).setAttributeValues(
                                                                java.util.Arrays.asList(initValues.getAttributeNames())
                                                              , java.util.Arrays.asList(initValues.getAttributeValues()));
                               if (((Row)cattribute).isDead()) {
                                    cattribute = qc.get(indx);
                               }
                            }
                            oneChild =
                                    update((DataObject)cvalue, cviewObject.getName(), null,
                                           true, processControl, (Row)cattribute);
                        }
                        Row childRow = extractRowFromDataObject(oneChild);                        
                        updatedRowStack.push(childRow);
                        SDOValueStoreHelper.INSTANCE.setChildProperty(parentResult, oneChild, property);
                    } catch (Exception e) {
                        processException(e, oneChild, updatedRowStack, processControl, viewPartialFailureAllowed);                        
                    }
                }  else if(cvalue != null && cvalue instanceof List) {
                    SDOValueStoreHelper.INSTANCE.passdownFKReferece(viewObject, parentViewDef, property.getName(),
                                                                         request, (List)cvalue);
                    int cvalueSize = ((List)cvalue).size();
                    
                    RowSet parentvalue = (RowSet)parentRow.getAttribute(property.getName());
                    RowSet[] sndRSArray = new RowSet[cvalueSize];
                    preFetchRowsByKeys((List)cvalue, cviewObject, parentRow, (ViewRowSetImpl)parentvalue, null, sndRSArray, property.getName());
                    // Updated children are appended to the result's list: to a RowSetList through
                    // addDataObjectToList, otherwise with a plain add.
                    List parentPropertyValue = parentResult.getList(property);
                    for (int count = 0; count < cvalueSize; count++) {
                        DataObject oneChild = null;
                        DataObject schild = null;
                        try {
                            schild = (DataObject)((List)cvalue).get(count);                            
                            oneChild = 
                                    update(schild, cviewObject.getName(), parentvalue, true, 
                                           processControl, null, null, sndRSArray[count]);
                            Row childRow = extractRowFromDataObject(oneChild);                            
                            updatedRowStack.push(childRow);
                            if (parentPropertyValue instanceof SDOValueStore.RowSetList) {
                                ((SDOValueStore.RowSetList)parentPropertyValue).addDataObjectToList(oneChild);

                            } else {
                              parentPropertyValue.add(oneChild);
                            }
                        } catch (Exception e) {
                            processException(e, schild, updatedRowStack, processControl, viewPartialFailureAllowed);                           
                        }
                    }
                }
            }
        }
        
     }
 /**
  * Converts a throwable into a JboWarning tree: a JboException keeps its error code and parameters
  * and each nested exception becomes a detail warning, recursively; any other throwable becomes a
  * warning whose text is the message followed by its localized message. A null throwable yields
  * null.
  */
 private JboWarning convertExceptionToWarning(Throwable sourceException,
                                 String message) {
     JboWarning retval = null;
     if (sourceException != null) {
       if (sourceException instanceof JboException) {
          JboException jboException = (JboException)sourceException;             
          retval = new JboWarning(message, jboException.getErrorCode(), jboException.getErrorParameters());
          Throwable[] details = jboException.getExceptions();
          if (details != null && details.length > 0) {
              for (Throwable nested : details) {
                  JboWarning nestedWarning = 
                          convertExceptionToWarning(nested, nested.getLocalizedMessage());
                  retval.addToDetails(nestedWarning);
              }
          }
       }  else {
           retval = new JboWarning(message + sourceException.getLocalizedMessage());
        }    
      }
      return retval;
  }

    /**
     * Either records the failure as a warning and returns normally, so the caller's loop moves to
     * the next item, or refreshes every stacked row and throws. The warning path needs both the
     * request-level and the view-level partial-failure flags; it serializes the fault's
     * ServiceErrorMessage to XML and adds a ServiceJboWarning carrying that message to the active
     * module.
     */
    private void processException(Exception exception, DataObject request, 
                                  Stack rollbackRowStack, ProcessControl processControl,
                                  boolean viewPartialFailureAllowed) {
        // Both flags must be true; a view that does not allow partial failure makes the whole
        // request fail even if the request allows it.
        if (processControl.getPartialFailureAllowed() && 
            viewPartialFailureAllowed) {
            ServiceException svcexp = 
                extractServiceException(exception, request, processControl.getExceptionReturnMode());
            ServiceErrorMessage errMsg = (ServiceErrorMessage)svcexp.getFaultInfo();
            String smesg = 
                SDOHelper.INSTANCE.getXMLHelper().save(errMsg, 
                                                       errMsg.getType().getURI(), 
                                                       errMsg.getType().getName()); 
            ServiceJboWarning warning =              
                new ServiceJboWarning("Allowed one failure caused by: " + smesg, errMsg);
            getApplicationModule().addWarning(warning);
            return;
        } 
        // If the rollback itself throws, the original failure is attached to the rollback
        // exception and the combined exception is reported instead.
        try {
            entityRollback(rollbackRowStack);
        } catch (JboException ee) {
            ee.addToExceptions(exception);
            exception = ee;
        } 
        throw extractServiceException(exception, request, processControl.getExceptionReturnMode());
    }
    
    /**
     * Batch processing without a system effective date.
     */
    protected final Object process(String operation, ProcessControl processControl, List request, 
                                             String voName) {
        return process(operation, processControl, request, voName, null);
    }    

    /**
     * Applies one operation, "Create", "Merge", "Update" or "Delete", to every data object in the
     * list against one view usage. Without partial failure, validation on a DBTransactionImpl is
     * forced to be deferred for the batch. Non-create operations prefetch all rows by key first;
     * each item's failure goes through processException with no rollback stack, and the collected
     * responses are wrapped when the view enables warnings.
     */
    protected final Object process(String operation, ProcessControl processControl, List request, 
                                             String voName, Date effectiveDate) {

        boolean bResetDeferValidation = false;
        DBTransactionImpl dbTrans = null;
        List<DataObject> returnDataObjects = new ArrayList<DataObject>();
        Object result = null;
        
        // A missing control means no partial failure and "Full" return modes.
        if (processControl == null) {
            processControl = createProcessControl(false, "Full", "Full");
        }
        try{
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            // Validation is deferred only when the batch must succeed or fail as a whole.
            if (!(processControl.getPartialFailureAllowed()) && 
                (getApplicationModule().getTransaction() instanceof DBTransactionImpl)) {
                dbTrans = (DBTransactionImpl)getApplicationModule().getTransaction(); 
                if (!(dbTrans.isForceDeferValidation())) {
                    dbTrans.setForceDeferValidation(true);                                            
                    bResetDeferValidation = true;
                }
            }

            // An empty or null list reaches the assertion below instead of any row work.
            if (request != null && request.size() > 0) {
                DataObject onedataobject = (DataObject)request.get(0);
                // The first item's type stands for the whole batch, both in the permission check
                // and as the result wrapper class name.
                String instanceName = getSDOClassName(voName, (SDOType)onedataobject.getType());
                operationSupported(operation, voName, instanceName);                
                ViewObject viewObject = findViewObject(voName);
                // The view-level partial-failure flag is read once for the batch.
                boolean viewPartialFailureAllowed = isPartialFailureAllowed(viewObject);  
                // Index-aligned with the request list; preFetchRowsByKeys fills slot i with the
                // row set holding item i's prefetched row.
                RowSet[] sndRSArray = new RowSet[request.size()];
                // Created items have no existing rows to look up, so prefetching is skipped for
                // "Create".
                if (!(("Create").equals(operation))) {
                    preFetchRowsByKeys(request, viewObject, null, null, null, sndRSArray, null);
                }
                
                int size = request.size();
                for (int i = 0; i < size; i++) {                    
                    DataObject oneRequest = (DataObject)request.get(i);
                    DataObject oneResponse = null;
                    try {
                        if ("Create".equals(operation)) {
                            oneResponse =
                                    create(oneRequest, voName, null, null, processControl, 
                                           null, null);
                        } else if ("Merge".equals(operation)) {                            
                            oneResponse = 
                                    merge(oneRequest, voName, null, processControl, null, null, sndRSArray[i]);
                        } else if ("Update".equals(operation)) {
                            oneResponse = 
                                    update(oneRequest, voName, null, true, processControl, 
                                            null, null, sndRSArray[i]);
                        } else if ("Delete".equals(operation)) {
                            // Delete produces no response object, so deleted items add nothing to
                            // the result list.
                            delete(oneRequest, voName, null, processControl, sndRSArray[i]);
                        }
                        if (oneResponse != null) {
                            returnDataObjects.add(oneResponse); 
                        } 
                    } catch (Exception e) {
                        // A null stack means only the failing item's own entities, refreshed in
                        // its operation under partial failure, are undone here.
                        processException(e, oneRequest, null, processControl, viewPartialFailureAllowed);                                      
                    }                     
                }
               // With warnings enabled the whole list is wrapped once; otherwise the raw list is
               // returned.
               boolean isSupportWarnings = isWarningsSupported(voName);
               result = processReturnObjects(isSupportWarnings, 
                                                      returnDataObjects, instanceName);
            } else {
                // Reached only for an empty or null request; what happens next depends on
                // Diagnostic's assertion setting.
                Diagnostic.ASSERT(false, "no request to process!");
            }
        } catch (Exception ex) {
            throw extractServiceException(ex, null, processControl.getExceptionReturnMode());
        }
        finally {
            try {
              releaseResources();
            } catch (JboException ex) {
                throw extractServiceException(ex, null, processControl.getExceptionReturnMode());                
            }
        }      
        return result;
    }
        
    /**
     * Change-summary processing without a system effective date.
     */
    protected final ProcessData processChangeSummary(ProcessData request, 
                                               ProcessControl processControl, 
                                               String voName) {
        return processChangeSummary(request, processControl, voName, null);
    }

    /**
     * Replays an SDO change summary against one view usage. Each top-level object is created or
     * updated, with children handled by processChangeObject and recorded in processedMap; then
     * deleted objects are removed, top-level ones through the view usage and nested ones through
     * their processed container's composition row set, with that container's returned property
     * cleared. Changes are posted at the end and module warnings are copied into the returned
     * ProcessData.
     */
    protected final ProcessData processChangeSummary(ProcessData request, 
                                               ProcessControl processControl, 
                                               String voName, 
                                               Date effectiveDate) {
        if (processControl == null) {
            processControl = 
                    createProcessControl(false, "Full",
                                        "Full");
        }
        ProcessData result = null;
        try {
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            // The request's value list holds the top-level objects; the change summary says which
            // are created, modified or deleted.
            List dataObjects = request.getValue();
            ChangeSummary changeSummary = request.getChangeSummary();
            boolean viewPartialFailureAllowed = isPartialFailureAllowed(voName);
            ViewObject viewObject = findViewObject(voName);
            RowSet[] secondaryRowSets = new RowSet[dataObjects.size()];
            // When any object was deleted directly from the request, prefetching is skipped and
            // every secondary row set stays null.
            if (!(hasDeleted(request, changeSummary))) {
                preFetchRowsByKeys(dataObjects, viewObject, null, null, changeSummary, secondaryRowSets, null);
            }
            // Maps each request data object to its result so nested deletions can find the row
            // behind their container.
            Map<DataObject,DataObject> processedMap = new HashMap<DataObject,DataObject>();
            result = (ProcessData)SDOHelper.INSTANCE.getDataFactory().create(ProcessData.class);
            int size = dataObjects.size();
            for(int i=0; i < size; i++)
            {
                DataObject dataObject = (DataObject)dataObjects.get(i);
                try {
                    // Operation permissions are checked for top-level objects, with no parent row
                    // set and this object's prefetched row set.
                    dataObject = processChangeObject(dataObject, changeSummary, voName, null,
                                                          secondaryRowSets[i], processControl, true, processedMap);
                    result.getValue().add(dataObject);
               } catch (Exception pcexp) {
                   processException(pcexp, dataObject, null, 
                                    processControl, viewPartialFailureAllowed);
               }
             }
            
            // Deletions are handled after all creates and updates, so containers referenced by
            // nested deletions have already been processed.
            List changedObjects = changeSummary.getChangedDataObjects();
            
            int changedCount = changedObjects.size();
            for(int i=0; i < changedCount; i++)
            {
                DataObject changedObject = (DataObject)changedObjects.get(i);
                if (changeSummary.isDeleted(changedObject))
                {
                    try {
                        DataObject container = changeSummary.getOldContainer(changedObject);
                        // Deletions whose old container was itself deleted are skipped; removing
                        // the container through deleteRow also removes its composition children.
                        if (!(changeSummary.isDeleted(container))) {
                            // Identity comparison: an object deleted straight from the request is
                            // deleted through the named view usage, with permission checks.
                            if (container == request) {
                                processDeletedObject(changedObject, changeSummary, voName, null, 
                                                  processControl, true);
                            } else {
                                // For a nested deletion the container's old property tells which
                                // composition row set the child lived in.
                                Property property = changeSummary.getOldContainmentProperty(changedObject);
                                SDODataObject processed = (SDODataObject)processedMap.get(container);
                                // The flag is ignored so a container returned by update still
                                // yields its row.
                                Row row = extractRowFromDataObject(processed, true);
                                ViewObject vo = ((ViewRowImpl)row).getViewObject();
                                ViewDefImpl viewDef = ((ViewRowImpl)row).getViewDef();
                                // Nested deletions are applied only through composition
                                // properties; others are left alone.
                                if (SDOValueStoreHelper.INSTANCE.isComposition(vo, viewDef, property.getName())) {
                                    RowSet parentvalue = (RowSet)row.getAttribute(property.getName());
                                   ViewObject cvo = SDOValueStoreHelper.INSTANCE.getChildViewObject(vo, viewDef, property.getName());
                                 processDeletedObject(changedObject, changeSummary, cvo.getName(), 
                                                      parentvalue, processControl, false);
                                  // Nullify the value to reflect deleted objects in the return DO.
                                  SDOValueStore store = (SDOValueStore)processed._getCurrentValueStore();
                                  // The property's stored list elements have their value stores
                                  // released, then its isSet flag and value are cleared by index,
                                  // so the returned container no longer lists the deleted
                                  // children.
                                  int index = ((SDOProperty)property).getIndexInType();
                                  Object oldPropertyValue = store.getTypePropertyValues()[index];
                                  if (oldPropertyValue != null && oldPropertyValue instanceof List) {
                                      for(Object singleValue : (List) oldPropertyValue) {
                                          SDOValueStore.releaseSDOValueStore((DataObject) singleValue);
                                      }                                  
                                   }
                                  store.getTypePropertiesIsSetStatus()[index] = false;
                                  store.getTypePropertyValues()[index] = null;
                                }
                            }          
                        }
                    } catch (Exception pdexp) {
                        processException(pdexp, changedObject, null, 
                                         processControl, viewPartialFailureAllowed);                        
                    }    
                }
            }
            // Posts the whole set of changes at once; a posting failure is reported against the
            // request.
            getApplicationModule().getTransaction().postChanges();
            boolean supportedWarnings = isWarningsSupported(voName);
            if (supportedWarnings) {
                copyWarningsFromAppModule(result);
            }            
        } catch (Exception ex) {
            throw extractServiceException(ex, request, processControl.getExceptionReturnMode());                    
        }
        finally {
            try {
                releaseResources();
            } catch (JboException ex) {
                throw extractServiceException(ex, request, processControl.getExceptionReturnMode());                    
            }
        }
        return result;
    }
    
    protected final Object find(FindCriteria findCriteria,
                                          FindControl findControl,
                                          String voName, 
                                          Class interfaceClass) {
        return find(findCriteria, findControl, voName, interfaceClass, null, null, null);
    }

    protected final Object find(FindCriteria findCriteria,
                                          FindControl findControl,
                                          String voName, 
                                          Class interfaceClass,
                                          Date effectiveDate) {
        return find(findCriteria, findControl, voName, interfaceClass, null, null, effectiveDate);
    }

    protected final Object find(FindCriteria findCriteria,
                                          FindControl findControl,
                                          String voName, 
                                          Class interfaceClass,
                                          String vcName) {
        return find(findCriteria, findControl, voName, interfaceClass, vcName, null, null);
    }

    protected final Object find(FindCriteria findCriteria,
                                          FindControl findControl,
                                          String voName, 
                                          Class interfaceClass,
                                          String vcName,
                                          Date effectiveDate) {
        return find(findCriteria, findControl, voName, interfaceClass, vcName, null, effectiveDate);
    }
    
    /**
     * Converts Boolean-valued bind parameters to the Java type of the view-criteria attribute they
     * are bound to. Parameters are indexed by name first; with no Boolean values the array is
     * returned untouched, otherwise the criteria tree is walked and matching entries are replaced
     * in place in the same array.
     */
    private NamedParam[] checkBindVariables(ViewCriteria vc, NamedParam[] paramsMap) {
        HashMap booleanParamIndexMap = new HashMap(); 
        if (paramsMap != null && paramsMap.length  > 0) {
            for(int i = 0; i < paramsMap.length; i++) {
                Object value = paramsMap[i].value;
                // Exact class comparison: only Boolean values are queued for conversion.
                if (value != null && value.getClass() == Boolean.class) {
                    booleanParamIndexMap.put(paramsMap[i].name, i);
                }
            }
        } 
        if( booleanParamIndexMap.size() == 0) {
            return paramsMap;
        }
        checkBindVariables(vc, paramsMap, booleanParamIndexMap);
        return paramsMap;
    }

    /**
     * Scans one criteria row's items: for each item value that is a bind variable still waiting in
     * the index map, its parameter is converted to the item attribute's Java type and removed from
     * the map, so the first item that uses a name decides its type. Values that are nested
     * criteria or rows are walked recursively. For example parameter "Active" = true bound to an
     * item on a String attribute is replaced by the converted value for that type.
     */
    private void checkBindVariables(ViewCriteriaRow vcrow, NamedParam[] paramsMap, HashMap bParamIndexMap) {
        if (vcrow == null || paramsMap == null || 
            paramsMap.length == 0 || bParamIndexMap == null || 
            bParamIndexMap.size() == 0) {
            return;
        }
        ViewCriteriaItem[] items = vcrow.getCriteriaItemArray();
        if (items != null && items.length > 0){
            for (ViewCriteriaItem item : items) {
                if (item != null) {
                    AttributeDef attrDef = item.getAttributeDef();
                    List<ViewCriteriaItemValue> itemValues = item.getValues();
                    if (attrDef != null && itemValues != null) {
                        for (ViewCriteriaItemValue value : itemValues) {
                            if (value.getIsBindVar())  {
                                // means need to do the type conversion
                                String varName = value.getBindVariable().getName();
                                // Removing the entry ensures each parameter is converted only once
                                // even if several items bind it.
                                if (bParamIndexMap.containsKey(varName)) {
                                    Integer idx = (Integer)bParamIndexMap.remove(varName);
                                    paramsMap[idx].value = 
                                            SDOHelper.INSTANCE.convertToBC4JValue(attrDef.getJavaType(), paramsMap[idx].value, attrDef);
                                }
                            }
                            // Nested criteria are searched in item values whether or not the value
                            // was a bind variable.
                            Object vciv = value.getValue();
                            if (vciv != null) {
                            	if (vciv instanceof ViewCriteria) {
                            		checkBindVariables((ViewCriteria)vciv, paramsMap, bParamIndexMap);
                            	}
                            	else {
                            		if (vciv instanceof ViewCriteriaRow) {
                                		checkBindVariables((ViewCriteriaRow)vciv, paramsMap, bParamIndexMap);
                                	}
                            	}
                            }
                        }                        
                    }
                }
            }
        } 
    }

    /**
     * Walks the elements of a view criteria, handling criteria rows and nested criteria; recursion
     * stops early once every Boolean parameter has been converted and the map is empty.
     */
    private void checkBindVariables(ViewCriteria vc, NamedParam[] paramsMap, HashMap bParamIndexMap) {
        if (vc == null || paramsMap == null || 
            paramsMap.length == 0 || bParamIndexMap == null || 
            bParamIndexMap.size() == 0) {
            return;
        }
        for (int i=0;i<vc.size();i++) {
            Object row = vc.get(i);
            if (row instanceof ViewCriteriaRow) {
                checkBindVariables((ViewCriteriaRow)row, paramsMap, bParamIndexMap);
            }
            else {
                if (row instanceof ViewCriteria) {
                    checkBindVariables((ViewCriteria)row, paramsMap, bParamIndexMap);
                }
            }
        }
    }

 /**
  * Find by criteria with named bind parameters and no system effective date.
  */
 protected final Object find(FindCriteria findCriteria,
                                                 FindControl findControl,
                                                 String voName, 
                                                 Class interfaceClass,
                                                 String vcName,
                                                 NamedParam[] params) {
     return find(findCriteria, findControl, voName, interfaceClass, vcName, params, null);
 }

 /**
  * Core query: fills in empty criteria and control when missing, sets bind variables, limits
  * selected attributes to the requested SDO type, applies the criteria and optional named view
  * criteria, fetches rows and converts each to a deep-loaded data object, then wraps the list when
  * warnings are on. The finally clears selected attributes, applied criteria, bind values and
  * where clauses before releasing, so the shared view object does not keep this query's state.
  */
 protected final Object find(FindCriteria findCriteria,
                                                 FindControl findControl,
                                                 String voName, 
                                                 Class interfaceClass,
                                                 String vcName,
                                                 NamedParam[] params,
                                                 Date effectiveDate) {
        // Null criteria and control become empty instances, so later code never tests them for
        // null.
        if (findCriteria == null) {
            findCriteria = (FindCriteria)SDOHelper.INSTANCE.getDataFactory().create(FindCriteria.class);
        }     
        if (findControl == null) {
            findControl = (FindControl)SDOHelper.INSTANCE.getDataFactory().create(FindControl.class);
        }     
        // The XML is built only when info logging is on, avoiding serialization cost otherwise.
        if (slogger.isInfo()) {
            String xmlstring = 
                SDOHelper.INSTANCE.getXMLHelper().save(findCriteria, "debuginfo", "debuginfo");    
            slogger.info("Invoking service fine method with findCriteeria: " + xmlstring);
        }            
        
        Object result = null;
        String appliedVCName = null;
        ViewObject viewObject = null;
        byte accessMode = 0;
        try {
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            viewObject = findViewObject(voName);
            // With a named view criteria, Boolean parameters are first converted to the attribute
            // types of the items that bind them.
            if (params != null) {               
                if (vcName != null) {
                    ViewCriteria nvc = ((ViewObjectImpl)viewObject).getViewCriteria(vcName);
                    if (nvc != null) 
                        params = checkBindVariables(nvc, params);
                }
                // Values are set through the view object's variable manager; each name is cleared
                // again in the finally block.
                for (int i=0; i<params.length;i++) {
                    viewObject.ensureVariableManager().setVariableValue(params[i].name, params[i].value);
                }
            }
            Type sdotype = 
                SDOHelper.INSTANCE.getTypeHelper().getType(interfaceClass);
            // Restricts the selected attributes to those the requested SDO type and criteria need.
            SDOValueStoreHelper.INSTANCE.resetSelectedAttributes(viewObject, sdotype, findCriteria);   
            appliedVCName = SDOValueStoreHelper.INSTANCE.applyFindCriteria(findCriteria, viewObject, vcName);
            // The access mode is read after the criteria are applied and written back after the
            // rows are converted; a failure to restore is ignored.
            accessMode = viewObject.getAccessMode();
            Row[] rows = 
                SDOValueStoreHelper.INSTANCE.findRows(findCriteria, viewObject);
            List<DataObject> returnDataObject = new ArrayList<DataObject>(rows.length);
            for (int i = 0; i < rows.length; i++) {
                // Each row becomes a data object of the requested interface class, shaped by the
                // find criteria, then deep-loaded.
                DataObject oneresult = 
                createDataObject(rows[i], interfaceClass, findCriteria);
                SDOValueStore.deepLoad((SDODataObject)oneresult, false);
                returnDataObject.add(oneresult);
            }

            // process returns.
            boolean isSupportWarnings = isWarningsSupported(voName);
            result =
                    processReturnObjects(isSupportWarnings, returnDataObject, interfaceClass.getName());
            try {
                viewObject.setAccessMode(accessMode);
            } catch (Exception ae) {
                // swallow...., some view objects prevents you from setting the access mode. 
            }            
        } catch (Exception ex) {
            throw extractServiceException(ex, findCriteria, "Full");               
        }
        finally {
            // Clean-up order: selected attributes first, then the applied criteria and query
            // collection, then bind values and where clauses, and finally resource release.
            try {
                SDOValueStoreHelper.INSTANCE.resetSelectedAttributes(viewObject, null, null);
                if (appliedVCName != null) {
                    SDOValueStoreHelper.INSTANCE.unsetAppliedCriteria(viewObject, appliedVCName);
                    ServiceRuntimeUtil.resetQC((ViewObjectImpl)viewObject);
                }

                // The where clause and its parameters are cleared only when bind parameters were
                // supplied.
                if (viewObject != null && params != null) {
                  for (int i=0; i<params.length;i++) {
                      viewObject.ensureVariableManager().clearValue(params[i].name);
                  }
                  viewObject.setWhereClause(null);
                  viewObject.setWhereClauseParams(null);
                }
                releaseResources();
            } catch (JboException ex) {
                throw extractServiceException(ex, findCriteria, "Full");               
            }
        }
        return result;
    }
 
     /**
      * Control hints for a view usage without a system effective date.
      */
     protected final List<AttrCtrlHints> getCtrlHints(String voName, String localeName) {
         return getCtrlHints(voName, localeName, null);
     }

     /**
      * Returns default control hints for all attributes of a view usage's SDO type, with no
      * specific row. A view definition without a registered SDO type is reported as operation
      * "getDfltCtrlHints" not supported.
      */
     protected final List<AttrCtrlHints> getCtrlHints(String voName, 
                                                String localeName, Date effectiveDate) {
        List ctrlHints = null;
        try {
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            ViewDefImpl viewDef = findViewDef(voName);
            Type type = null;
            if (viewDef != null) {
                type =
                        SDOHelper.INSTANCE.getTypeHelper().getType(viewDef.getSdoNameSpace(), 
                                                                   viewDef.getSdoName());
            }
            // The SDO type is looked up by the view definition's namespace and name; a null result
            // means no service schema defines it.
            if (type == null) {
                throwOperationNotSupported("getDfltCtrlHints", voName);
            }
            ctrlHints = getCtrlHints(type, viewDef, localeName, null);
        } catch (Exception ex) {
            throw extractServiceException(ex, null, "Full");                           

        } finally {
            try {
                releaseResources();
            } catch (JboException ex) {
            throw extractServiceException(ex, null, null);                           

            }
        }
        return ctrlHints;
    }

    /**
     * Public entry that reads the context key list with no effective date.
     */
    public List<String> getCtrlHintsKey(String viewName) {
        return getCtrlHintsKey(viewName, null); 
    }

    /**
     * Returns the view definition's SIF context key list; an unknown name raises a service error
     * from findViewObject before the null check is reached.
     */
    protected final List<String> getCtrlHintsKey(String voName, Date effectiveDate) {
        List sifContextKey = null;
        try {
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            ViewDefImpl viewDef = findViewDef(voName);
            if (viewDef == null) {
                throwOperationNotSupported("getContextKey", voName);
            }
            sifContextKey = viewDef.getSIFContextKey();        
        } catch (Exception ex) {
            throw extractServiceException(ex, null, "Full");                           
        } finally {
            try {
                releaseResources();
            } catch (JboException ex) {
            throw extractServiceException(ex, null, null);                           
            }
        }
        return sifContextKey;
    }
    
    /**
     * Control hints for one data object without a system effective date.
     */
    protected final List<AttrCtrlHints> getCtrlHints(DataObject dataObject, 
                                               String voName, String localeName) {
        return getCtrlHints(dataObject, voName, localeName, null);
    }

    /**
     * Returns control hints evaluated against the row behind a data object. An empty view name, or
     * one starting with '{', is replaced by the usage whose SDO type matches the data object's own
     * type, so "{ns}Dept" is resolved from the object rather than from the text. The row comes
     * from unwrapRow in disconnected mode, which may find, update or create a row.
     */
    protected final List<AttrCtrlHints> getCtrlHints(DataObject dataObject, 
                                               String voName, String localeName, 
                                               Date effectiveDate) {
        List ctrlHints = null;
        try {
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            Type type = dataObject.getType();
            if (voName == null || voName.length() == 0 || voName.charAt(0) == '{') {
                voName = findViewName(type.getURI(), type.getName());
            }
            ViewDefImpl viewDef = findViewDef(voName);
            if (viewDef == null) {
                throwOperationNotSupported("getControlHints", voName);
            }
            // Disconnected mode marks the resulting row's new-row state as -1 after values are
            // applied.
            ViewRowImpl viewRow = (ViewRowImpl)unwrapRow(dataObject, voName, true);
            ctrlHints = getCtrlHints(type, viewDef, localeName, viewRow);
        } catch (Exception ex) {
            throw extractServiceException(ex, null, "Full");                           

        } finally {
            try {
                releaseResources();
            } catch (JboException ex) {
            throw extractServiceException(ex, null, null);                           
            }
        }
        return ctrlHints;
    }

    /**
     * Collects attribute names from the SDO type: data-type properties by name, and for complex
     * types the property name for its "value" part plus the mapped view attribute for each other
     * part. The view definition returns a map from attribute to hint map, converted into one
     * AttrCtrlHints per attribute in map iteration order; a null map yields null.
     */
    private List<AttrCtrlHints> getCtrlHints(Type type, ViewDefImpl viewDef,            
                                                            String localeName, ViewRowImpl viewRow) {
        List<String> attrNames = new ArrayList<String>();
        List properties = type.getProperties();
        
        int size = properties.size();
        for (int p = 0; p < size; p++) {
            Property property = (Property)properties.get(p);            
            if (SDOValueStoreHelper.isDataType(property.getType())) {
                attrNames.add(property.getName());
            } else if (SDOValueStoreHelper.isComplexDataType(property.getType())) {
                List<Property> cprops = property.getType().getDeclaredProperties();
                for (Property cprop : cprops) {
                    // A complex type's "value" part stands for the property's own attribute.
                    if ("value".equals(cprop.getName())) {
                       attrNames.add(property.getName());
                    } else {
                       ViewAttributeDefImpl vattrDef = (ViewAttributeDefImpl)viewDef.getAttributeDef(viewDef.getAttributeIndexOf(property.getName()));
                       String vattrname = vattrDef.getXSDViewAttrName(cprop.getName());
                       if (vattrname != null) {
                           attrNames.add(vattrname);
                       }
                    }
                }
            }
        }
        // A null row yields default hints; a row lets the definition evaluate row-specific hints.
        HashMap<String,HashMap> retMap = viewDef.getCtrlHints(attrNames, localeName, viewRow);
        if (retMap == null)
            return null;
        List<AttrCtrlHints> retList = 
            new ArrayList<AttrCtrlHints>(retMap.size());
        for (String attrName : retMap.keySet()) {
           AttrCtrlHints attrCtrlHints = 
               (AttrCtrlHints)SDOHelper.INSTANCE.getDataFactory().create(AttrCtrlHints.class);
           attrCtrlHints.setAttrName(attrName);
           HashMap map = retMap.get(attrName);
           addCtrlHints(attrCtrlHints.getCtrlHint(), map);
           retList.add(attrCtrlHints);
        }
        return retList;
    }
    /**
     * Appends one CtrlHint per map entry, using the key's toString as hint key and the value as it
     * is.
     */
    private void addCtrlHints(List ctrlHintList, Map map) {

        for (Object key: map.keySet()) {
            CtrlHint ctrlHint =
                (CtrlHint)SDOHelper.INSTANCE.getDataFactory().create(CtrlHint.class);
            ctrlHint.setKey(key.toString());
            ctrlHint.setValue(map.get(key));
            ctrlHintList.add(ctrlHint);
        }                
    }
    
    /**
     * Object-level labels plus attribute hints for a view usage, with no row and no system
     * effective date.
     */
    public ObjAttrHints getDfltObjAttrHints(String viewName, String localeName) {
        ObjAttrHints objAttrHints = null;
        try {
            acquireResources();
            ViewDefImpl viewDef = findViewDef(viewName);
            Type type = null;
            if (viewDef != null) {
                type =
                        SDOHelper.INSTANCE.getTypeHelper().getType(viewDef.getSdoNameSpace(), 
                                                                   viewDef.getSdoName());
            }
            if (type == null) {
                throwOperationNotSupported("getDfltObjAttrHints", viewName);
            }
            
            objAttrHints = getObjAttrHints(type, viewDef, localeName, null);
        } catch (Exception ex) {
            throw extractServiceException(ex, null, "Full");                           

        } finally {
            try {
                releaseResources();
            } catch (JboException ex) {
            throw extractServiceException(ex, null, null);                           
            }
        }
        return objAttrHints;
    }

    /**
     * Synchronous delegate with the same result and errors as getDfltObjAttrHints.
     */
    public ObjAttrHints getDfltObjAttrHintsAsync(String viewName, 
                                                 String localeName)
                    throws ServiceException {
        return getDfltObjAttrHints(viewName, localeName);  
    }

     /**
      * Object and attribute hints for a data object without a system effective date.
      */
     public ObjAttrHints getObjAttrHints(DataObject row, 
                                         String viewName, String localeName) {
         return getObjAttrHints(row, viewName, localeName, null); 
     }
     
    /**
     * Same view-name resolution and disconnected row unwrapping as getCtrlHints for a data object,
     * then object labels plus attribute hints for that row.
     */
    protected final ObjAttrHints getObjAttrHints(DataObject dataObject, 
                                               String voName, String localeName, 
                                               Date effectiveDate) {
        ObjAttrHints objAttrHints = null;
        try {
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            Type type = dataObject.getType();
            if (voName == null || voName.length() == 0 || voName.charAt(0) == '{') {
                   voName = findViewName(type.getURI(), type.getName());
            }
            ViewDefImpl viewDef = findViewDef(voName);
            if (viewDef == null) {
                throwOperationNotSupported("getObjAttrHints", voName);
            }
            ViewRowImpl viewRow = (ViewRowImpl)unwrapRow(dataObject, voName, true);
            objAttrHints = getObjAttrHints(type, viewDef, localeName, viewRow);
        } catch (Exception ex) {
            throw extractServiceException(ex, null, "Full");                           

        } finally {
            try {
                releaseResources();
            } catch (JboException ex) {
            throw extractServiceException(ex, null, null);                           
            }
        }
        return objAttrHints;
    }

    /**
     * Combines getLabels as object hints with getCtrlHints as attribute hints in one ObjAttrHints.
     */
    private ObjAttrHints getObjAttrHints(Type type, ViewDefImpl viewDef, 
                                         String localeName, ViewRowImpl viewRow) {
        Map<String,String> objLabels = getLabels(viewDef, localeName);
        List<AttrCtrlHints> attrHints = 
            getCtrlHints(type, viewDef, localeName, viewRow);
        ObjAttrHints objAttrHints = 
            (ObjAttrHints)SDOHelper.INSTANCE.getDataFactory().create(ObjAttrHints.class);
        addCtrlHints(objAttrHints.getObjHint(), objLabels);
        objAttrHints.setAttrHints(attrHints);
        return objAttrHints;
    }
    /**
     * Reads the schema's last-modified time from the current SDO helper context without acquiring
     * a module; a missing or non-Long value raises error 56011 with the helper context's
     * identifier.
     */
    public Timestamp getServiceLastUpdateTime() {
        SDOHelperContext helperContext =
            SDOHelper.INSTANCE.getSDOHelperContext();
         Object lastModified = 
             helperContext.getProperty(SDOHelper.SCHEMA_LAST_MODIFIED_DATE);
         if (lastModified != null && lastModified instanceof Long){
           return new Timestamp(((Long)lastModified).longValue());
         } else {
             throw constructServiceException("56011", 
                                             new Object[] {helperContext.getIdentifier()}, null);
         }
     }

    /**
     * Collects up to four localized view properties, LABEL, LABEL_PLURAL, TOOLTIP and description,
     * keeping only non-null values. A locale name such as "fr_CA" becomes the language tag
     * "fr-CA"; a null or empty name passes a null locale to getProperty.
     */
    private Map<String,String> getLabels(ViewDefImpl viewDef, String localeName) {
        DefLocaleContext locale = null;
        Map<String,String> retMap = new HashMap<String,String>(4);
        if (localeName != null && localeName.length() > 0){
            locale = new DefLocaleContext(Locale.forLanguageTag(localeName.replace('_', '-')));
        }
        String value = (String)
            viewDef.getProperty("LABEL",locale);
        if (value != null)
            retMap.put("LABEL", value);
        value =
                (String)viewDef.getProperty("LABEL_PLURAL", 
                                                           locale);
        if (value != null)
            retMap.put("LABEL_PLURAL", value);
        value = 
                (String)viewDef.getProperty("TOOLTIP",locale);
        if (value != null)
            retMap.put("TOOLTIP", value);
        value = (String)
            viewDef.getProperty("description",locale);
        if (value != null)
            retMap.put("description", value);
        return retMap;
    }
    
     public Timestamp getServiceLastUpdateTimeAsync() throws ServiceException {
          return getServiceLastUpdateTime();
      }

    /**
     * Lists every service view usage of the module with its create, update, merge and delete
     * permissions and its SDO type as a QName string of the form "{namespace}name". Returns an
     * empty list when the module is not an ApplicationModuleImpl or defines no usages.
     */
    public List<ServiceViewInfo> getEntityList() {
        List<ServiceViewInfo> sviList = null;
        try {
            acquireResources();
            ApplicationModule am = getApplicationModule();
            if (am instanceof ApplicationModuleImpl) {
                ApplicationModuleDefImpl amDef = 
                    ((ApplicationModuleImpl)am).getApplicationModuleDef();
                String[] svuNames = amDef.getSvuNames();
                if (svuNames != null && svuNames.length > 0) {             
                    sviList = new ArrayList<ServiceViewInfo>(svuNames.length);               
                    for (String svuName: svuNames) {
                        ServiceViewInfo svi = 
                            (ServiceViewInfo)SDOHelper.INSTANCE.getDataFactory().create(ServiceViewInfo.class);
                        sviList.add(svi);
                        svi.setName(svuName);
                        if (amDef.getSvuCanCreate(svuName)) {
                            svi.setCanCreate(true);
                        }

                        if (amDef.getSvuCanUpdate(svuName)) {
                            svi.setCanUpdate(true);
                        }

                        if (amDef.getSvuCanMerge(svuName)) {
                            svi.setCanMerge(true);
                        }

                        if (amDef.getSvuCanDelete(svuName)) {
                            svi.setCanDelete(true);
                        }
                    ViewDefImpl viewDef = findViewDef(svuName);
                    // QName.toString renders "{namespace}localPart", or just the local part when
                    // the namespace is empty.
                    svi.setTypeName(new QName(viewDef.getSdoNameSpace(),viewDef.getSdoName()).toString());
                    }
                }            
            } 
            // Collections.emptyList is immutable, so callers cannot add to the empty result.
            if (sviList == null) {
                sviList = Collections.emptyList();
            }            
        } catch (Exception ex) {
            throw extractServiceException(ex, null, "Full");                

        } finally {
            try {
                releaseResources();
            } catch (JboException ex) {
            throw extractServiceException(ex, null, null);                

            }
        }
        return sviList;
    }
    
    public List<ServiceViewInfo> getEntityListAsync() throws ServiceException {
        return getEntityList(); 
    }
    
    /**
     * Resolves a name to its view definition through the view object instance. A name of the form
     * "{ns}Dept" is first turned into the usage whose SDO namespace is "ns" and SDO name is
     * "Dept"; without a closing brace the name is used as it stands.
     */
    private ViewDefImpl findViewDef(String voName) {
        if (voName != null && voName.length() > 0 && voName.charAt(0) == '{') {
            int end = voName.indexOf('}');
            if (end >= 1) {
                voName = findViewName(voName.substring(1, end), voName.substring(end+1));    
            }
        }
        
        ViewObject viewObject = findViewObject(voName);
        ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewObject.getDefFullName());
        return viewDef;
    }
    
    /**
     * Linear scan of the module's service view usages for the first whose definition has the given
     * SDO name and namespace; each candidate is resolved through findViewDef, so every usage must
     * name an existing view object.
     */
    private String findViewName(String uri, String typeName) {
        ApplicationModuleImpl am = (ApplicationModuleImpl)getApplicationModule();
        if (am != null) {
            ApplicationModuleDefImpl amDef = am.getApplicationModuleDef();
            String[] svuNames = amDef.getSvuNames();
            for (String svuName : svuNames) {
                ViewDefImpl viewDef = findViewDef(svuName);
                if (typeName.equals(viewDef.getSdoName()) && uri.equals(viewDef.getSdoNameSpace())) {
                    return svuName;
                }
            }
        }
        return null;
    }
    
    /**
     * Custom-method call without a return interface class or effective date.
     */
    protected final Object invokeCustom(Method method, Object[] args, String[] voNames, boolean enableWarnings) {
        return invokeCustom(method, args, voNames, null, enableWarnings);
    }            

    protected final Object invokeCustom(Method method, Object[] args, String[] voNames, Class interfaceClass, boolean enableWarnings) {
        return invokeCustom(method, args, voNames, interfaceClass, enableWarnings, null);
    }

    protected final Object invokeCustom(Method method, Object[] args, String[] voNames, boolean enableWarnings, Date effectiveDate) {
        return invokeCustom(method, args, voNames, null, enableWarnings, effectiveDate);
    }

    /**
     * Calls an application-module method reflectively with SDO arguments converted to row-side
     * values. An argument with no view name is converted by its declared parameter class; one with
     * a view name is unwrapped from data objects into rows or attribute lists. The output becomes
     * an SDO value through the declared return type, or data objects of interfaceClass, and is
     * wrapped with warnings when requested. Failures are reported against the first DataObject
     * argument.
     */
    protected final Object invokeCustom(Method method, Object[] args, String[] voNames, Class interfaceClass, boolean enableWarnings, Date effectiveDate) {
        Object result = null;
        try {
            acquireResources();
            setSysEffectiveDate(effectiveDate);
            Object[] input = null;
            if (args != null) {
                input = new Object[args.length];
                Class[] parameterTypes = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                  // voNames is indexed in step with args, so it must have at least as many entries
                  // whenever args is not null.
                  if (voNames[i] == null) {
                     Class bc4jClass = parameterTypes[i];
                     // For a Collection argument the declared element type, when the module
                     // definition gives one, replaces the raw parameter class.
                     if (args[i] instanceof Collection){
                         String paramType =
                             getCustomMethodParameterClassName(method, i);
                         if (paramType != null) {
                             bc4jClass = ReflectionHelper.loadClass(paramType);
                         }
                     }
                     input[i] = 
                             SDOHelper.INSTANCE.convertToBC4JValue(bc4jClass, args[i], null, null);
                  } else {
                     Class bc4jClass = parameterTypes[i];
                     if (args[i] instanceof Collection) {
                         String paramType =
                             getCustomMethodParameterClassName(method, i);
                         if (paramType != null) {
                             bc4jClass = ReflectionHelper.loadClass(paramType);
                         }
                     }
                    // True when the parameter type is AttributeList or one of its supertypes; a
                    // parameter declared as Object therefore receives attribute lists, not rows.
                    if(bc4jClass.isAssignableFrom(AttributeList.class))
                    {
                      input[i] = unwrap(args[i], voNames[i], false);
                    } else {
                      input[i] = unwrap(args[i], voNames[i], true);
                    }
                    }
                  }
               }
            
            // Invoked on the active module, so the method must belong to the module instance's
            // class.
            Object output = method.invoke(getApplicationModule(), input);
            // Without an interface class the declared SDO return class drives conversion; with no
            // declared type the output is returned unconverted.
            if (interfaceClass == null) {
                String returnClassName =
                    getCustomMethodReturnClassName(method, false);
                if (returnClassName != null) {
                    Class returnClass = 
                        ReflectionHelper.loadClass(returnClassName);
                    result =  SDOHelper.INSTANCE.convertToSDOValue(returnClass, output, null);
                } else result = output;

            } else {
                ViewObject viewObject = getReturnViewObject(getApplicationModule(), method, output);
                result = wrapToDataObject(output, interfaceClass, viewObject);            
            }
            // With an interface class, wrapping depends on the warnings flag of the output's view
            // object; without one it depends on enableWarnings.
            if (interfaceClass != null) {
                boolean supportWarning =
                    isResultWarningSupport(getApplicationModule(), method, output);
                if (supportWarning) {
                    result = processReturnObjects(true, result, interfaceClass.getName());
                }
            } else if (enableWarnings) {
                String returnClassName =
                    getCustomMethodReturnClassName(method, true);
                result = processReturnObjects(true, result, returnClassName); 
            }  

        } catch (Exception e) {
            // The first DataObject argument is attached to the fault so the caller can see which
            // input failed.
            DataObject dataObjInput = getDataObjectArgument(args); 
            throw extractServiceException(e, dataObjInput, null);
        }
        finally {
            try {
                releaseResources();
            } catch (JboException ex) {
            DataObject dataObjInput = getDataObjectArgument(args); 
                throw extractServiceException(ex, dataObjInput, null);
            }
        }
        return result;
    }

    /**
     * Returns the first non-null DataObject among the arguments, or null when none is present.
     */
    private DataObject getDataObjectArgument(Object[] args) {
        DataObject retval = null;
        if (args != null) {
            for (Object arg : args) {
                if (arg != null && arg instanceof DataObject) {
                    retval = (DataObject)arg;
                    break;
                }
            } 
        }
        
        return retval;
    }
    
    /**
     * Prints the stack trace to standard error and returns null.
     */
    protected final Object handleError(Exception e) {
        e.printStackTrace();
        return null;
    }

    /**
     * With warnings enabled the results become a MethodResult carrying the module's warnings, a
     * single object wrapped in a one-element list and a list or null passed as it is; with
     * warnings disabled the results are returned unchanged.
     */
    private Object processReturnObjects(boolean isSupportWarnings,
                                              Object results,
                                              String interfaceClassName) {
        if (isSupportWarnings) {
            if (results != null && !(results instanceof List)) {
                ArrayList resultList = new ArrayList();
                resultList.add(results);
                return convertToMethodReturnInstance(interfaceClassName,
                                                     resultList);
            } else {
                return convertToMethodReturnInstance(interfaceClassName, (List)results);                                                    
            }
        } else {
            return results;
        }
    }

    /**
     * Chooses the result wrapper class: DataObjectResult for a null or generic DataObject class
     * name, otherwise the name with "Result" appended unless it already ends so, so "pkg.DeptSDO"
     * becomes "pkg.DeptSDOResult". The class is loaded and instantiated through the SDO data
     * factory, the list goes into its "Value" property and warnings go into "Message". A class
     * that cannot be loaded becomes a ServiceException.
     */
    private MethodResult convertToMethodReturnInstance(String interfaceClassName, List returnValue) {        
        if (interfaceClassName == null || DataObject.class.getName().equals(interfaceClassName)) {
            interfaceClassName = DataObjectResult.class.getName();
        } else {
            // A name that already ends in "Result" is treated as the wrapper class itself.
            if (!(interfaceClassName.endsWith("Result"))) {
                interfaceClassName = interfaceClassName.concat("Result");
            }     
        }
        try {
            MethodResult retval = 
                (MethodResult)SDOHelper.INSTANCE.getDataFactory().create(ReflectionHelper.loadClass(interfaceClassName));
            if (returnValue != null) {
              setValue(retval, returnValue);
            }
            // Warnings are added even when the value list is null.
            copyWarningsFromAppModule(retval);
            return retval;
        } catch (ClassNotFoundException e) {
            throw extractServiceException(e, null, "Full");                    
        } 
    }
    
    /**
     * Turns each JboWarning collected by the active module's ServiceJboExceptionHandler into a
     * ServiceMessage appended to the named list property of the parent; non-warning entries are
     * skipped. Null parent or module is reported only through Diagnostic assertions.
     */
    private void copyWarningsFromAppModule(DataObject parent, String propertyName) {
        ApplicationModule appModule = getApplicationModule();
        if (parent == null) {
           Diagnostic.ASSERT(false, "no target dataobject to copy warnings to!");
        }
        if (appModule == null) {
           Diagnostic.ASSERT(false, "no application module associated with this service call!");           
        } 
        // Modules whose handler is not a ServiceJboExceptionHandler contribute no warnings.
        JboExceptionHandler exceptionHandler = appModule.getExceptionHandler();        
        if (exceptionHandler != null && 
            exceptionHandler instanceof ServiceJboExceptionHandler) {
            ServiceJboExceptionHandler svcHandler = (ServiceJboExceptionHandler)exceptionHandler;    
            ArrayList warnings = svcHandler.getWarnings();        
            for (Iterator itr = warnings.iterator(); itr.hasNext();) {
                Object message = itr.next();
                if (message != null && message instanceof JboWarning) {
                    composeServiceMessage(parent, propertyName, (JboWarning) message);
                }           
            }
        }
    }

    /**
     * Warnings on a method result go into its "Message" list.
     */
    private void copyWarningsFromAppModule(MethodResult methodResult) {
        copyWarningsFromAppModule(methodResult, "Message");
    }
 
    /**
     * Warnings nested under a service message go into its "detail" list.
     */
    private void copyWarningsFromAppModule(ServiceMessage svcMessage) {
        copyWarningsFromAppModule(svcMessage, "detail");
    }

    /**
     * Builds the service message for one warning and appends it to the parent's list property. A
     * ServiceJboWarning, as created by processException, already holds its message; other warnings
     * get code, text and severity copied and their JboWarning details added recursively under
     * "detail".
     */
    private ServiceMessage composeServiceMessage(DataObject parent, String propertyName, 
                                                 JboWarning source) {
        Property cproperty = parent.getType().getProperty(propertyName);
        ServiceMessage svcMessage = null;
        if (source instanceof ServiceJboWarning) {
            svcMessage = ((ServiceJboWarning) source).getServiceMessage();
        } else {
            if ((Object) source instanceof JboException) {            
              svcMessage = 
                    ServiceExceptionHelper.getServiceErrorMessage((JboException) (Object) source, null, null, null);
            } else {
                svcMessage = 
                    (ServiceMessage) SDOHelper.INSTANCE.getDataFactory().create(ServiceMessage.class);
                svcMessage.setCode(source.getErrorCode());
                svcMessage.setMessage(source.getMessage());
                svcMessage.setSeverity(ServiceExceptionHelper.getSeverityStringValue(source.getSeverity()));
                Object[] details = source.getDetails();
                if (details != null) {
                    for (int i = 0; i < details.length; i++) {
                        if (details[i] != null && details[i] instanceof JboWarning) {
                            composeServiceMessage(svcMessage, "detail", (JboWarning) details[i]);
                        }
                    }
                }
            }
        }     
        
        // The property value must be a ListWrapper, the list type EclipseLink SDO returns for
        // many-valued properties.
        ListWrapper children = (ListWrapper)parent.get(cproperty);      
        children.add(svcMessage);
        return svcMessage;
    }
    
    /**
     * Stores the result list in the "Value" property; a failure becomes a ServiceException
     * attached to the method result.
     */
    private void setValue(MethodResult methodresult, List returns) {
        try {
          methodresult.setList("Value", returns);
        } catch (Exception e) {
            throw extractServiceException(e, methodresult, "Full");                
        } 
    }

    
    /**
     * View-level partial-failure flag for a view usage name; an unknown name raises a service
     * error.
     */
    private boolean isPartialFailureAllowed(String voName) {
        ViewObject viewObject = findViewObject(voName);
        return isPartialFailureAllowed(viewObject);
    }
    
    /**
     * Reads the view object's PARTIAL_FAILURE_ALLOWED property and returns true only for the
     * string "true" in any letter case; a missing property gives false.
     */
    private boolean isPartialFailureAllowed(ViewObject viewObject) {
        if (viewObject == null) {
            Diagnostic.ASSERT(false, "viewObject parameter can not be null.");
        }
        Object propertyValue = viewObject.getProperty("PARTIAL_FAILURE_ALLOWED");
        if ("true".equalsIgnoreCase((String)propertyValue)) {
          return true;
        } 

        return false;
    }
    
    /**
     * Discards pending changes on a failed row by refreshing each of its entities with refresh
     * mode value 40970; null or dead rows are skipped.
     */
    private void entityRollback(ViewRowImpl viewRow) {
        if (viewRow != null && !viewRow.isDead()) {
            EntityImpl[] entities = viewRow.getEntities();
            for (int i = 0; i < entities.length; i++) {
                entities[i].refresh(40970);
            }
        }
    }
    
    /**
     * Pops and refreshes every row on the stack, newest first, leaving it empty; a null stack does
     * nothing.
     */
    private void entityRollback(Stack rowStack) {
        if (rowStack != null) {
            while (!rowStack.isEmpty()) {
                entityRollback((ViewRowImpl)rowStack.pop());
            }
        }
    }
    
    /**
     * Builds a key only for the row-not-found error text: the primary key when buildKeyValues
     * yields one, else the first alternate key with a value, else the first row finder whose
     * variables all map to attributes and whose every attribute has a value in the source.
     */
    private Key buildKeyOrAltKey(ViewObject viewObject, DataObject source) {
        Key key = buildKeyValues(source, viewObject);
        if (key == null) {
            String[] altkeyNames =  SDOValueStoreHelper.INSTANCE.getAlternateKeyNames(viewObject);                    
            if (altkeyNames != null) {
                for (int i = 0; i < altkeyNames.length; i++) {
                    key = SDOValueStoreHelper.INSTANCE.getAlternateKeyValue(viewObject, altkeyNames[i], 
                                                                            source);
                    if (key != null) {
                        break;
                    }
                }
            }        
        }
        // Row finders are tried only when neither primary nor alternate keys produced a key.
        if (key == null) {
           // try row finder if available
           Collection<RowFinder> rowFinders = ((ViewObjectImpl)viewObject).getAllRowFinders();
           if (rowFinders != null) { 
               for (RowFinder rowFinder : rowFinders) {
                   if (rowFinder.areAllVariablesMappedToAttributes()) {
                       Collection<String> attrNames = rowFinder.getAttributeNames();
                       if (attrNames == null || attrNames.size() == 0) {
                           continue;
                       }
                       AttributeList nvp =
                           SDOValueStoreHelper.INSTANCE.getAttributeList((ViewObjectImpl)viewObject, 
                                                                         source, attrNames);
                       // Equal counts mean every finder attribute had a value; a finder on Email
                       // with Email set in the source yields a one-value Key.
                       if (nvp.getAttributeCount() == attrNames.size()) {
                           key = new Key(nvp.getAttributeValues());
                           break;
                       }   
                   }
               }
           }
        }
        return key;
    }
    
    /**
     * Delegates to SDOValueStoreHelper, which searches the parent row set when given, otherwise
     * the view object.
     */
    private Row getRowByKeyOrAltKey(ViewObject viewObject, RowSet parentRowSet, DataObject source) {
        return SDOValueStoreHelper.INSTANCE.getRowByKeyOrAltKey(viewObject, parentRowSet, source);
    }
    
    /**
     * Delegates to SDOValueStoreHelper; get and preFetchRowsByKeys treat a null or all-null result
     * as no usable primary key.
     */
    private Key buildKeyValues(DataObject dataObject, ViewObject viewObject) {
        return SDOValueStoreHelper.INSTANCE.buildKeyValues(dataObject, viewObject);
    }

    /**
     * Copies the data-type and complex-type settings of a change-summary old-values list onto a
     * new data object, so a deleted object can be rebuilt with its original key values for lookup.
     */
    private void copyDataObject(List oldValues,
                                DataObject dest) {
        int size = oldValues.size();
        for (int s = 0; s < size; s++) {
            ChangeSummary.Setting setting = (ChangeSummary.Setting)oldValues.get(s);
            Property property = setting.getProperty();            
            if (SDOValueStoreHelper.isDataType(property.getType())|| SDOValueStoreHelper.isComplexDataType(property.getType())) {
                Object value = setting.getValue();
                dest.set(property, value);
            }          
        }
    }

    /**
     * Searches the parent row set when one is given, otherwise the view object, by key and
     * optional key name.
     */
    private Row getRowByKey(Key key, String keyName,
                                       ViewObject viewObject, RowSet parentRowSet) {
        if (parentRowSet != null) {
            return SDOValueStoreHelper.INSTANCE.getRow(key, keyName, parentRowSet);
        } else {
            return SDOValueStoreHelper.INSTANCE.getRow(key, keyName, viewObject);
        }                    
    }

    /**
     * Applies one change-summary object: a created object goes through create, children included;
     * any other object is updated without child processing, using its old values, and each set
     * containment composition property then has its children processed recursively in the parent
     * row's child row set. Every processed object is recorded in processedMap with its result.
     */
    private DataObject processChangeObject(DataObject changeObject, ChangeSummary changeSummary, 
                                    String voName, RowSet parentRowSet,
                                    RowSet secondaryRowSet, 
                                    ProcessControl processControl, boolean checkOperationSupport,
                                    Map<DataObject, DataObject> processedMap) {
        DataObject result = null;
        String instanceName = ((SDOType)changeObject.getType()).getInstanceClassName();
        // Created objects cover their children through createCompositions, so no child walk is
        // done here.
        if(changeSummary.isCreated(changeObject))
        {
            if (checkOperationSupport) { 
                operationSupported("Create", voName, instanceName);
            }
            result = create(changeObject, voName, parentRowSet, null, processControl, null, null);
        } else {
            Stack touchedRowStack = new Stack();                   
            boolean viewPartialFailureAllowed = isPartialFailureAllowed(voName);
            try{                                             
                if (checkOperationSupport) {
                    operationSupported("Update", voName, instanceName);
                } 
                // An empty map is used for objects the summary does not mark as modified.
                HashMap oldValuesMap = getOldValues(changeObject, changeSummary);
                result = update(changeObject, voName, parentRowSet, false, processControl, null, oldValuesMap, secondaryRowSet);
                Row row = extractRowFromDataObject(result);
                touchedRowStack.push(row);
                List properties = changeObject.getType().getProperties();
                ViewObject vo = findViewObject(voName, changeObject);
                SDOValueStoreHelper.INSTANCE.setSDOValueStoreToExpandAllChildren(result, true);
                int size = properties.size();

                for( int p = 0; p < size; p++ ) {
                    // Only properties set on the changed object are walked.
                    if(changeObject.isSet(p))
                    {
                        Property property = (Property)properties.get(p);
                        ViewObject cvo = null;
                        // Only containment properties that are compositions have children applied
                        // here; the view definition argument is null.
                        if(property.isContainment() && SDOValueStoreHelper.INSTANCE.isComposition(vo, null, property.getName()))
                        {
			   RowSet parentvalue =(RowSet)row.getAttribute(property.getName());
			   Object childPropertyValue = result.get(property);
                           List children = changeObject.getList(property);
                           boolean cviewPartialFailureAllowed = isPartialFailureAllowed(voName, property);
                           int csize = children.size();
                           for (int c = 0; c < csize; c++)
                           {
				DataObject child = (DataObject)children.get(c);
				DataObject oneresult = null;
				try {
                                  if(cvo == null) {
                                    cvo = SDOValueStoreHelper.INSTANCE.getChildViewObject(vo, null, property.getName());
                                  }
				  // Recursion skips permission checks and prefetching, with children looked up in
				  // the parent's child row set.
				  oneresult =
                                          processChangeObject(child, changeSummary, cvo.getName(), parentvalue,
                                                              null, processControl, false, processedMap);
                                  Row changedRow = extractRowFromDataObject(oneresult);
                                  touchedRowStack.push(changedRow);
                                  if (childPropertyValue instanceof SDOValueStore.RowSetList) {
                                      ((SDOValueStore.RowSetList)childPropertyValue).addDataObjectToList(oneresult);
                                  }
				  } catch (Exception dexp) {
                                    processException(dexp, child, touchedRowStack, processControl,
                                                     cviewPartialFailureAllowed);
				  }
                            }
                        }
                    }
                }
                SDOValueStoreHelper.INSTANCE.setSDOValueStoreToExpandAllChildren(result, false);
            }catch (Exception e) {
                processException(e, changeObject, touchedRowStack, processControl, viewPartialFailureAllowed);
            }
        }
        // Recorded after both branches, so processChangeSummary can later find the row behind any
        // processed container.
        processedMap.put(changeObject, result);
        return result;
    }

    /**
     * Partial-failure flag of the child view object reached from the named parent view through the
     * given property.
     */
    private boolean isPartialFailureAllowed(String viewObjectName, Property property) {
        ViewObject parentViewObject = findViewObject(viewObjectName);
        ViewObject cviewObject =
            SDOValueStoreHelper.INSTANCE.getChildViewObject(parentViewObject, null, property.getName());
        return isPartialFailureAllowed(cviewObject);
    }

    /**
     * Rebuilds a deleted object from its change-summary old values into a new instance of its
     * type, then deletes the matching row in the given row set, or the view object when none is
     * given.
     */
    private DataObject processDeletedObject(DataObject deletedObject, 
                                      ChangeSummary changeSummary, 
                                      String voName, RowSet parentRowSet,
                                      ProcessControl processControl, 
                                      boolean checkOperationSupport) {
        if (checkOperationSupport) {
            String instanceName = ((SDOType)deletedObject.getType()).getInstanceClassName();
            operationSupported("Delete", voName, instanceName);
        }
        DataObject dataObject = SDOHelper.INSTANCE.getDataFactory().create(deletedObject.getType());
        copyDataObject(changeSummary.getOldValues(deletedObject), dataObject);
        return delete(dataObject, voName, parentRowSet, processControl, null);  
    }

    /**
     * Converts a custom-method argument: a DataObject becomes a row or an attribute list depending
     * on unwrapToRow, a List is converted element by element in order, null stays null, and any
     * other type raises IllegalArgumentException with its class name.
     */
    private Object unwrap(Object input, String voName, boolean unwrapToRow) {
        if (input == null) {
            return null;
        }
        
        if(input instanceof DataObject)
        {
          if(unwrapToRow)
           return unwrapRow((DataObject)input, voName);
          else
           return unwrapAttributeList((DataObject)input, voName);  
        }
        else if(input instanceof List)
        {
          List<DataObject> doList = (List<DataObject>)input;
          List rowList = new ArrayList(doList.size());
          int size = doList.size();
          for(int i=0; i<size;i++)
          {
            if(unwrapToRow)
              rowList.add(unwrapRow(doList.get(i), voName));
            else
               rowList.add(unwrapAttributeList(doList.get(i), voName));
          }
          return rowList;
        }
        else
          throw new IllegalArgumentException(input.getClass().getName());
        
    }
    
    private Row unwrapRow(DataObject dataObject, String voName) {
        return unwrapRow(dataObject, voName, false);
    }
    
    /**
     * Returns the row behind a data object, finding it by key or alternate key or creating one. A
     * found row has the data object's values applied with mode 62; a new row is created with
     * required values, falling back to the full attribute list on any exception, inserted, wrapped
     * in a new data object that receives the request's values with mode 63, and posted when the
     * cache says so. In disconnected mode the row's new-row state is set to -1 afterwards.
     */
    private Row unwrapRow(DataObject dataObject, String voName, boolean isDisconnectedMode) {
        Row row = extractRowFromDataObject(dataObject);
        if (row == null) {
            ViewObject viewObject = findViewObject(voName);
            // A data object that already wraps a live row skips lookup and value copying entirely.
            row = getRowByKeyOrAltKey(viewObject, null, dataObject);
            if (row == null) {
                AttributeList requiredAttrs = 
                    SDOValueStoreHelper.INSTANCE.getInitValuesForCreate((ViewObjectImpl) viewObject, dataObject);
                 // Any exception, not only InvalidOwnerException, triggers the retry with the full
                 // attribute list.
                 try{
                   if(requiredAttrs != null && requiredAttrs.getAttributeCount() != 0) {
                     row = viewObject.createAndInitRow(requiredAttrs);
                   } else {
                     row = viewObject.createRow();
                   }
                 } catch (Exception e) {
                   AttributeList attrValues = 
                        SDOValueStoreHelper.INSTANCE.getInitAttributeList((ViewObjectImpl)viewObject, dataObject);
                    row = viewObject.createAndInitRow(attrValues);
                 }
                 viewObject.insertRow(row);
                 validateComplexTypeConflictValues(dataObject, (ViewRowImpl)row);
                 DataObject result = SDOValueStoreHelper.INSTANCE.createDataObject(row, ((SDOType)dataObject.getType()).getInstanceClass(), 
                                                                       null, false, true);
                 SDOValueStoreHelper.INSTANCE.copyDataObject( dataObject, result,
                                           63, null, true);
                 if (needRefreshAfterCreate(dataObject, viewObject)) {
                     getApplicationModule().getTransaction().postChanges();
                 }
            }
            else {
                validateComplexTypeConflictValues(dataObject, (ViewRowImpl) row);
                SDOValueStoreHelper.INSTANCE.dataObjectToRow(dataObject, row, 62, false,
                                          isDisconnectedMode, true);
            }
            // Applies to found and newly created rows alike, but not to a row that was already
            // wrapped by the data object.
            if (isDisconnectedMode) {
                row.setNewRowState((byte) -1);
            }
        }
        return row;
    }
    
    /**
     * Builds an attribute list from the data object's values for the named view object; no row is
     * touched.
     */
    private AttributeList unwrapAttributeList(DataObject dataObject, String voName) {
        ViewObject viewObject = findViewObject(voName);
        AttributeList attrList = SDOValueStoreHelper.INSTANCE.getAttributeList((ViewObjectImpl)viewObject, dataObject);
        return attrList;
    }

    /**
     * Asserts through Diagnostic that the request is a non-null DataObject; callers cast right
     * after, so with assertions not stopping execution a bad request fails there.
     */
    private void validateRequest(Object request) {
        if (request == null) {
            Diagnostic.ASSERT(false, "Method request object is null.");
        } else if (!(request instanceof DataObject)) {
            Diagnostic.ASSERT(false, "Method request object is not a DataObject.");
        }
    }
    
    /**
     * Finds the view object describing a custom method's output: the row's own view object, the
     * view named by the service method's declared return type for an AttributeList or an empty
     * list, the first element's view object for a non-empty list, and null for null or other
     * outputs.
     */
    private ViewObject getReturnViewObject(ApplicationModule am, Method method, Object source) {
        ViewObject viewObject = null;
        if (source != null) {
            if (source instanceof ViewRowImpl) {
                viewObject = ((ViewRowImpl)source).getViewObject();
            } else {
                if (source instanceof AttributeList) {
                    ApplicationModuleDefImpl amDef = 
                        ((ApplicationModuleImpl)am).getApplicationModuleDef();
                    ApplicationModuleDefImpl.ServiceInterfaceMethod svcIntfMethod = 
                        amDef.getServiceMethod(method.getName(), method.getParameterTypes());
                    if (svcIntfMethod != null) {
                        String viewObjectName =
                            svcIntfMethod.getReturnType().getViewObjectName();
                        viewObject = findViewObject(viewObjectName);                
                    }
                } else {
                    if (source instanceof List) {
                        if (((List)source).size() > 0) {
                            source = ((List)source).get(0);
                            viewObject = getReturnViewObject(am, method, source);
                        } else {
                            ApplicationModuleDefImpl amDef = 
                                ((ApplicationModuleImpl)am).getApplicationModuleDef();
                            ApplicationModuleDefImpl.ServiceInterfaceMethod svcIntfMethod =
                                amDef.getServiceMethod(method.getName(), method.getParameterTypes());
                            if (svcIntfMethod != null) {
                                String viewObjectName = 
                                    svcIntfMethod.getReturnType().getViewObjectName();
                                viewObject = findViewObject(viewObjectName);                
                            }
                        }
                    }
                }
        
            }
        }
        return viewObject;
    }

    /**
     * Mirrors getReturnViewObject but returns the warnings flag: rows use their own view object,
     * attribute lists and empty lists use the service method's declared return view, and non-empty
     * lists use their first element.
     */
    private boolean isResultWarningSupport(ApplicationModule am, Method method, Object source) {
        boolean retval = false;
        if (source != null) {
            if (source instanceof ViewRowImpl) {
                ViewObject viewObject = ((ViewRowImpl)source).getViewObject();
                retval = isWarningsSupported(viewObject);
            } else {
                if (source instanceof AttributeList) {
                    ApplicationModuleDefImpl amDef = 
                        ((ApplicationModuleImpl)am).getApplicationModuleDef();
                    String viewObjectName =
                        amDef.getServiceMethod(method.getName(), method.getParameterTypes()).getReturnType().getViewObjectName();
                    retval = isWarningsSupported(viewObjectName);
                } else {
                    if (source instanceof List) {
                        if (((List)source).size() > 0) {
                            source = ((List)source).get(0);
                            retval = isResultWarningSupport(am, method, source);
                        } else {
                            ApplicationModuleDefImpl amDef = 
                                ((ApplicationModuleImpl)am).getApplicationModuleDef();
                            String viewObjectName = 
                                amDef.getServiceMethod(method.getName(), method.getParameterTypes()).getReturnType().getViewObjectName();
                            retval = isWarningsSupported(viewObjectName);
                        }
                    }
                }
            }
        }
        return retval;
    }
    
    /**
     * Wraps custom-method output: a non-empty list becomes a list of data objects built with the
     * return view's definition, an empty list is returned as it is, a single value becomes one
     * data object, and null stays null.
     */
    private Object wrapToDataObject(Object output, Class interfaceClass, ViewObject viewObject) {
        if (output != null) {
            if (output instanceof List) {
                if (((List)output).size() > 0) {
                    ViewDefImpl viewDef = 
                        ViewDefImpl.findDefObject(viewObject.getDefFullName());
                    List valueList = (List) output;
                    List<DataObject> doList = new ArrayList<DataObject>(valueList.size());
                    for (int i = 0, size = valueList.size(); i< size; i++) {
                        doList.add(createDataObject(valueList.get(i), interfaceClass, viewDef));
                    }
                    return doList;
                } else {
                   return output;
                }
            } else {
                ViewDefImpl viewDef = 
                    ViewDefImpl.findDefObject(viewObject.getDefFullName());
                return createDataObject(output, interfaceClass, viewDef);            
            }
        }
        return null;
    } 

    /**
     * Converts a Row through the row-based builder and an AttributeList through the
     * definition-based builder; any other type raises IllegalArgumentException with its class
     * name.
     */
    private DataObject createDataObject(Object inobj, 
                                  Class interfaceClass, ViewDefImpl viewDef) {
        if(inobj instanceof Row)
          return createDataObject((Row)inobj, interfaceClass, (FindCriteria)null);
        else if(inobj instanceof AttributeList)
          return createDataObject((AttributeList)inobj, interfaceClass, viewDef);
        else
          throw new IllegalArgumentException(inobj.getClass().getName());
    }                          
    
    /**
     * Builds a data object of the interface class from attribute values using the view
     * definition's mapping.
     */
    private DataObject createDataObject(AttributeList value, 
                                  Class interfaceClass, ViewDefImpl viewDef) {

        return SDOValueStoreHelper.INSTANCE.createDataObject(value, interfaceClass, viewDef);
    }                          
    
    /**
     * Builds a data object of the interface class backed by the row, shaped by the find criteria
     * when given.
     */
    private DataObject createDataObject(Row row, Class interfaceClass,
                                  FindCriteria findCriteria) {

        return SDOValueStoreHelper.INSTANCE.createDataObject(row, interfaceClass, findCriteria, false, true);
    }

    /**
     * Batch row lookup: each not-created data object is keyed by its full primary key, named "",
     * or else by the first alternate key with no null part; keys are grouped by name and fetched
     * into one row set per name. Slot i of secondaryRowSets gets the row set for item i. For three
     * items, two with full primary keys and one with only alternate key "EmailKey", two row sets
     * are filled and the slots become [pk, pk, alt].
     */
    private void preFetchRowsByKeys(List doList, ViewObject vo, Row parentRow, ViewRowSetImpl rowSet, 
                                    ChangeSummary changeSummary, RowSet[] secondaryRowSets,
                                    String viewlinkAccessorName) {
        if (!(vo instanceof ViewObjectImpl)) {
            return;
        }
        ViewDefImpl viewDef = ViewDefImpl.findDefObject(vo.getDefFullName());  
        if (viewDef.isRuntimeSQLGeneration()) {
            return;
        }
        
        // The output array must cover every item; otherwise nothing is prefetched and the caller's
        // slots stay null.
        if (secondaryRowSets == null || secondaryRowSets.length < doList.size()) {
            return;
        }
        
        HashMap keyNameToRowSetMap = new HashMap();
        HashMap<String, List<Key>> keyMap = new HashMap<String, List<Key>>();
        String[] keyNameArray = new String[doList.size()];

        for(int i = 0, size = doList.size(); i< size; i++) {
            DataObject dataObject = (DataObject) doList.get(i);
            String keyName = null;
            boolean useAltKey = false;
            // Created items have no stored row, so they get no key name and a null slot.
            if (changeSummary == null || !changeSummary.isCreated(dataObject)) {
                Key key = buildKeyValues(dataObject, vo);
                if (key != null) {
                    // A key with only some parts null is neither fetched by primary key nor tried
                    // with alternate keys, leaving its key name null.
                    if (!key.isNull()) {
                        if (!key.isAnyNull()) {
                            keyName = "";
                        }
                    } else {
                        useAltKey = true;
                    }
                } else {
                    useAltKey = true;
                }
                if (useAltKey) {
                    String[] altKeyNames = SDOValueStoreHelper.INSTANCE.getAlternateKeyNames(vo);
                    int length = (altKeyNames==null ? 0 : altKeyNames.length);
                    for (int j = 0; j < length; j++) {
                        key = (SDOValueStoreHelper.INSTANCE.getAlternateKeyValue(vo, altKeyNames[j], dataObject));
                        if (key != null && !key.isAnyNull()) {
                            keyName = altKeyNames[j];
                            break;
                        }
                    } 
                }
                if (keyName != null) {
                    List<Key> keyList = keyMap.get(keyName);
                    if (keyList == null) {
                        keyList = new ArrayList<Key>();
                        keyMap.put(keyName, keyList);
                    }
                    keyList.add(key);
                }
                // A null key name leads to a null slot, since no row set is ever stored under a
                // null key.
                keyNameArray[i] = keyName;
            }
        }
        ViewObjectImpl voImpl = (ViewObjectImpl)vo;
        for (String keyName : keyMap.keySet()) {
            Object[] keyAttributeDefs = null;
            // The empty name stands for the primary key attributes; other names select
            // alternate-key attribute definitions.
            if (keyName.length() == 0) {
                keyAttributeDefs = vo.getKeyAttributeDefs();
            } else {
                keyAttributeDefs = viewDef.getAltKeyAttrDefs(keyName);
            }
                
            List<Key> keyList = keyMap.get(keyName);
            // A parent row set means a child-list call: a view-link accessor row set is created
            // when possible, otherwise the parent's own row set is filled.
            if (rowSet != null) {
                // If attr is entity association collection, 
                // create the secondary row vl access rowsets.
                ViewRowSetImpl impl = 
                        ServiceJboUtil.doCreateViewLinkAccessorRS((ViewRowImpl)parentRow, viewlinkAccessorName, voImpl, null);
                if (impl != null) {
                    impl.preFetchRowsByKeys((AttributeDef[])keyAttributeDefs, keyList.toArray(new Key[0]), parentRow);
                    keyNameToRowSetMap.put(keyName, impl);
                } else {
                // Aggregation case, use primary row set.
                    rowSet.preFetchRowsByKeys(
                        (AttributeDef[])keyAttributeDefs, keyList.toArray(new Key[0]), parentRow);                                                                   
                    keyNameToRowSetMap.put(keyName, rowSet);
                }
            } else {
                // For top-level lists a new row set of the view object holds the prefetched rows,
                // separate from its default row set.
                RowSet secondaryRS = voImpl.createRowSet(null);
                if (secondaryRS != null) {
                    ((ViewRowSetImpl)secondaryRS).preFetchRowsByKeys(
                        (AttributeDef[])keyAttributeDefs, keyList.toArray(new Key[0]), parentRow);                                                                   
                    keyNameToRowSetMap.put(keyName, secondaryRS);
                }
            }
        }
        // Runs for every item, overwriting each slot, including with null for items that were not
        // prefetched.
        for (int i = 0; i < keyNameArray.length; i++) {
           String keyName = keyNameArray[i];
           RowSet secondaryRS = (RowSet)keyNameToRowSetMap.get(keyName);
           secondaryRowSets[i] = secondaryRS;
        }
    }
  
    /**
     * Maps each changed property to its old value for objects the change summary marks as
     * modified; other objects get an empty map.
     */
    private HashMap getOldValues(DataObject changeObject,
                                 ChangeSummary changeSummary) {

        HashMap oldValuesMap = new HashMap();
        if (changeSummary.isModified(changeObject)) {
            List oldValues = changeSummary.getOldValues(changeObject);
            for (int i = 0, size = oldValues.size(); i < size; i++) {
              ChangeSummary.Setting setting = (ChangeSummary.Setting)oldValues.get(i);
              oldValuesMap.put(setting.getProperty(), setting.getValue());
          }
       }
       return oldValuesMap;
    }

    /**
     * True when any object in an SDOChangeSummary's deleted list had the request itself, by
     * identity, as its old container; other change-summary implementations always give false.
     */
    private boolean hasDeleted(ProcessData request, ChangeSummary changeSummary) {
        if (changeSummary instanceof SDOChangeSummary) {
            SDOChangeSummary sdoChangeSummary = (SDOChangeSummary)changeSummary;
            List deletedList = sdoChangeSummary.getDeleted();
            for (int i = 0, size = deletedList.size(); i < size; i++) {
                DataObject deletedObject = (DataObject)deletedList.get(i);
                DataObject oldContainer = changeSummary.getOldContainer(deletedObject);
                if (oldContainer == request) 
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the view definition is a generic SDO one, otherwise the SDO type's
     * instance class name; the null makes result wrapping use DataObjectResult.
     */
    private String getSDOClassName(String voName, SDOType sdoType) {
        ViewObject vo = findViewObject(voName);
        if (vo != null) {
            ViewDefImpl viewDef = ViewDefImpl.findDefObject(vo.getDefFullName());
            if (viewDef.isSDOGeneric()) {
            return null;
            }
        }
        return sdoType.getInstanceClassName();
    }
    /**
     * Name and value of one view-object bind variable passed to find; checkBindVariables may
     * replace the value in place with a converted one.
     */
    protected final class NamedParam {
        String name;
        Object value;
        public NamedParam(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
    }
