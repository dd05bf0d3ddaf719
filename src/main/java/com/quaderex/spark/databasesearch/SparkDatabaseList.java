package com.quaderex.spark.databasesearch;

import com.quaderex.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.knime.core.node.NodeLogger;

/*** Searches the configured database directories in order to extract the list of installed databases.
 * 
 */
public final class SparkDatabaseList {
private final static NodeLogger logger = NodeLogger.getLogger(SparkDatabaseList.class);

// Hide the constructor.
private SparkDatabaseList() {}

/** Searches the user and system database directories.
 * @return the sorted names of the databases found, without the file extension
 */
public static List<String> findSparkDatabases() {
	// SPARK_CRESSET_DB may list several directories joined by the platform path separator, while
	// SPARK_DB is always taken as a single directory.
	String sparkDbPath = System.getenv("SPARK_CRESSET_DB");
    String customDbPath = System.getenv("SPARK_DB");

    logger.info("Reading database locations");
    logger.info("Env SPARK_CRESSET_DB = " + sparkDbPath);
    logger.info("Env SPARK_DB = " + customDbPath);
    
    List<File> databaseLocations = new ArrayList<File>();
    
    if (sparkDbPath != null) {
    	String[] paths;
    	if (Util.onLinux()) {
    		paths = sparkDbPath.split(":");
    	} else if (Util.onWindows()) {
    		paths = sparkDbPath.split(";");
    	} else {
    		// Any platform that is neither Linux nor Windows fails the whole search, but only when
    		// SPARK_CRESSET_DB is set.
    		throw new IllegalStateException("Platform is not supported");
    	}
    	for (String path : paths) {
    		databaseLocations.add(new File(path));
    	}
    }
    
    if (customDbPath != null) {
    	databaseLocations.add(new File(customDbPath));
    }


    // Add the system databases under CRESSET_HOME, or under the program files directories on Windows when it is not set.
	String cressetHome = System.getenv(Util.CRESSET_HOME_ENV);

	
	// Without CRESSET_HOME on Windows, each Program Files root present in the environment is
	// searched. The same directory may be added twice, which is harmless because names are
	// collected in a set.
	if (cressetHome == null && Util.onWindows()) {
		
		String progFilesW6432 = System.getenv("ProgramW6432");
		if (progFilesW6432 != null) databaseLocations.add((new File(progFilesW6432, "Cresset-BMD" + File.separator + "Spark" + File.separator + "databases")).getAbsoluteFile());
		
		String progFiles = System.getenv("ProgramFiles");
		if (progFiles != null) databaseLocations.add((new File(progFiles, "Cresset-BMD" + File.separator + "Spark" + File.separator + "databases")).getAbsoluteFile());
		
		String progFilesx86 = System.getenv("ProgramFiles(x86)");
		if (progFilesx86 != null) databaseLocations.add((new File(progFilesx86, "Cresset-BMD" + File.separator + "Spark" + File.separator + "databases")).getAbsoluteFile());
		
	} else if (cressetHome != null) {
		
	    File databaseFile = new File(cressetHome + File.separator + "Spark" + File.separator + "databases");
	    databaseLocations.add(databaseFile.getAbsoluteFile());
	}
    
    
    // Add user databases. The location of these depends on the user's platform.
    if (Util.onWindows()) {
        String localAppData = System.getenv("LocalAppData");
        if (localAppData != null) {
            File databaseFile = new File(localAppData + File.separator + "Cresset BMD" + File.separator + "Spark" + File.separator + "Databases");
            databaseLocations.add(databaseFile.getAbsoluteFile());
        }
    } else if (Util.onLinux()) {
        String userHome = System.getProperty("user.home");
        if (userHome != null) {
            File databaseFile = new File(userHome + File.separator + "spark_db");
            databaseLocations.add(databaseFile.getAbsoluteFile());
        }
    }
    
    // Go through all of the directories found and find any entries that end in .fsd and add them to the list without the file extension.
    TreeSet<String> databaseList = new TreeSet<String>();
    
    // Location order does not affect the result. Names go into a TreeSet, so a database in two
    // directories is listed once and the list comes back sorted.
    for (File file : databaseLocations) {
        logger.debug("Searching for databases in: " + file.getAbsolutePath());
        File[] databaseFiles = file.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The match is case-sensitive, so files ending in ".FSD" are not found.
                return name.endsWith(".fsd");
            }
        });
        
        // listFiles gives null for a missing or unreadable location, so that location is skipped
        // without error.
        if (databaseFiles != null) {
            for (File databaseFile : databaseFiles) {
                logger.debug("\tFound: " + databaseFile.getAbsolutePath());
                // The filter guarantees a dot, so lastIndexOf is never -1. For example,
                // "lib.v2.fsd" becomes "lib.v2".
                databaseList.add(databaseFile.getName().substring(0,databaseFile.getName().lastIndexOf('.')));
            }
        }
    }
    
	return new ArrayList<String>(databaseList);
}

}
