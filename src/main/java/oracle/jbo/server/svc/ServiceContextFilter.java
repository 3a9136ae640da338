/*
 * Wraps each request in a new ServiceADFContext and BindingContext and restores afterwards
 * whatever ADFContext was current before. Requests whose query string is wsdl or xsd, alone or
 * followed by '=', count as advertisement requests. For those, a ServiceContextDelegate whose
 * class name comes from ServiceADFContext is created by reflection and its setupSession(true) runs
 * before the rest of the chain.
 */
package oracle.jbo.server.svc;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.common.service.ReflectionHelper;
import oracle.jbo.common.service.ServiceADFContext;

/**
 *  A filter that sets up a ServiceADFContext and a BindingContext for each request
 *  and restores the previous ADFContext afterwards.
 */
public class  ServiceContextFilter  implements Filter {
  public void init(FilterConfig filterConfig) throws ServletException {
  }
  
  public void doFilter(ServletRequest servletRequest,
                       ServletResponse servletResponse,
                       FilterChain filterChain) throws IOException,
                                                       ServletException {
    //interceptor must pass advertisement requests.
    boolean isAdvertisement=false;    
     // Matching ignores case, e.g. WSDL and xsd=Types.xsd count, while wsdlx or a null query
     // string does not.
     if(servletRequest instanceof HttpServletRequest) {        
         //distinguish advertisement requests from others
         String queryString=((HttpServletRequest)servletRequest).getQueryString();
         if(queryString!=null &&
             (queryString.equalsIgnoreCase("wsdl") || queryString.regionMatches(true, 0, "wsdl=", 0, 5) ||
              queryString.equalsIgnoreCase("xsd") || queryString.regionMatches(true, 0, "xsd=", 0, 4))){
             isAdvertisement =true;                    
         }
      }
    ADFContext currentADFContext = null;
    try {
      if (ADFContext.hasCurrent()) {
        currentADFContext = ADFContext.getCurrent();
      }
      ServiceADFContext svcContext = new ServiceADFContext();
      svcContext.setAsCurrent();
      BindingContext.setCurrent(new BindingContext());
      ADFLogger.createADFLogger(getClass()).info("######ServiceContextFilter:BindingContext is set and but is not initialized.");
       //Use service delegate to setup runtime session to support ADF-BC  
       if(isAdvertisement){
         String contextDelegateName=null;
         // Any Throwable from creating or calling the delegate is only logged, so the request
         // still continues down the chain.
         try {
           contextDelegateName = ServiceADFContext.getServiceContextDelegateClassName();
           if(contextDelegateName != null){
             ServiceContextDelegate contextDelegate = (ServiceContextDelegate)ReflectionHelper.newInstance(contextDelegateName);
             contextDelegate.setupSession(true);
           } 
         } catch (Throwable e) {
           ADFLogger.createADFLogger(getClass()).warning("servicecontextdelegaet error: ", e);
         }               
       }
      filterChain.doFilter(servletRequest, servletResponse);
    } finally {
      // Cleanup runs even when the chain throws; the current context is removed before the saved
      // one is made current again, and with none saved no context stays current.
      if (ADFContext.hasCurrent()) {
        BindingContext.getCurrent().release();
        ADFContext.getCurrent().removeAsCurrent();
      }
      if (currentADFContext != null) {
        currentADFContext.setAsCurrent();
      }
    }
  }

  public void destroy() {
  }
}
