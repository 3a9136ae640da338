/*
 * Stand-in for the application module implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboExceptionHandler;
import oracle.jbo.JboWarning;
import oracle.jbo.Session;
import oracle.jbo.Transaction;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;

public class ApplicationModuleImpl implements ApplicationModule {
    private ApplicationModuleDefImpl def;
    private SessionImpl session;
    private DBTransactionImpl transaction;
    private JboExceptionHandler exceptionHandler;
    private final Map<String, ViewObjectImpl> viewObjects = new LinkedHashMap<String, ViewObjectImpl>();
    private final Map<String, Object> properties = new HashMap<String, Object>();

    /** Creates a module of the definition in the session, with a view object per view usage. */
    public static ApplicationModuleImpl create(ApplicationModuleDefImpl def, SessionImpl session) {
        ApplicationModuleImpl am;
        try {
            am = (ApplicationModuleImpl)def.getModuleClass().getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new oracle.jbo.JboException(e);
        }
        am.def = def;
        am.session = session;
        am.transaction = new DBTransactionImpl(am);
        for (Map.Entry<String, String> usage : def.getViewUsages().entrySet()) {
            am.createViewObject(usage.getKey(), usage.getValue());
        }
        return am;
    }

    public Session getSession() {
        return session;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public JboExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public void setExceptionHandler(JboExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public ViewObject findViewObject(String name) {
        return viewObjects.get(name);
    }

    /** Creates a view object of that name over the named view definition. */
    public ViewObject createViewObject(String name, String defFullName) {
        return createViewObjectForDef(name, ViewDefImpl.findDefObject(defFullName));
    }

    /** A link of the named definition from master to detail: its destination is the detail. */
    public ViewLink createViewLink(String name, String viewLinkDefName, ViewObject master, ViewObject detail) {
        // The name, link definition and master are ignored here, while the framework's view link
        // makes the detail follow the master's current row.
        return () -> detail;
    }

    /** Hands the warning to the module's exception handler. */
    public void addWarning(JboWarning warning) {
        if (exceptionHandler == null) {
            throw warning;
        }
        exceptionHandler.handleWarning(warning);
    }

    public ApplicationModuleDefImpl getApplicationModuleDef() {
        return def;
    }

    public ViewObject[] getViewObjects() {
        return viewObjects.values().toArray(new ViewObject[0]);
    }

    public ViewObject createViewObjectForDef(String name, ViewDefImpl def) {
        ViewObjectImpl vo = new ViewObjectImpl(name, def, this);
        viewObjects.put(name, vo);
        return vo;
    }

    /** The view object of that name, created over the definition when the module has none. */
    ViewObjectImpl findOrCreateViewObject(String name, ViewDefImpl def) {
        ViewObjectImpl vo = viewObjects.get(name);
        return vo != null ? vo : (ViewObjectImpl)createViewObjectForDef(name, def);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    DBTransactionImpl getDBTransactionImpl() {
        return transaction;
    }
}
