/*
 * A JboWarning that also keeps the ServiceMessage it was built from, so same-package or subclass
 * code can read it back.
 */
package oracle.jbo.server.svc;

import oracle.jbo.JboWarning;
import oracle.jbo.service.errors.ServiceMessage;

public class ServiceJboWarning extends JboWarning{
  private ServiceMessage mServiceMessage = null;
  
  protected ServiceJboWarning(String warningMsg, ServiceMessage serviceMsg){
    super(warningMsg);
    mServiceMessage = serviceMsg; 
  }
  
  protected ServiceMessage getServiceMessage(){
    return mServiceMessage;
  }
  
}
