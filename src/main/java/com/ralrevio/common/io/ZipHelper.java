/*
 * Compresses and expands files with the java.util.zip streams: it expands a gzip file into one
 * output file, reads a gzip file's recorded uncompressed size, extracts a zip archive into a
 * directory, and writes zip archives from a list of files or a whole folder tree. The public
 * methods catch their own I/O failures, log them through L, and report the outcome as a boolean, a
 * count or a nullable File instead of throwing. Extraction passes each entry name through
 * getEntryFile so nothing is written outside the target directory. Folder zipping recurses through
 * zipSubFolder, which names entries by stripping a fixed path prefix. The Listener overloads run
 * the blocking zipFiles on AsyncTask's thread pool and report back on the main thread.
 */
package com.ralrevio.common.io;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.ThreadChecker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Holds no state besides the logger L; all methods are static and work only on the files passed
 * in.
 */
public class ZipHelper {

    private static final Logger L = new Logger("ZipHelper");

    /**
     * Streams the decompressed bytes of gzipFile into outFile, creating outFile's parent folders
     * first. Returns true only when the whole stream was copied; after any exception the partial
     * outFile is deleted so no truncated file is left unless that delete also fails.
     */
    public static boolean expandGZIPFile(@NonNull File gzipFile, @NonNull File outFile) {
        File parentFolder = outFile.getParentFile();
        if (parentFolder == null) {
            L.e("expandGZIPFile getParentFile FAILED for", outFile);
            return false;
        }
        // mkdirs() returns false when the folder already exists, so isDirectory() is what accepts
        // an existing parent.
        boolean ok = parentFolder.mkdirs() || parentFolder.isDirectory();
        if (!ok) {
            L.e("Failed to create outfile directory", outFile);
            return false;
        }

        InputStream in = null;
        FileOutputStream out = null;

        boolean success = false;
        try {
            in = new GZIPInputStream(new FileInputStream(gzipFile));
            out = new FileOutputStream(outFile);

            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            success = true;
        } catch (Exception e) {
            L.e("Failed to unzip map file", e.getStackTrace());
        } finally {
            FileHelper.closeQuietly(in);
            FileHelper.closeQuietly(out);
        }
        if (!success) {
            if (outFile.exists() && !outFile.delete()) {
                L.e(" - Failed to delete outFile");
            }
            return false;
        }

        return true;
    }

    /**
     * Reads the uncompressed length that the gzip format stores little-endian in the last four
     * bytes of the file, without decompressing anything. The format keeps this value modulo 2^32,
     * so for data of 4 GiB or more only the low 32 bits come back. A missing file, or one shorter
     * than four bytes, makes the open or seek throw, which is logged and yields 0.
     */
    public static long getGZIPFileSize(@NonNull File file) {
        long uncompressedSize = 0;
        RandomAccessFile raf = null;

        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(raf.length() - 4);
            // Bytes come lowest first, so b4 is the least significant and b1 the most significant.
            int b4 = raf.read();
            int b3 = raf.read();
            int b2 = raf.read();
            int b1 = raf.read();
            // Trailing bytes 10 27 00 00 (hex) give b4=0x10, b3=0x27 and b2=b1=0, so the result is
            // 0x2710 = 10000. The long cast keeps a b1 of 0x80 or more from making the result
            // negative; the other shifted bytes together fit in an int.
            uncompressedSize = ((long) b1 << 24) | (b2 << 16) + (b3 << 8) + b4;
            raf.close();

        } catch (Exception ex) {
            L.e("Failed to read the uncompressed size", ex);

        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception ex) {
                    L.e("Failed to close file when reading uncompressed size", ex);
                }
            }
        }
        return uncompressedSize;
    }

    /**
     * Maps an entry name to a file under outDir and throws IOException when the canonical path,
     * after resolving .. segments and symbolic links, lands outside outDir. For outDir /data/out,
     * sub/a.txt resolves to /data/out/sub/a.txt and passes, while ../b.txt resolves to /data/b.txt
     * and is rejected.
     */
    @NonNull
    private static File getEntryFile(@NonNull File outDir, @NonNull String entryName) throws IOException {
        String outDirCanonicalPath = outDir.getCanonicalPath();
        File entryFile = new File(outDir, entryName);
        String entryCanonicalPath = entryFile.getCanonicalPath();
        if (!entryCanonicalPath.equals(outDirCanonicalPath)
                && !entryCanonicalPath.startsWith(outDirCanonicalPath + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return entryFile;
    }

    /**
     * Returns the text after the last '/', so a/b/c.txt gives c.txt and a name without '/' comes
     * back whole. Only '/' counts as a separator.
     */
    @NonNull
    private static String getLastPathComponent(@NonNull String path) {
        String[] segments = path.split("/");
        String lastPathComp = segments[segments.length - 1];
        return lastPathComp;
    }

    /**
     * Receives the result of the asynchronous zipFiles overloads: the output file on success, or
     * null when zipping failed.
     */
    public interface Listener {
        void onZipComplete(@Nullable File outZipFile);
    }

    /**
     * Returns at once and runs zipFiles(File[], File) on AsyncTask.THREAD_POOL_EXECUTOR;
     * onPostExecute then calls the listener on the main thread. With a null listener the zip is
     * still written but its outcome is dropped.
     */
    @SuppressLint("StaticFieldLeak")
    public static void zipFiles(@NonNull File[] inFiles, @NonNull File outZipFile, @Nullable final Listener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                return zipFiles(inFiles, outZipFile);
            }
            @Override
            public void onPostExecute(Boolean ok) {
                if (listener != null) {
                    if (ok) {
                        listener.onZipComplete(outZipFile);
                    } else {
                        listener.onZipComplete(null);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as the array overload, but the collection is copied to an array on the worker
     * thread, so changing it before the listener fires races with that copy.
     */
    @SuppressLint("StaticFieldLeak")
    public static void zipFiles(@NonNull final Collection<File> inFiles, @NonNull final File outZipFile, @Nullable final Listener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                return zipFiles(inFiles, outZipFile);
            }

            @Override
            public void onPostExecute(Boolean ok) {
                if (listener != null) {
                    if (ok) {
                        listener.onZipComplete(outZipFile);
                    } else {
                        listener.onZipComplete(null);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * NB If multiple thread call this method at the same time for the same inZipFile they can mess each other up.
     *
     * @param inZipFile should be "<path>/file.zip"
     * @param outDir    should be "<path>/file_unzip"
     * @return null if inZipFile doesn't exist, inZipFile if unzipping failed, outDir if unzipping succeeded
     */
    @Nullable
    @WorkerThread
    public static File unzipFile(@NonNull File inZipFile, @NonNull File outDir) {
        ThreadChecker.assertWorker();

        // Any earlier extraction in outDir is removed first so files from a previous archive
        // cannot mix with this one.
        FileHelper.deleteFolder(outDir);
        {
            boolean mkdirs = outDir.mkdirs();
            // A failed mkdirs is only logged; each file entry creates its missing parent folders
            // further down.
            if (!mkdirs) {
                L.e("unzipFile mkdirs FAILED", outDir);
            }
        }

        if (!inZipFile.exists()) {
            L.e("unzipFile input file doesn't exist", inZipFile);
            // The empty outDir just created is removed again so a missing input leaves no folder
            // behind.
            if (!outDir.delete()) {
                L.e("unzipFile delete FAILED", outDir);
            }
            return null;
        }

        ZipInputStream zipInStream = null;
        try {
            zipInStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(inZipFile)));
            ZipEntry zipEntry;
            int size;
            byte[] buffer = new byte[1024];
            while ((zipEntry = zipInStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // A name that resolves outside outDir makes getEntryFile throw, which ends the
                    // whole extraction in the IOException handler below.
                    File outSubDir = getEntryFile(outDir, entryName);
                    boolean mkdirs = outSubDir.mkdirs();
                    if (!mkdirs) {
                        L.e("unzipFile mkdirs", outSubDir);
                    }
                } else {
                    // FileOutputStream needs the entry's folder to exist, so it is created here
                    // when the archive has no earlier directory entry for it.
                    File entryFile = getEntryFile(outDir, entryName);
                    File entryParent = entryFile.getParentFile();
                    if (entryParent != null && !entryParent.isDirectory() && !entryParent.mkdirs()) {
                        L.e("unzipFile mkdirs", entryParent);
                    }
                    FileOutputStream newFileOutStream = new FileOutputStream(entryFile);
                    try {
                        // Inside an entry, read returns -1 at the end of that entry rather than of
                        // the archive, so each file receives only its own bytes.
                        while ((size = zipInStream.read(buffer)) != -1) {
                            newFileOutStream.write(buffer, 0, size);
                        }
                    } finally {
                        try {
                            newFileOutStream.close();
                        } catch (IOException ex) {
                            L.e("unzipFile IOException (close newFileOutStream)", ex.getMessage());
                            ex.printStackTrace();
                        }
                    }
                }
                zipInStream.closeEntry();
            }
            return outDir;
        } catch (IOException ex) {
            ex.printStackTrace();
            if (!outDir.delete()) {
                L.e("unzipFile delete FAILED", outDir);
            }
            return inZipFile;
        } finally {
            if (zipInStream != null) {
                try {
                    zipInStream.close();
                } catch (IOException ex) {
                    L.e("unzipFile IOException (close zipInStream)", ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * @param inZipFile the zip file to unzip, i.e. "x.zip" is unzipped into "x_unzip"
     * @return the result of unzipping into inZipFile's path (with ".zip" suffix stripped off) + "_unzip",
     * or null if inZipFile doesn't exist or that path is already a file
     */
    @Nullable
    public static File unzipFile(@NonNull File inZipFile) {
        if (!inZipFile.exists()) {
            L.e("unzipFile input file doesn't exist", inZipFile);
            return null;
        }
        // Remove file _ext (if any)
        String path = inZipFile.getAbsolutePath();
        // The regex removes only a lowercase .zip at the very end: /sd/maps.zip becomes
        // /sd/maps_unzip, while /sd/maps.ZIP becomes /sd/maps.ZIP_unzip.
        String unzipPath = path.replaceAll("\\.zip$", "") + "_unzip";

        File outDir = new File(unzipPath);
        if (outDir.isFile()) {
            L.e("unzipFile output directory already exists as a file");
            return null;
        }
        // The two-argument overload calls ThreadChecker.assertWorker, so this overload must also
        // run off the main thread.
        return unzipFile(inZipFile, outDir);
    }

    /**
     * @param inFiles     array of files to be zipped
     * @param outZipFile  target zip file
     * @return true if zip was successful
     */
    public static boolean zipFiles(@NonNull File[] inFiles, @NonNull File outZipFile) {
        byte[] buffer = new byte[1024];
        boolean ok = false;
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        FileInputStream fis = null;

        try {
            // outZipFile is created or truncated here, so it exists even when zipping later fails.
            fos = new FileOutputStream(outZipFile);
            zos = new ZipOutputStream(fos);

            L.i("zipFiles zipping", inFiles.length, "files");
            for (File inFile : inFiles) {
                L.i("zipFiles zipping", inFile);
                fis = new FileInputStream(inFile);

                // Entries carry the file name only, without folders, so two inputs with the same
                // name produce a duplicate entry; putNextEntry then throws a ZipException, which
                // is caught below and makes the method return false.
                ZipEntry ze = new ZipEntry(inFile.getName());
                zos.putNextEntry(ze);

                int len;
                while ((len = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, len);
                }

                // close this entry, and open a new FileInputStream
                zos.closeEntry();
                fis.close();
                // Clearing fis marks it closed, so the finally block only closes a stream left
                // open by an exception partway through a file.
                fis = null;

                L.i("zipFiles zip done", inFile);
            }
            ok = true;
        } catch (IOException e) {
            L.e("zipFiles IOException", e.getMessage());
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    L.e("zipFiles IOException closing fis", ex.getMessage());
                    ex.printStackTrace();
                }
            }
            if (zos != null) {
                try {
                    // Closing zos writes the archive's central directory and closes fos, so a
                    // failure here leaves an incomplete zip and resets ok to false.
                    zos.close();
                } catch (IOException ex) {
                    L.e("zipFiles IOException closing zos", ex.getMessage());
                    ex.printStackTrace();
                    ok = false;
                }
            }
        }

        return ok;
    }

    public static boolean zipFiles(@NonNull Collection<File> inFiles, @NonNull File outZipFile) {
        File[] filesToZip = inFiles.toArray(new File[inFiles.size()]);
        return zipFiles(filesToZip, outZipFile);
    }


    /**
     * Recursively writes each regular file below folder into zout and returns how many files were
     * written. An entry's name is the file path minus its first basePathLength characters.
     * Directories get no entries of their own, so empty folders are not recorded.
     */
    private static int zipSubFolder(@NonNull ZipOutputStream zout,
                                    @NonNull File folder,
                                    @Nullable FileFilter fileFilter,
                                    int basePathLength) throws IOException {
        L.v("zipSubFolder zipping folder", folder);
        int fileCount = 0;

        // The filter is applied at each level and to subdirectories too, so a filter that rejects
        // directories also skips everything inside them. A null listing, when folder cannot be
        // read, counts as zero files.
        File[] files = (fileFilter != null) ? folder.listFiles(fileFilter) : folder.listFiles();
        if (files == null) {
            L.v("zipSubFolder listFiles() returned null", folder);
            return fileCount;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                fileCount += zipSubFolder(zout, file, fileFilter, basePathLength);
            } else {
                L.v("zipSubFolder zipping file", file);
                byte[] buffer = new byte[2048];
                String filePath = file.getPath();
                // zipFolder passes the length of the zipped folder's parent path: for folder
                // /sd/logs the parent /sd has length 3, so /sd/logs/a/b.txt becomes the entry name
                // /logs/a/b.txt.
                String relatedPath = filePath.substring(basePathLength);

                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(filePath);
                } catch (Exception ex) {
                    L.e("zipSubFolder Exception", ex);
                }
                // A file that could not be opened is skipped without being counted, so the total
                // can be lower than the number of files listed.
                if (fin != null) {
                    BufferedInputStream entryBIS = new BufferedInputStream(fin, buffer.length);
                    try {
                        ZipEntry entry = new ZipEntry(relatedPath);
                        zout.putNextEntry(entry);
                        // read the file and write to ZipOutputStream
                        int count;
                        while ((count = entryBIS.read(buffer, 0, buffer.length)) != -1) {
                            zout.write(buffer, 0, count);
                        }
                    } finally {
                        // Close the streams
                        entryBIS.close();
                    }
                    ++fileCount;
                }
            }
        }

        L.v("zipSubFolder folder complete", folder);
        return fileCount;
    }

    /**
     * @param folder     the folder to zip
     * @param outZipFile the output zip file
     * @return the number of files zipped or -1 if error
     */
    public static int zipFolder(@NonNull File folder, @NonNull File outZipFile) {
        return zipFolder(folder, outZipFile, null);
    }

    /**
     * @param folder      the folder to zip
     * @param outZipFile  the output zip file
     * @param fileFilter the filter to select files
     * @return the number of files zipped or -1 if error
     */
    public static int zipFolder(@NonNull File folder, @NonNull File outZipFile, @Nullable FileFilter fileFilter) {
        // Stays -1 unless one of the branches below completes.
        int result = -1;

        String zippedFolderName = folder.getPath();
        String zippedFileName = outZipFile.getPath();
        File zippedFile = new File(zippedFolderName);

        ZipOutputStream zos = null;
        try {
            // The output file is created before the input is examined, so it exists even when -1
            // is returned.
            FileOutputStream fos = new FileOutputStream(zippedFileName);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));

            // A path that is not a directory is zipped as one entry named by its last path
            // component, without applying the filter; a missing path makes FileInputStream throw,
            // giving -1.
            if (!zippedFile.isDirectory()) {
                byte[] buffer = new byte[2048];

                FileInputStream fis = new FileInputStream(zippedFolderName);
                BufferedInputStream entryBIS = new BufferedInputStream(fis, buffer.length);
                try {
                    ZipEntry entry = new ZipEntry(getLastPathComponent(zippedFolderName));
                    zos.putNextEntry(entry);
                    int count;
                    while ((count = entryBIS.read(buffer, 0, buffer.length)) != -1) {
                        zos.write(buffer, 0, count);
                    }
                } finally {
                    entryBIS.close();
                }
                result = 1;
            } else {
                String zipDirName = zippedFile.getParent();
                // A folder given as a bare name such as logs has no parent, so no prefix length
                // exists and -1 is returned; the finally block still closes zos.
                if (zipDirName == null) {
                    L.e("zipFolder getParent FAILED for", zippedFile);
                    return -1;
                }
                result = zipSubFolder(zos, zippedFile, fileFilter, zipDirName.length());
            }

            // Closing here flushes the buffered data and writes the central directory before the
            // count is returned; the finally block closes zos again or closes a stream left open
            // by an exception.
            zos.close();
        } catch (Exception ex) {
            L.e("zipFolder Exception", ex);
            ex.printStackTrace();
            result = -1;
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException ex) {
                    L.e("zipFolder IOException closing zos", ex.getMessage());
                    result = -1;
                }
            }
        }

        return result;
    }
}
