/*
 * Setup, restore and end hooks for a service session, plus the property key naming the delegate.
 */
package oracle.jbo.server.svc;

public interface ServiceContextDelegate {

    public static final String SERVICE_CONTEXT_DELEGATE = "oracle.jbo.server.svc.serviceContextDelegate";
    
    public void setupSession(boolean isAdvertisement);
    
    public void restoreSession();
    
    public void endSession();
}
