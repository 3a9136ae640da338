/*
 * Start: a servlet container. Jetty on a free loopback port runs ServiceContextFilter in front of a
 * small servlet that answers with the class of the current context and whether a binding context
 * is set. An outer host filter, which can make a context of its own current first, then adds what
 * is current on the thread after ServiceContextFilter and whether the request's binding context
 * was released. main issues a few GETs, prints the answers and stops.
 */
package hr.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;
import oracle.jbo.common.service.ServiceADFContext;
import oracle.jbo.server.svc.ServiceContextFilter;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class ServiceWebStart {
    /** A request with this header finds a context of the host's own current when it reaches the filter. */
    public static final String HOST_CONTEXT = "X-Host-Context";

    public static void main(String[] args) throws Exception {
        Server server = start();
        try {
            System.out.println("delegate: " + ServiceADFContext.getServiceContextDelegateClassName());
            for (String path : new String[] { "/svc?wsdl", "/svc?XSD=a.xsd", "/svc?wsdl=1", "/svc", "/svc?wsdlx" }) {
                System.out.println("GET " + path + " -> " + get(server, path, false));
            }
            System.out.println("GET /svc?wsdl (host context) -> " + get(server, "/svc?wsdl", true));
        } finally {
            server.stop();
        }
    }

    /** Starts Jetty on the loopback address with a free port: host filter, ServiceContextFilter, servlet at /svc. */
    public static Server start() throws Exception {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler handler = new ServletContextHandler();
        handler.addFilter(HostFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        handler.addFilter(ServiceContextFilter.class, "/svc", EnumSet.of(DispatcherType.REQUEST));
        handler.addServlet(ContextServlet.class, "/svc");
        server.setHandler(handler);
        server.start();
        return server;
    }

    /** GETs the path (with the query) from the server and gives the answer on one line. */
    public static String get(Server server, String path, boolean hostContext) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)server.getURI().resolve(path).toURL().openConnection();
        if (hostContext) {
            connection.setRequestProperty(HOST_CONTEXT, "yes");
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8).trim().replace("\n", " | ");
        } finally {
            connection.disconnect();
        }
    }

    /** Answers with the current context's class and whether a binding context is current. */
    public static class ContextServlet extends HttpServlet {
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            ADFContext context = ADFContext.getCurrent();
            request.setAttribute(BindingContext.class.getName(), BindingContext.getCurrent());
            response.setContentType("text/plain");
            response.getWriter().println("context=" + (context == null ? "none" : context.getClass().getName())
                                         + " binding=" + (BindingContext.getCurrent() != null));
        }
    }

    /** The host's side: its own context (on request) before the chain, and a report of the thread after it. */
    public static class HostFilter implements Filter {
        public void init(FilterConfig config) {
        }

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
            ADFContext previous = null;
            if (((HttpServletRequest)request).getHeader(HOST_CONTEXT) != null) {
                previous = new ADFContext();
                previous.setAsCurrent();
            }
            try {
                chain.doFilter(request, response);
                ADFContext after = ADFContext.getCurrent();
                BindingContext binding = (BindingContext)request.getAttribute(BindingContext.class.getName());
                response.getWriter().println("after: current=" + (after == null ? "none" : after == previous ? "previous" : after.getClass().getName())
                                             + " bindingReleased=" + (binding != null && binding.isReleased()));
            } finally {
                ADFContext.resetADFContext(null);
            }
        }

        public void destroy() {
        }
    }
}
