package oracle.jbo.server.svc;

import java.util.TimerTask;

import oracle.jbo.common.sdo.SDOValueStore;

/*
 * Timer task that recycles timed out SDOValueStore sessions and schedules the next run
 */

public class ServiceMonitor extends TimerTask {
  private ServiceMonitorManager mServiceMonitorManager;     
         
  public ServiceMonitor (ServiceMonitorManager manager) {
    mServiceMonitorManager = manager;
  }
     
  /**
   * Each run schedules the next one, because the manager uses a one-shot delay instead of a
   * fixed-rate schedule.
   */
  @Override
  public void run() {
      //recycle time out sessions
      SDOValueStore.recycleSession();
        
      mServiceMonitorManager.createServiceMonitor();
  }
}
