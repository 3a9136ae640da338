/*
 * Start: the metadata upgrade a host runs after a new release. It registers the application's
 * definitions (module hr.DeptAM: service interface hr.DeptService, persisted with one view schema
 * location), seeds the store folder named by oracle.mds.root from example/hr/upgrade/store when
 * that folder does not exist yet, runs ServiceSchemasUpgradeHandler.upgradeMetadata for the site customization class (first
 * argument, default hr.upgrade.SiteCC) and prints the returned list and the documents it changed.
 */
package hr.upgrade;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import oracle.adfinternal.mbean.share.config.AdfMBeansSessionOptionsFactoryImpl;
import hr.HrApplication;

import oracle.jbo.server.svc.upgrade.ServiceSchemasUpgradeHandler;
import oracle.mds.core.MDSInstance;

public class SchemaUpgrade {
    private static final Path SEED = Paths.get("example", "hr", "upgrade", "store");

    public static void main(String[] args) throws Exception {
        String siteClass = args.length > 0 ? args[0] : "hr.upgrade.SiteCC";
        MDSInstance mds = MDSInstance.getInstance();
        // oracle.mds.root must be set; Paths.get fails on a null string.
        Path root = Paths.get(System.getProperty(MDSInstance.ROOT));
        // Seeding happens only when the folder is absent. An existing folder, even an empty one,
        // is used as it is.
        if (!Files.exists(root)) {
            // Files.walk yields a directory before its contents, so each folder exists before
            // files are copied into it. The first entry is SEED itself, which maps to root.
            try (Stream<Path> seed = Files.walk(SEED)) {
                for (Path p : (Iterable<Path>)seed::iterator) {
                    // Going through a string lets the relative path resolve against root even if
                    // the two paths belong to different file systems.
                    Path target = root.resolve(SEED.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target);
                    }
                }
            }
            System.out.println("Seeded " + root + " from " + SEED);
        }

        // The definitions are registered before upgradeMetadata runs against the store.
        HrApplication.register();

        // The returned list holds document names as strings; they are cast where used.
        List<?> changed = (List<?>)new ServiceSchemasUpgradeHandler().upgradeMetadata(siteClass);
        System.out.println("upgradeMetadata(" + siteClass + ") returned " + changed);
        // The layer name comes from session options built for the same site class, so the
        // customization printed is the one that class selects.
        String layer = new AdfMBeansSessionOptionsFactoryImpl(siteClass)
            .createSessionOptions(mds.getDefaultSessionOptions()).getCustConfig().getLayerName();
        for (Object name : changed) {
            print(mds.getFile((String)name));
            // Each changed document is shown twice: the base document and its customization in
            // that layer.
            print(mds.getFile(MDSInstance.getCustomizationName((String)name, layer)));
        }
    }

    private static void print(File file) throws Exception {
        System.out.println("--- " + file);
        System.out.println(Files.readString(file.toPath()));
    }
}
