/*
 * Start: what the web-service runtime does when a service starts. It builds a SOAPServiceInitialize
 * whose endpoint addresses hold WSDL_ADDRESSES and, when an address is given, the WSDL file under
 * WEBSERVICES_WEBSERVICEDESCRIPTION_WSDLFILES; calls ADFServicePublisher.afterState; and prints the
 * catalog documents of the store. Arguments: the WSDL file (default example/hr/publish/DeptService.wsdl)
 * and the published WSDL address (default: none, the file's URI is the address). System properties:
 * oracle.mds.root (store folder) and oracle.jrf.deploymentName (application name).
 */
package hr.publish;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import com.oracle.webservices.api.lifecycle.SOAPServiceInfo;
import com.oracle.webservices.api.lifecycle.SOAPServiceInitialize;

import oracle.jbo.server.svc.ADFServicePublisher;
import oracle.mds.core.MDSInstance;

public class ServicePublish {
    public static void main(String[] args) throws Exception {
        URI file = new File(args.length > 0 ? args[0] : "example/hr/publish/DeptService.wsdl").toURI();
        SOAPServiceInfo info = new SOAPServiceInfo();
        Map<String, Object> addresses = info.getEndpointAddresses();
        // With a published address, the file is named separately as the WSDL to read. Without one,
        // the file's URI itself serves as the address.
        if (args.length > 1) {
            addresses.put("WSDL_ADDRESSES", List.of(URI.create(args[1])));
            addresses.put("WEBSERVICES_WEBSERVICEDESCRIPTION_WSDLFILES", List.of(file));
        } else {
            addresses.put("WSDL_ADDRESSES", List.of(file));
        }
        System.out.println("Endpoint addresses: " + addresses);

        // afterState is the hook the runtime calls once the service is initialized; the catalog is
        // written during this call.
        new ADFServicePublisher().afterState(new SOAPServiceInitialize(info));

        MDSInstance mds = MDSInstance.getInstance();
        // Catalog documents are listed from the store named by oracle.mds.root, so an empty list
        // prints that folder to show where it looked.
        List<String> names = mds.listDocuments("/servicecatalog");
        if (names.isEmpty()) {
            System.out.println("No catalog document in " + System.getProperty(MDSInstance.ROOT));
        }
        for (String name : names) {
            System.out.println("--- " + name);
            System.out.println(Files.readString(mds.getFile(name).toPath()));
        }
    }
}
