/*
 * Keeps a process-wide registry of named CSV loggers that write gzip files into one shared output
 * folder. register adds a logger under a unique name and, if logging is already on, opens its file
 * at once. startAllLoggers opens every registered logger's file and remembers the folder for later
 * registrations, and stopAllLoggers closes them all and forgets it. The static lock guards the
 * registry and folder, and each logger's own lock guards its writer; when both are held, the
 * static one is taken first. write drops rows silently while a logger's file is closed.
 */
package com.ralrevio.common.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public
class DataLogger {
	
	private final static Logger sL = new Logger("DataLogger");
	
    public static class StaticMustLock {

        /**
         * Keyed by the unique name chosen in register, which is also the file name stem.
         */
        final Map<String, DataLogger> loggerMap = new HashMap<String, DataLogger>();
        
        /**
         * Non-null exactly while startAllLoggers is in effect; register checks it to start new
         * loggers immediately.
         */
        File outputFolder;
    }
    
    private static final StaticMustLock sML = new StaticMustLock();

    public static class MustLock {
        
        /**
         * Null while not logging; write, startLogging and stopLogging all test it under the same
         * lock.
         */
        Writer writer;
    }
    
    private final MustLock ML = new MustLock();
    
    private final String mName;
    private final String[] mColumns;

    private final Logger L;
    private DataLogger(String name, String ... columns) {
    	mName = name;
    	mColumns = columns;
        L = new Logger("DataLogger-" + name);
    }

	public static DataLogger register(String name, String ... columns) {
		DataLogger dataLogger;
		synchronized (sML) {
			dataLogger = sML.loggerMap.get(name);
			
			String baseName = name;
			int i = 1;
			// Clashing names get a numeric suffix: with "gps" and "gps-1" taken, the loop tries
			// "gps-1", then settles on "gps-2".
			while (dataLogger != null) {
				name = baseName + "-" + i;
				dataLogger = sML.loggerMap.get(name);
				i++;
			}
			
			dataLogger = new DataLogger(name, columns);
			
			sL.i("register", name, "as", dataLogger);
			sML.loggerMap.put(name, dataLogger);
			
			if (sML.outputFolder != null) {
				dataLogger.startLogging(sML.outputFolder);
			}
		}
		return dataLogger;
	}
    
	/**
     * Use this to start logging EVERYTHING to a folder
     */
    public static void startAllLoggers(File outputFolder) {
    	synchronized (sML) {
    		// Only the first call takes effect. A later call with another folder is logged as an
    		// error and leaves the first folder in use.
    		if (sML.outputFolder == null) {
    			sL.i("startAllLoggers", outputFolder);
    			sML.outputFolder = outputFolder;
    			
    			for (DataLogger dataLogger : sML.loggerMap.values()) {
    				dataLogger.startLogging(outputFolder);
    			}
    		} else if (!outputFolder.equals(sML.outputFolder)) {
    			sL.e("startAllLoggers already started at a different folder", sML.outputFolder);
    		} else {
    			sL.i("startAllLoggers already started at", outputFolder);
    		}
		}
    }
    
    private void startLogging(File outputFolder) {
    	synchronized (ML) {
    		if (ML.writer == null) {
    			L.i("startLogging");
    			// The file is opened without append, so starting again after a stop overwrites the
    			// earlier "<name>.csv.gz".
    			File outputFile = new File(outputFolder, mName + ".csv.gz");
    			try {
    				FileOutputStream fos = new FileOutputStream(outputFile);
    				GZIPOutputStream zos = new GZIPOutputStream(new BufferedOutputStream(fos));
    				ML.writer = new OutputStreamWriter(zos);
    				// The String[] is passed as the varargs array itself, so each column name
    				// becomes one header cell. With no columns, write logs an error and no header
    				// is written.
    				write(mColumns);
    			} catch (FileNotFoundException e) {
    				L.e("startLogging FileNotFoundException", e);
    				e.printStackTrace();
    			} catch (IOException e) {
    				L.e("startLogging IOException", e);
    				e.printStackTrace();
    			}
    		} else {
    			L.i("startLogging already started");
    		}
		}
    }
    
    public static void stopAllLoggers() {
    	sL.i("stopAllLoggers");
    	synchronized (sML) {
    		for (DataLogger dataLogger : sML.loggerMap.values()) {
    			dataLogger.stopLogging();
			}
    		sML.outputFolder = null;
		}
    }
    
    private void stopLogging() {
    	synchronized (ML) {
    		// Setting the writer to null afterwards lets a later startLogging open the file again.
    		if (ML.writer != null) {
    			L.i("stopLogging");
    			try {
    				ML.writer.flush();
    			} catch (IOException e) {
    				L.e("stopLogging IOException (flush)", e);
    				e.printStackTrace();
				}
    			try {
					ML.writer.close();
				} catch (IOException e) {
    				L.e("stopLogging IOException (close)", e);
					e.printStackTrace();
				}
				ML.writer = null;
    		} else {
    			L.i("stopLogging already stopped");
    		}
		}
    }
    
    public static void unregister(DataLogger dataLogger) {
    	sL.i("unregister", dataLogger);
    	// Stopping happens before taking the static lock, so the file is closed even if the name
    	// is not in the registry.
    	dataLogger.stopLogging();
    	synchronized (sML) {
    		DataLogger removed = sML.loggerMap.remove(dataLogger.mName);
    		if (removed == null) {
    			sL.e("unregister", dataLogger, "not found");
    		}
		}
    }
    
    @Override
    public String toString() {
    	return "DataLogger [" + mName + ", cols=" + Arrays.toString(mColumns) + "]"; 
    }
    
    public void write(Object... values) {
    	synchronized (ML) {
    		if (values.length != 0) {
    			if (ML.writer != null) {
    				StringBuilder sb = new StringBuilder();
    				
    				// Values are joined by commas with none after the last, so (1, null, "x")
    				// gives "1,null,x\n"; StringBuilder prints null as "null".
    				for(int i = 0; i < values.length-1;i++) {
    					sb.append(values[i]);
    					sb.append(',');
    				}

    				sb.append(values[values.length-1]).append("\n");
    				
    				try {
    					ML.writer.write(sb.toString());
    				} catch (IOException e) {
    					L.e("write IOException", e);
    					e.printStackTrace();
    				}
    			}
    		} else {
    			L.e("write invalid empty values");
    		}
		}
    }
    
}
