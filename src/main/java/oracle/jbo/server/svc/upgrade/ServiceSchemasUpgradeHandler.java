package oracle.jbo.server.svc.upgrade;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ConfigUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.mbean.share.config.AdfMBeansSessionOptionsFactoryImpl;
import oracle.adfinternal.share.upgrade.ADFMetadataUpgradeHandler;
import oracle.jbo.NoDefException;
import oracle.jbo.common.sdo.MDSQueryHelper;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.PDefApplicationModule;
import oracle.jbo.service.helper.SDOTypeBuilder;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PDocument;
import oracle.mds.persistence.PTransaction;
import oracle.mds.query.ConditionFactory;
import oracle.mds.query.CustQuery;
import oracle.mds.query.CustResult;
import oracle.mds.query.NameCondition;
import oracle.mds.query.QueryFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Metadata upgrade handler that removes &lt;mds:replace&gt; instructions from site-level customizations of
 * service interface XSDs of persisted Application Module definitions, and regenerates the schema imports of
 * those XSDs.
 */
public class ServiceSchemasUpgradeHandler extends ADFMetadataUpgradeHandler {

    private static final String PATH_PREFIX = "/persdef/";
    private static final ADFLogger _logger =
        ADFLogger.createADFLogger("oracle.adf.model.svc.log.SchemaGen");

    /**
    * Default constructor
    */
    public ServiceSchemasUpgradeHandler() {
        super();
    }

    /**
    * Removes {@code mds:replace} instructions from the customized service interface XSDs of the Application Module
    * definitions persisted in the MDS store.
    *
    * @param siteLayerCustomizationClassName name of the site layer customization class
    * @return list of the service interface XSD documents that were regenerated
    */
    public Object upgradeMetadata(String siteLayerCustomizationClassName) throws Exception {
        // Starts a fresh ADF context; the finally block restores the previous one, or removes the
        // new one when there was none.
        ADFContext oldContext = ADFContext.initADFContext(null, null, null, null);
        try {
            // Session options must be set before the MDS instance is read so queries see the given
            // site customization layer.
            ConfigUtils.setSessionOptionsFactory(ADFContext.getCurrent(), new AdfMBeansSessionOptionsFactoryImpl(siteLayerCustomizationClassName));
            MDSInstance mdsInstance = (MDSInstance) ADFContext.getCurrent().getADFConfig().getMDSInstance(false);
            return migrateServiceSchemasForCustAMs(mdsInstance);
        }  finally {
            if (oldContext != null) {
                ADFContext.resetADFContext(oldContext);
            } else if (ADFContext.hasCurrent()) {
                ADFContext.getCurrent().removeAsCurrent();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> migrateServiceSchemasForCustAMs(MDSInstance mdsInstance) throws Exception {
        // Find all persisted Application Module definitions in MDS
        List<String> docList = MDSQueryHelper.findPDefAppModuleDocuments(mdsInstance);
        // A null query result is treated the same as an empty one.
        final int size = (docList == null || docList.isEmpty()) ? 0 : docList.size();
        _logger.fine("MDS PDefApplicationModule object query returned " + size + " document(s).");
        if (size == 0) {
            return Collections.<String>emptyList();
        }
        List<String> xsdList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String docName = docList.get(i);
            _logger.finest("Evaluating " + docName);
            // Assumes every document name begins with PATH_PREFIX. For example
            // "/persdef/a/b/MyAM.xml" becomes "a.b.MyAM".
            String defName = docName.substring(PATH_PREFIX.length());
            defName = defName.replace('/', '.');
            if (defName.endsWith(".xml")) {
                defName = defName.substring(0, defName.lastIndexOf(".xml"));
            }
            ApplicationModuleDefImpl amDef = null;
            try {
                amDef = ApplicationModuleDefImpl.findDefObject(defName);
            } catch (NoDefException nde) {
                // This app module isn't part of the current app; skipping...
                _logger.finer("Could not find AppModuleDef in current application for " + defName);
                // Definitions not loadable in the current application are skipped rather than
                // failing the whole upgrade.
                continue;
            }
            String interfaceName = amDef.getServerInterfaceName("ServiceInterface");
            if (interfaceName == null) {
                _logger.finer("No service interface for " + defName + "; skipping...");
                continue;
            }
            final PersDefBase pdef = amDef.getPersDef();
            // Only persisted definitions carry the view schema location map used below for
            // regenerating imports.
            if (!(pdef instanceof PDefApplicationModule)) {
                _logger.finer("No PDef for " + defName + "; found: " + pdef + "; skipping...");
                continue;
            }
            // The interface name maps to a path, so "a.b.Svc" becomes "/a/b/Svc.xsd".
            String xsdDocName = new StringBuilder("/").append(interfaceName.replace('.', '/')).append(".xsd").toString();
            // Try to find any site-level customizations of the service interface schema
            NameCondition nc = ConditionFactory.createNameCondition(new String[]{xsdDocName});
            // Only the first customization found is examined; others for the same XSD are ignored.
            CustResult result = hasAnyCustomization(mdsInstance, nc);
            if (result == null) {
                // If there are none, we don't need to go any further...
                _logger.finer("No site-level customizations for " + xsdDocName + "; skipping...");
                continue;
            }
            // Only documents actually changed have their imports regenerated and are reported in
            // the result.
            if (removeReplaceNode((DocumentName)result.getResourceName())) {
                // Successfully regenerated the service interface schema
                Map<String, String> locationMap = ((PDefApplicationModule)pdef).getViewSchemaLocationMap();
                SDOTypeBuilder.addSchemaImports(xsdDocName, locationMap);
                xsdList.add(xsdDocName);
                _logger.finest("Regenerated " + xsdDocName);
            } else {
                _logger.fine(xsdDocName + " does not have <mds:replace> instruction; skipping all...");
                // The first customized XSD without a replace instruction ends the whole scan, so
                // remaining definitions are not processed.
                break;
            }
        }
        return xsdList;
    }

    private CustResult hasAnyCustomization(
        MDSInstance mdsInstance,
        NameCondition nc) {
        CustResult result = null;
        CustQuery custQuery = QueryFactory.createCustQuery(mdsInstance, nc);
        // The query is closed only on the normal path; an exception from execute or next leaves it
        // open.
        Iterator<CustResult> crItr = custQuery.execute();
        if (crItr.hasNext()) {
            // The service interface XSD has been customized...
            result = crItr.next();
        }
        custQuery.close();
        return result;
    }

    private boolean removeReplaceNode(DocumentName custDocName) throws Exception {
        final MDSSession mdsSession = (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
        // Get the mds:replace from the doc
        PTransaction pTrans = mdsSession.getPTransaction();
        PContext pContext = pTrans.getPContext();
        PDocument pdoc = mdsSession.getPersistenceManager().getDocument(pContext, custDocName);
        InputSource inSource = null;
        Document xmlDoc = null;
        try {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilderFactory.setNamespaceAware(true);
            // Do not resolve external entities
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setXIncludeAware(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            inSource = pdoc.read();
            xmlDoc = docBuilder.parse(inSource);
        } finally {
            // Both streams are closed because the InputSource may carry either a byte or a
            // character stream.
            if (inSource != null) {
                InputStream docStream = inSource.getByteStream();
                Reader docReader = inSource.getCharacterStream();
                closeIgnoringException(docStream);
                closeIgnoringException(docReader);
            }
        }
        final Element rootElem = xmlDoc.getDocumentElement();
        final NodeList mdsCustInstructions = rootElem.getChildNodes();
        boolean removed = false;
        if (mdsCustInstructions != null) {
            // Iterates backwards so removing a child does not shift the indices of nodes not yet
            // visited.
            for (int i=mdsCustInstructions.getLength() - 1; i>=0; i--) {
                Node child = mdsCustInstructions.item(i);
                if ("replace".equals(child.getLocalName())) {
                    rootElem.removeChild(child);
                    removed = true;
                } else if ("insert".equals(child.getLocalName())) {
                    // Documents with insert instructions are left unchanged
                    return false;
                }
            }
        }
        if (removed) {
            // Write the changes to MDS
            pTrans.saveDocument(pdoc, true, xmlDoc);
            mdsSession.flushChanges();
        }
        return removed;
    }

    /**
     * Closes a Closeable instance, catching and logging a possibly occurring IOException.
     *
     * @param c instance Closeable instance to close
     */
    private static void closeIgnoringException(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Close failures are logged at the finest level only and never propagate, so they
                // cannot mask the parse outcome.
                _logger.finest(e);
            }
        }
    }
}
