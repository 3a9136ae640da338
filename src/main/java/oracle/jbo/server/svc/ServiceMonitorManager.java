package oracle.jbo.server.svc;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Timer;

/*
 * Timer task scheduler to run ServiceMonitor tasks that trigger SDOValueStore scavenger
 */
public class ServiceMonitorManager {
  private long   mInterval;  
  private Timer   mtimer;
   
  public ServiceMonitorManager(long interval) {
    mInterval = interval;
    // A daemon timer, so the monitor does not keep the process alive.
    mtimer = new Timer(true);
  }

  /**
   * Schedules a single run after mInterval milliseconds; ServiceMonitor.run calls this again,
   * giving a repeating chain on one Timer.
   */
  public void createServiceMonitor(){

    // The task is created in a privileged block, so it does not depend on the permissions of the
    // caller's code.
    ServiceMonitor serviceMonitor = (ServiceMonitor)AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
          return new ServiceMonitor(ServiceMonitorManager.this);
        }
      });
    
    mtimer.schedule(serviceMonitor,mInterval);
  }
}
