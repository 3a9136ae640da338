/*
 * Runs after a SOAP service has initialized and keeps a service catalog in step with the deployed
 * WSDL. afterState resolves the WSDL address and file from the lifecycle state and finds the
 * deployed application name. It then parses the WSDL without following imports and reads the
 * categories in its documentation element. When a category is INTEGRATION or EXTERNAL it adds or
 * updates a catalog entry holding the LBO, lifecycle, types schema location and address; otherwise
 * it removes the entry when shouldRemove allows. Each failure is logged and ends the call early,
 * and the ADFContext installed for the call is swapped back for the previous one afterwards.
 */
package oracle.jbo.server.svc;

import com.oracle.webservices.api.lifecycle.AbstractSOAPLifeCycleListener;
import com.oracle.webservices.api.lifecycle.SOAPServiceInitialize;
import com.oracle.webservices.api.lifecycle.SOAPServiceLifeCycleState;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ConfigUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.ImportSchemaElement;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaSchemaElement;
import oracle.jbo.service.catalog.internal.DocumentEntryWrapper;
import oracle.jbo.service.catalog.internal.DocumentWrapper;
import oracle.jbo.service.helper.SDOAnnotationProvider;
import oracle.jbo.service.helper.SDOWsdlDocumentHelper;
import oracle.jbo.service.helper.SDOXsdDocumentHelper;
import oracle.jrf.ServerPlatformSupport;
import oracle.jrf.ServerPlatformSupportFactory;

import org.w3c.dom.Element;

/**
 * Responsible to publish the metadata related to a supported Service.
 */
public class ADFServicePublisher extends AbstractSOAPLifeCycleListener {
  private static final String WSDL_FACTORY_IMPL = "oracle.j2ee.ws.wsdl.factory.WSDLFactoryImpl";
  private static final String WSDL_IMPORT_FEATURE = "javax.wsdl.importDocuments";
  /**
   * Marker cut out of a schema location by trimSchemaLocation, together with everything before it.
   */
  private static final String XSD_MARKER = "?XSD=";
  private static final int XSD_MARKER_LEN = XSD_MARKER.length();
  /**
   * Service category name for supported integration points.
   */
  private static final String CATEGORY_INTEGRATION = "INTEGRATION";
  /**
   * Service category name for supported external resources.
   */
  private static final String CATEGORY_EXTERNAL = "EXTERNAL";
  /**
   * diagnostic support
   */
  private static final ADFLogger _logger =  ADFLogger.createADFLogger("oracle.adf.model.svc.log.ServicePublisher");

  /**
   * Constructor.
   */
  public ADFServicePublisher() {
    super();
  }

  /**
   * @see com.oracle.webservices.api.lifecycle.AbstractSOAPLifeCycleListener#afterState(com.oracle.webservices.api.lifecycle.SOAPServiceInitialize)
   */
  public void afterState(SOAPServiceInitialize initParams) {
    // A blank ADFContext is made current for the whole call; the one it replaces is kept so the
    // finally block can restore it on every exit path.
    ADFContext oldContext = ADFContext.initADFContext(null, null, null, null);
    try {
      String address = getWSDLAddress(initParams);
      if (address == null)
        return;
      // The WSDL file list is optional; when it is absent the WSDL is parsed from the published
      // address instead, and the address, not the file, is what the catalog stores.
      String file = getWSDLFile(initParams);
      if (file == null) {
        file = address;
      }
      String appName = getDeployedAppName();
      // The application name keys the catalog document, so without it neither publish nor remove
      // can run.
      if (appName == null) {
        _logger.warning("Cannot find application name for " + address + "; skipping...");
        return;
      }
      if (_logger.isFiner()) {
        _logger.finer("Application name: " + appName);
        _logger.finer("WSDL address: " + address);
      }
      Definition wsdlDef = readWSDL(file);
      if (wsdlDef == null)
        return;
      // Categories, LBO and lifecycle are all read from the top-level documentation element, so a
      // WSDL without one is left untouched in the catalog.
      Element docEl = wsdlDef.getDocumentationElement();
      if (docEl == null) {
        _logger.fine("No <documentation> element in WSDL; skipping...");
        return;
      }
      // Set on the current context before publish or remove below first touch the catalog.
      ConfigUtils.setSessionOptionsFactory(ADFContext.getCurrent(), NoCustSessionOptionsFactory.getInstance());
      String serviceName = wsdlDef.getQName().getLocalPart();
      String targetNS = wsdlDef.getTargetNamespace();
      // A service whose categories lack both INTEGRATION and EXTERNAL has its entry for this
      // target namespace removed, when shouldRemove agrees.
      if (!shouldPublish(docEl)) {
        if (shouldRemove(docEl)) {
          remove(appName, serviceName, targetNS);
        }
        return;
      }
      String typesNS = SDOWsdlDocumentHelper.buildTypesNameSpace(targetNS);
      // Null when no schema import matches the types namespace; the null is passed on to publish
      // unchanged.
      String schemaLocation = findTypesSchemaLocation(wsdlDef, typesNS);
      String lbo = getLBO(docEl);
      String lifecycle = getLifecycle(docEl);
      publish(appName, serviceName, targetNS, lbo, lifecycle, schemaLocation, address);
    } catch (Throwable t) {
      _logger.severe("Cannot publish service", t);
    } finally {
      ADFContext.resetADFContext(oldContext);
    }
  }

  // returns null on failure to get the name
  protected String getDeployedAppName() {
    // Any exception from the platform support is logged and turned into null, which makes
    // afterState skip the service.
    try {
      ServerPlatformSupport helper = ServerPlatformSupportFactory.getInstance();
      return helper.getApplicationIdentifier().getDeploymentName();
    } catch (Exception e) {
      _logger.severe("Application Name not available in JRF platform support",e);
      return null;
    }
  }

  /**
   * Returns true at the first category equal to INTEGRATION or EXTERNAL ignoring case, e.g.
   * ["Internal", "integration"] gives true; an empty list gives false.
   */
  protected boolean shouldPublish(Element docEl) {
    List categories = SDOWsdlDocumentHelper.getDocCategories(docEl);
    if (categories.isEmpty()) {
      _logger.fine("<docCategories> is empty; skipping...");
      return false;
    }

    for (Object catString : categories) {
      if (CATEGORY_INTEGRATION.equalsIgnoreCase((String)catString) ||
          CATEGORY_EXTERNAL.equalsIgnoreCase((String)catString))
        return true;
    }
    _logger.fine("<docCategories> does not contain " + CATEGORY_INTEGRATION +
                 " or " + CATEGORY_EXTERNAL + "; skipping...");
    return false;
  }

  /**
   * Returns true here, so every service that is not published is removed; being protected, a
   * subclass can keep such entries instead.
   */
  protected boolean shouldRemove(Element docEl) {
    return true;
  }

  /**
   * Returns true here, so publish overwrites an existing entry; a subclass returning false leaves
   * that entry as it was.
   */
  protected boolean shouldUpdate() {
    return true;
  }

  protected String getLBO(Element docEl) {
    List<String> lboList = SDOXsdDocumentHelper.getCategoryValues(docEl, SDOAnnotationProvider.Category.LBO);
    // Only the first LBO value is used; with none, an empty string is stored rather than null.
    return lboList.size() > 0 ? lboList.get(0) : "";
  }

  protected String getLifecycle(Element docEl) {
    return SDOXsdDocumentHelper.getLifecycle(docEl);
  }

  // returns null on failure to get the url
  private String getWSDLAddress(SOAPServiceLifeCycleState state) {
    // Only the first WSDL_ADDRESSES entry is used; a missing or empty list yields null after a
    // warning.
    List<URI> wsdlList = (List) state.getSOAPServiceInfo().getEndpointAddresses().get("WSDL_ADDRESSES");
    if (_logger.isFinest() && wsdlList != null) {
      for (URI uri : wsdlList) {
        _logger.finest("WSDL address: " + uri.toString());
      }
    }
    int size = (wsdlList != null) ? wsdlList.size() : 0;
    if (size < 1) {
      _logger.warning("Wrong number of WSDL addresses, expected at least 1 but was " + size + "; skipping...");
      return null ;
    }
    return wsdlList.get(0).toString();
  }

  // returns null on failure to get the file
  private String getWSDLFile(SOAPServiceLifeCycleState state) {
    // Same lookup under the descriptor file key, but a missing list is expected here and yields
    // null without a warning.
    List<URI> wsdlList = (List) state.getSOAPServiceInfo().getEndpointAddresses()
        .get("WEBSERVICES_WEBSERVICEDESCRIPTION_WSDLFILES");
    if (_logger.isFinest() && wsdlList != null) {
      for (URI uri : wsdlList) {
        _logger.finest("WSDL file: " + uri.toString());
      }
    }
    int size = (wsdlList != null) ? wsdlList.size() : 0;
    if (size < 1) {
      return null;
    }
    return wsdlList.get(0).toString();
  }

  private Definition readWSDL(String address) {
    _logger.finest("Reading WSDL at address: " + address);
    try {
      // The schema extension is registered so schema blocks in the types section can be matched as
      // SchemaSchemaElement by findTypesSchemaLocation.
      WSDLFactory factory = WSDLFactory.newInstance(WSDL_FACTORY_IMPL);
      ExtensionRegistry registry = factory.newPopulatedExtensionRegistry();
      SchemaExtension.registerSerializersAndTypes(registry);
      WSDLReader wsdlReader = factory.newWSDLReader();
      wsdlReader.setExtensionRegistry(registry);
      // Imports are not followed, so only the top-level WSDL is parsed and the types schema is
      // found through its import declaration rather than loaded.
      wsdlReader.setFeature(WSDL_IMPORT_FEATURE, false);
      return wsdlReader.readWSDL(address);
    } catch (WSDLException we) {
      // Only WSDLException is handled here; any other failure reaches the catch in afterState.
      _logger.severe("Cannot read WSDL at address: " + address, we);
      return null;
    }
  }

  // returns null on failure to find the location
  private String findTypesSchemaLocation(Definition wsdlDef, String typesNS) {
    Types types = wsdlDef.getTypes();
    List schemas = types.getExtensibilityElements();
    // Schemas are scanned in order and the first matching import wins.
    for (int i = 0, size = schemas.size(); i < size; ++i) {
      ExtensibilityElement extElement = (ExtensibilityElement)schemas.get(i);
      String schemaLocation = findTypesSchemaLocation(extElement, typesNS);
      if (schemaLocation != null)
        return schemaLocation;
    }
    return null;
  }

  // returns null on failure to find the location
  private String findTypesSchemaLocation(ExtensibilityElement extElement, String typesNS) {
    // Non-schema extensibility elements are skipped, and within a schema only import declarations
    // are checked, with an exact, case-sensitive namespace match.
    if (extElement instanceof SchemaSchemaElement) {
      SchemaSchemaElement schema = (SchemaSchemaElement)extElement;
      Iterator<ImportSchemaElement> imports = schema.getImports();
      while (imports.hasNext()) {
        ImportSchemaElement imp = imports.next();
        if (typesNS.equals(imp.getNamespace())) {
          return trimSchemaLocation(imp.getSchemaLocation());
        }
      }
    }
    return null;
  }

  private String trimSchemaLocation(String schemaLocation) {
    // Keeps what follows the first ?XSD= marker, e.g. "MySvc?XSD=/model/MySvc.xsd" becomes
    // "/model/MySvc.xsd"; without the marker, matched case-sensitively, the location is returned
    // whole.
    int index = schemaLocation.indexOf(XSD_MARKER);
    if (index >= 0) {
      return schemaLocation.substring(index + XSD_MARKER_LEN);
    }
    return schemaLocation;
  }

  private void publish(String appName, String svcName, String targetNS, String lbo, String lifecycle, String schemaLocation, String address) {
    // The catalog document is keyed by application and service name, and each entry inside it by
    // target namespace.
    DocumentWrapper document = DocumentWrapper.getServiceDocument(appName, svcName);
    if (document != null) {
      DocumentEntryWrapper service = document.getService(targetNS);
      if (service == null) {
        // A namespace not yet in an existing document gets a new entry there.
        document.addService(targetNS, lbo, lifecycle, schemaLocation, address);
      } else if (shouldUpdate()) {
        // All four fields are overwritten together, so a null schema location replaces an earlier
        // value.
        service.setLBO(lbo);
        service.setLifecycle(lifecycle);
        service.setXSDLocation(schemaLocation);
        service.setWSDLAddress(address);
      }
    } else {
      // The first publication for this application and service creates the document.
      document = DocumentWrapper.newServiceDocument(appName, svcName);
      document.addService(targetNS, lbo, lifecycle, schemaLocation, address);
    }
    // Every branch, including an update skipped by shouldUpdate, ends by saving the document.
    document.saveChanges();
  }

  private void remove(String appName, String svcName, String targetNS) {
    // Nothing happens when no document exists for this application and service.
    DocumentWrapper document = DocumentWrapper.getServiceDocument(appName, svcName);
    if (document != null) {
      document.removeService(targetNS);
      // Once its last entry is gone the document is deleted, and saveChanges is still called on it
      // afterwards.
      if (document.getServiceCount() == 0) {
        DocumentWrapper.deleteServiceDocument(document);
      }
      document.saveChanges();
    }
  }
}
