/*
 * Stand-in for the WSDL factory; hands on to wsdl4j: only the members the service layer calls.
 */
package oracle.j2ee.ws.wsdl.factory;

public class WSDLFactoryImpl extends com.ibm.wsdl.factory.WSDLFactoryImpl {
}
