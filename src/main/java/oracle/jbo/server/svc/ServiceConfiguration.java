/*
 * Hands out and releases pooled root application modules for service calls and caches those bound
 * to a JTA transaction. getRootApplicationModule finds or creates a pool from the package and
 * config names, then getApplicationModule creates or finds a session cookie keyed by the current
 * JTA transaction id or a new UUID. Inside a JTA transaction the module is cached in a static
 * two-level map, keyed by pool name and then transaction id, and reused by later calls in that
 * transaction. A cookie handle stored in the module's session user data under jbo.cookiehandle
 * lets releaseResources and releaseRootApplicationModule find and release the pooled session
 * later. ServiceJTATrnHandlerFactory picks a JTA or non-JTA handler per call depending on whether
 * a transaction is active.
 */
package oracle.jbo.server.svc;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.transaction.SystemException;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ConfigException;
import oracle.jbo.JboException;
import oracle.jbo.Session;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.UUID;
import oracle.jbo.common.ampool.ApplicationPool;
import oracle.jbo.common.ampool.EnvInfoProvider;
import oracle.jbo.common.ampool.PoolMgr;
import oracle.jbo.common.ampool.SessionCookie;
import oracle.jbo.common.sdo.SDOValueStore;
import oracle.jbo.common.sdo.SDOValueStoreHelper;
import oracle.jbo.common.sdo.ServiceCookieHandler;
import oracle.jbo.common.service.ServiceADFContext;
import oracle.jbo.common.service.SessionInfo;
import oracle.jbo.server.JTATransactionHandler;
import oracle.jbo.server.TransactionHandler;
import oracle.jbo.server.TransactionHandlerFactory;

public class ServiceConfiguration {
  /**
   * The outer map and each inner map are guarded by their own monitors; readers hold the outer
   * lock only long enough to fetch an inner map.
   */
  private static HashMap _appModuleTransactionMap = new HashMap();

  /**
   * Returns null when no inner map exists for the name or no module is stored under the
   * transaction id.
   */
  public static ApplicationModule getApplicationModule(String appModuleDefName,
                                                       String trxId) {
    HashMap appModuleMap = null;
    synchronized (_appModuleTransactionMap) {
      appModuleMap =
        (HashMap)_appModuleTransactionMap.get(appModuleDefName);
    }
    if (appModuleMap != null) {
      synchronized (appModuleMap) {
        return (ApplicationModule)appModuleMap.get(trxId);
      }
    }
    return null;
  }

  /**
   * API to set the application module corresponding to the current
   * online transaction
   */
  public static void setApplicationModule(String appModuleDefName,
                                          String trxId,
                                          ApplicationModule appModule) {
    // A null module or id caches nothing; a null name is still accepted as a HashMap key.
    if (appModule == null || trxId == null) {
      return;
    }
    HashMap appModuleMap = null;
    // The inner map is created under the outer lock so two concurrent callers for the same name
    // cannot each install their own map.
    synchronized (_appModuleTransactionMap) {
      appModuleMap =
          (HashMap)_appModuleTransactionMap.get(appModuleDefName);
      if (appModuleMap == null) {
        appModuleMap = new HashMap();
        _appModuleTransactionMap.put(appModuleDefName, appModuleMap);
      }
    }

    synchronized (appModuleMap) {
      // A second put for the same transaction id replaces the earlier module without releasing it.
      appModuleMap.put(trxId, appModule);
    }
  }

  public static void releaseApplicationModule(String appModuleDefName,
                                        String trxId,
                                        boolean removeSessionCookie) {

    HashMap appModuleMap = null;
    synchronized (_appModuleTransactionMap) {
      appModuleMap =
          (HashMap)_appModuleTransactionMap.get(appModuleDefName);
    }

    if (appModuleMap != null) {
      ApplicationModule appModule = null;
      synchronized (appModuleMap) {
        // Removed before releasing, so later lookups for this transaction no longer find the
        // module in the cache.
        appModule = (ApplicationModule)appModuleMap.remove(trxId);
      }

      if (appModule != null) {
        releaseRootApplicationModule(appModule, removeSessionCookie);
      }
    }
  }

  public static void releaseResources(ApplicationModule appModule) throws JboException {
    if (appModule != null) {
      Hashtable amUserData =
        appModule.getSession().getUserData();
      ServiceCookieHandler cookieHandle =
        (amUserData != null) ? (ServiceCookieHandler)amUserData.get("jbo.cookiehandle") : null;

      // Only modules with a cookie handle outside a global transaction are released here; modules
      // cached for a JTA transaction are left for releaseApplicationModule.
      if (cookieHandle != null &&
          !cookieHandle.isGlobalTransaction()) {
        // If there is any change to be posted, clean up the table.
        SDOValueStore.refershAfterPostChanges(cookieHandle.getSessionId());
        // Clean up the current call state
        SDOValueStore.afterCompletion(cookieHandle.getSessionId());
        // The transaction is disconnected before the module goes back to the pool, and its session
        // cookie is removed from the pool as well.
        appModule.getTransaction().disconnect(false);
        releaseRootApplicationModule(appModule, true);
      }
    }
  }

  /**
   * Returns null when the session has no user data or no handle was stored by
   * getApplicationModule.
   */
  public static ServiceCookieHandler getServiceCookieHandler(ApplicationModule appModule) {
    Hashtable amUserData = appModule.getSession().getUserData();
    ServiceCookieHandler cookieHandler = null;
    if (null != amUserData) {
      cookieHandler = (ServiceCookieHandler) amUserData.get("jbo.cookiehandle");
    }
    return cookieHandler;
  }

  public static void releaseRootApplicationModule(ApplicationModule appModule,
                                                  boolean removeSessionCookie) {
    Session session = appModule.getSession();
    // Clears the handler factory of a service session before the module is returned to the pool.
    if (session != null && session instanceof ServiceSessionImpl) {
      ((ServiceSessionImpl)session).resetTransactionHandlerFactory(null);
    }
    ServiceCookieHandler cookieHandle =
      ServiceConfiguration.getServiceCookieHandler(appModule);
    if (cookieHandle != null) {
      ApplicationPool pool =
        (ApplicationPool)PoolMgr.getInstance().getResourcePool(cookieHandle.getPoolName());
      // The cookie is found again by the pool name and the application and session ids recorded in
      // the handle.
      SessionCookie cookie =
        pool.findSessionCookie(cookieHandle.getApplicationId(),
                               cookieHandle.getSessionId());

      int releaseMode = 1;
      cookie.releaseApplicationModule(releaseMode);
      
      // Without removal the cookie stays registered in the pool under its ids.
      if (removeSessionCookie) {
        pool.removeSessionCookie(cookie);
      }

    }
    //Call endSession to final clean up.
    ServiceContextDelegate svcCtxDelegate = getServiceContextDelegate();
    if(svcCtxDelegate != null)
      svcCtxDelegate.endSession();
  }
  
  /**
   * Get a service context delegate instance.
   */
  private static ServiceContextDelegate getServiceContextDelegate(){
    // Returns null unless the current ADFContext is a ServiceADFContext whose session info holds a
    // delegate.
    ServiceContextDelegate svcCtxDelegate=null;
    Object svcCtxDelegateObj=null;
    if(ADFContext.hasCurrent()){
      ADFContext currentContext=ADFContext.getCurrent();
      if(currentContext instanceof ServiceADFContext){
        SessionInfo sessionInfo=((ServiceADFContext)currentContext).getSessionInfo();
        if(sessionInfo != null){
          // The delegate is read from the session option SERVICE_CONTEXT_DELEGATE; any other
          // object type there is ignored.
          svcCtxDelegateObj = sessionInfo.getSessionOption(ServiceContextDelegate.SERVICE_CONTEXT_DELEGATE);
          if(svcCtxDelegateObj != null && svcCtxDelegateObj instanceof ServiceContextDelegate){
            svcCtxDelegate = (ServiceContextDelegate)svcCtxDelegateObj;
          }
        }
      }
    }
    
    return svcCtxDelegate;    
  }

  public static ApplicationModule getRootApplicationModule(String qualifiedAMDefName,
                                                    String configName) {
      return getRootApplicationModule(qualifiedAMDefName, configName, null);
  }
  
  public static ApplicationModule getRootApplicationModule(String qualifiedAMDefName,
                                                    String configName, EnvInfoProvider envInfo) {
      // Get the packageName from fully qualified name
      String packageName = null;
      // With a null qualified name packageName stays null and string concatenation makes the pool
      // name "null." followed by the config name.
      if (qualifiedAMDefName != null) {
        packageName = JboNameUtil.getContainerPartOfName(qualifiedAMDefName);
        
      }
      Properties props =
      SDOValueStoreHelper.INSTANCE.getAppModuleSessionProperties();
      ApplicationPool pool =
        (ApplicationPool)PoolMgr.getInstance().findPool(packageName + "." + configName,
                                                        packageName,
                                                        configName, props);
      // A new ServiceConnectionStrategy is set on the pool on every call, replacing the one set
      // before.
      pool.setConnectionStrategy(new ServiceConnectionStrategy());

      return getApplicationModule(pool, envInfo, packageName, configName);
  }

  private static ApplicationModule getApplicationModule(ApplicationPool pool, EnvInfoProvider envInfo, String packageName, String configName) {
    String id = null;
    boolean jtaInUse = false;
    try {
      // Inside an active JTA transaction its id keys the cookie and the cache; otherwise a fresh
      // UUID gives the call its own session cookie.
      if (JTAHelper.INSTANCE.isInTransaction()) {
        id = JTAHelper.INSTANCE.getCurrentTransactionId();
        jtaInUse = true;
      } else {
        id = UUID.generateUUID().toString();
      }
    } catch (SystemException e) {
      // A SystemException from the transaction lookup is logged and rethrown as a ConfigException
      // that carries it.
      ADFLogger.createADFLogger(ServiceConfiguration.class).severe(e);
      ConfigException rtEx =
        new ConfigException(CommonMessageBundle.class, "02381",
                            new Object[] { "error getting jta transaction" });
      rtEx.addToExceptions(e);
      throw rtEx;
    } 
    ApplicationModule appModule = null;
    // Only JTA calls consult the cache, so repeated calls within one transaction share one module.
    if (jtaInUse) {
      appModule = getApplicationModule(pool.getName(), id);
      if (appModule != null) {
        return appModule; 
      }
    }

    Properties props =
      SDOValueStoreHelper.INSTANCE.getAppModuleSessionProperties();
    // The pool name and id go both into the properties used to create the cookie and into the
    // cookie's environment.
    props.put(ServiceSessionImpl.SESSION_APPMODULE_NAME, pool.getName());
    props.put(ServiceSessionImpl.SESSION_TRANSACTION_ID, id);
    SessionCookie sess = pool.findOrCreateSessionCookie(id, id, props); 
    sess.setEnvInfoProvider(envInfo);
    SDOValueStoreHelper.INSTANCE.setSessionEnv(sess);
    sess.setEnvironment(ServiceSessionImpl.SESSION_APPMODULE_NAME, pool.getName());
    sess.setEnvironment(ServiceSessionImpl.SESSION_TRANSACTION_ID, id);

    appModule =
      sess.useApplicationModule();
    appModule.getTransaction().setBundledExceptionMode(true);
    // The handle records the pool name, the cookie's ids, the JTA flag, and below the package and
    // config names, so release code can find the cookie again from the module alone.
    ServiceCookieHandler cookieHandle =
      new ServiceCookieHandler(pool.getName(),
                               sess.getApplicationId(),
                               sess.getSessionId(), jtaInUse);
    cookieHandle.setPackageName(packageName);
    cookieHandle.setConfigName(configName);
    appModule.getSession().getUserData().put("jbo.cookiehandle", cookieHandle);
    // Only JTA modules are cached; non-JTA modules are reached later only through their cookie
    // handle.
    if (jtaInUse) {
      setApplicationModule(pool.getName(), id, appModule);
    }

    return appModule;
  }

  public static final TransactionHandlerFactory createTransactionHandlerFactory(String poolName,
                                                                                String id) {
    return new ServiceJTATrnHandlerFactory(poolName, id);
  }

  /**
   * Builds one JTA and one non-JTA handler in its constructor and returns the same instances on
   * every call.
   */
  public static class ServiceJTATrnHandlerFactory implements TransactionHandlerFactory {
    private String appModuleName = null;
    private String transactionId = null;
    private JTATransactionHandler currentJTATxnHandler = null;
    private TransactionHandler currentDefaultTxnHandler = null;

    public ServiceJTATrnHandlerFactory(String appModuleName, String transactionId) {
      this.appModuleName = appModuleName;
      this.transactionId = transactionId;
      currentJTATxnHandler = new ServiceJTATxnHandlerImpl(appModuleName, transactionId);
      currentDefaultTxnHandler = new ServiceNonJTATxnHandlerImpl(transactionId, true);
    }

    @Override
    public TransactionHandler createTransactionHandler() {
      // A failure to query JTA state is logged and treated as no transaction, so the non-JTA
      // handler is returned.
      boolean isInTrx = false;
      try {
        isInTrx = JTAHelper.INSTANCE.isInTransaction();
      } catch (SystemException e) {
        ADFLogger.createADFLogger(ServiceConfiguration.class).severe(e);
        isInTrx = false;
      }
      if (isInTrx) {
        return currentJTATxnHandler;
      } else {
        return currentDefaultTxnHandler;
      }
    }

    /**
     * Returns the JTA handler whether or not a transaction is active.
     */
    public JTATransactionHandler createJTATransactionHandler() {
      return currentJTATxnHandler;
    }
  }
}
