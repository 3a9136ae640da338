/*
 * Stand-in for the metadata store instance: only the members the service layer calls.
 * Documents are XML files under the folder named by the system property oracle.mds.root; a document's
 * absolute name, such as /a/b/MyService.xsd, is its path under that folder.
 */
package oracle.mds.core;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.mds.config.CustConfig;

public class MDSInstance {
    /** System property naming the store's root folder. */
    public static final String ROOT = "oracle.mds.root";
    /** System property naming the layer that default sessions customize into; unset, none. */
    public static final String CUST_LAYER = "oracle.mds.custLayer";
    private static final String CUST_FOLDER = "/mdssys/cust/";

    private final File root;

    private MDSInstance(File root) {
        this.root = root;
    }

    /** The store rooted at the folder the system property oracle.mds.root names now. */
    public static MDSInstance getInstance() {
        String root = System.getProperty(ROOT);
        if (root == null) {
            throw new IllegalStateException("No metadata store: set " + ROOT);
        }
        return new MDSInstance(new File(root));
    }

    /** Options of a session in the layer named by oracle.mds.custLayer, or without customizations. */
    public SessionOptions getDefaultSessionOptions() {
        String layer = System.getProperty(CUST_LAYER);
        CustConfig config = layer == null ? CustConfig.NO_CUSTOMIZATIONS : new CustConfig(layer);
        return new SessionOptions(0, Locale.getDefault(), config, null, null, null);
    }

    public MDSSession createSession(SessionOptions options) {
        return new MDSSession(this, options);
    }

    /** The file that holds the document of that absolute name. */
    public File getFile(String absoluteName) {
        return new File(root, absoluteName.substring(1));
    }

    /** The name of the customization of a base document in a layer: /a/b/C.xsd gives /a/b/mdssys/cust/layer/C.xsd.xml. */
    public static String getCustomizationName(String baseName, String layer) {
        int slash = baseName.lastIndexOf('/');
        return baseName.substring(0, slash) + CUST_FOLDER + layer + baseName.substring(slash) + ".xml";
    }

    /** True when the name is that of a customization document. */
    public static boolean isCustomization(String name) {
        return name.contains(CUST_FOLDER);
    }

    /** Sorted names of the base documents in a folder and its subfolders, such as /persdef. */
    public List<String> listDocuments(String folderName) {
        Path folder = getFile(folderName).toPath();
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        Path rootPath = root.toPath();
        try (Stream<Path> files = Files.walk(folder)) {
            return files.filter(Files::isRegularFile)
                .map(p -> "/" + rootPath.relativize(p).toString().replace(File.separatorChar, '/'))
                .filter(name -> !isCustomization(name))
                .sorted()
                .collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
