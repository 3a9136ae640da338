/*
 * Start: a servlet container. Jetty on a free loopback port runs ServiceContextFilter in front of a
 * small servlet that answers with the class of the current context and whether a binding context
 * is set. An outer host filter, which can make a context of its own current first, then adds what
 * is current on the thread after ServiceContextFilter and whether the request's binding context
 * was released. A POST of a SOAP envelope to /svc has the servlet do the web-service runtime's part
 * for the context header: ServiceContextProvider reads it (fromXML) and is given the result
 * (setContext); the answer is the parameters read and the sandbox name of session options created
 * afterwards, or the provider's error. main issues a few GETs and two POSTs, prints the answers and stops.
 */
package hr.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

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
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.j2ee.ws.common.context.ContextProvider;
import oracle.jbo.common.service.ServiceADFContext;
import oracle.jbo.server.svc.ServiceContextFilter;
import oracle.jbo.server.svc.ServiceContextProvider;
import oracle.mds.core.SessionOptions;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceWebStart {
    /** A request with this header finds a context of the host's own current when it reaches the filter. */
    public static final String HOST_CONTEXT = "X-Host-Context";
    /** The SOAP 1.1 envelope namespace. */
    public static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public static void main(String[] args) throws Exception {
        Server server = start();
        try {
            System.out.println("delegate: " + ServiceADFContext.getServiceContextDelegateClassName());
            // These paths differ only in the query; each reaches the servlet through the /svc
            // mapping and shows what the filter left on the thread.
            for (String path : new String[] { "/svc?wsdl", "/svc?XSD=a.xsd", "/svc?wsdl=1", "/svc", "/svc?wsdlx" }) {
                System.out.println("GET " + path + " -> " + get(server, path, false));
            }
            // With the header, HostFilter makes its own context current before
            // ServiceContextFilter runs.
            System.out.println("GET /svc?wsdl (host context) -> " + get(server, "/svc?wsdl", true));
            // The second namespace differs from the provider's, so that answer shows the
            // provider's own namespace check.
            for (String namespace : new String[] { ServiceContextProvider.NAMESPACE, "urn:other" }) {
                System.out.println("POST /svc (header in " + namespace + ") -> " + post(server, envelope(namespace)));
            }
        } finally {
            server.stop();
        }
    }

    /** Starts Jetty on the loopback address with a free port: host filter, ServiceContextFilter, servlet at /svc. */
    public static Server start() throws Exception {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // Port 0 lets the system pick a free port; server.getURI reports the bound one. Only the
        // loopback address listens.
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
        return answer(connection);
    }

    /** A SOAP envelope whose context header, in the given namespace, names sandbox sb1 and a language. */
    public static String envelope(String namespace) {
        return "<soap:Envelope xmlns:soap='" + SOAP_ENV + "'><soap:Header><adf-service-context xmlns='" + namespace + "'>"
            + "<parameter><name>sandbox-name</name><value>sb1</value></parameter>"
            + "<parameter><name>lang</name><value>hr</value></parameter>"
            + "</adf-service-context></soap:Header><soap:Body/></soap:Envelope>";
    }

    /** POSTs the SOAP envelope to /svc and gives the answer on one line. */
    public static String post(Server server, String envelope) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)server.getURI().resolve("/svc").toURL().openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        return answer(connection);
    }

    private static String answer(HttpURLConnection connection) throws IOException {
        // For an error status, getInputStream throws IOException, so such an answer is not read.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The servlet's line and the host filter's "after" line are joined with " | ", which
            // gives one line per request.
            return out.toString(StandardCharsets.UTF_8).trim().replace("\n", " | ");
        } finally {
            connection.disconnect();
        }
    }

    /** Answers with the current context's class and whether a binding context is current. */
    public static class ContextServlet extends HttpServlet {
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            ADFContext context = ADFContext.getCurrent();
            // The binding context is stored on the request so HostFilter can check after the chain
            // whether it was released.
            request.setAttribute(BindingContext.class.getName(), BindingContext.getCurrent());
            response.setContentType("text/plain");
            response.getWriter().println("context=" + (context == null ? "none" : context.getClass().getName())
                                         + " binding=" + (BindingContext.getCurrent() != null));
        }

        /**
         * The web-service runtime's part: the provider reads the SOAP header element with the local
         * name of its context QName (it checks the namespace itself) and is given the result; answers
         * with the parameters and the sandbox name of session options created afterwards, or with the
         * provider's error.
         */
        protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
            ContextProvider provider = new ServiceContextProvider();
            Object parameters = null;
            request.setAttribute(BindingContext.class.getName(), BindingContext.getCurrent());
            response.setContentType("text/plain");
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Without namespace awareness, getElementsByTagNameNS finds nothing and
                // getLocalName returns null.
                factory.setNamespaceAware(true);
                Document envelope = factory.newDocumentBuilder().parse(request.getInputStream());
                // Only the first Header counts. Without one, parameters stay null and the answer
                // says "none".
                Node header = envelope.getElementsByTagNameNS(SOAP_ENV, "Header").item(0);
                for (Node child = header == null ? null : header.getFirstChild(); child != null; child = child.getNextSibling()) {
                    // The match is on the local name only; every matching child is read and given
                    // to the provider, and the last one wins.
                    if (provider.getContextQName().getLocalPart().equals(child.getLocalName())) {
                        parameters = provider.fromXML((Element)child);
                        provider.setContext(parameters);
                    }
                }
            } catch (Exception e) {
                // On any failure the servlet answers only the error, but HostFilter still appends
                // its line because that runs after the chain.
                response.getWriter().println("error=" + e.getMessage());
                return;
            }
            // These options name no sandbox of their own, so any sandbox in the answer comes from
            // the current context's factory. Without a factory, they are reported unchanged.
            SessionOptions options = new SessionOptions(0, Locale.ROOT, null, null, null, null);
            SessionOptionsFactory factory = ADFContext.getCurrent().getSessionOptionsFactory();
            // A TreeMap sorts the parameters by name, which keeps the printed order stable.
            response.getWriter().println("parameters=" + (parameters == null ? "none" : new TreeMap((Map)parameters))
                                         + " sandbox=" + (factory == null ? options : factory.createSessionOptions(options)).getSandboxName());
        }
    }

    /** The host's side: its own context (on request) before the chain, and a report of the thread after it. */
    public static class HostFilter implements Filter {
        public void init(FilterConfig config) {
        }

        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
            ADFContext previous = null;
            // Any value of the header counts; only its presence is checked.
            if (((HttpServletRequest)request).getHeader(HOST_CONTEXT) != null) {
                previous = new ADFContext();
                previous.setAsCurrent();
            }
            try {
                chain.doFilter(request, response);
                ADFContext after = ADFContext.getCurrent();
                BindingContext binding = (BindingContext)request.getAttribute(BindingContext.class.getName());
                // "previous" means the host's own context is current again after
                // ServiceContextFilter returned.
                response.getWriter().println("after: current=" + (after == null ? "none" : after == previous ? "previous" : after.getClass().getName())
                                             + " bindingReleased=" + (binding != null && binding.isReleased()));
            } finally {
                // This runs even when the chain throws, so Jetty's pooled thread is reset before
                // its next request.
                ADFContext.resetADFContext(null);
            }
        }

        public void destroy() {
        }
    }
}
