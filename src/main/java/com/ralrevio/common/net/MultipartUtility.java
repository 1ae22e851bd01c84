/*
 * Writes a multipart/form-data body onto a DataOutputStream supplied by the caller. Callers add
 * text fields with addStringBody and files with addFileBody in any order, and each part starts
 * with "--" plus the boundary. finish is then called once to write the closing delimiter and close
 * the stream. The boundary must match the one the caller declares in the request's Content-Type
 * header. An optional UploadListener receives percentage progress while a file is copied.
 */
package com.ralrevio.common.net;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MultipartUtility {

    private static final String BOUNDARY_HYPHENS = "--";
    private static final String CR_LF = "\r\n";

    private static final String CONTENT_TYPE_CHARSET = "UTF-8";

    public interface UploadListener {
        void onFileUploadProgress(int progress);
    }

    private final String mMultipartBoundary;
    private DataOutputStream mOutputStream;
    private FileInputStream mFileInputStream;
    private UploadListener mUploadListener;


    public MultipartUtility(DataOutputStream outputStream, String mmultipartBoundary) {
        mOutputStream = outputStream;
        mMultipartBoundary = mmultipartBoundary;

    }

    public void addFileBody(String fieldName, File file) throws IOException {
        mOutputStream.writeBytes(BOUNDARY_HYPHENS + mMultipartBoundary + CR_LF);
        mOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + "; filename=\""
                + file.getName() + "\"" + CR_LF);
        mOutputStream.writeBytes(CR_LF);

        // Kept as a field so finish can close it too. The finally block below closes it even when
        // the copy fails.
        mFileInputStream = new FileInputStream(file.getAbsoluteFile());
        try {
            long totalBytesUploaded = 0;
            long totalFileSize = file.length();
            int maxBufferSize = 1024 * 64;
            // Reads at most 64 KiB at a time, also bounded by available(). For an empty file the
            // zero-length read returns 0, so the loop body never runs and the part is empty.
            int bufferSize = Math.min(mFileInputStream.available(), maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            int bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                mOutputStream.write(buffer, 0, bytesRead);
                if (mUploadListener != null) {
                    totalBytesUploaded += bytesRead;
                    // Reports the percentage of the file sent so far. After the first 64 KiB chunk
                    // of a 200 KiB file: 100 * 65536 / 204800 = 32. The long arithmetic multiplies
                    // before dividing, so small chunks are not rounded down to zero.
                    mUploadListener.onFileUploadProgress((int) (100 * totalBytesUploaded / totalFileSize));
                }
                bufferSize = Math.min(mFileInputStream.available(), maxBufferSize);
                bytesRead = mFileInputStream.read(buffer, 0, bufferSize);
            }
        } finally {
            mFileInputStream.close();
        }
        // Ends the file content with a line break before the next boundary or the closing
        // delimiter.
        mOutputStream.writeBytes(CR_LF);

    }

    /**
     * Adds a form field to the request
     *
     * @param name  field name
     * @param value field value
     */

    public void addStringBody(String name, String value) throws IOException {
        mOutputStream.writeBytes(BOUNDARY_HYPHENS + mMultipartBoundary + CR_LF);
        mOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + CR_LF);
        mOutputStream.writeBytes("Content-Type: text/plain; charset=" + CONTENT_TYPE_CHARSET + CR_LF);
        mOutputStream.writeBytes(CR_LF);
        // The value is encoded in UTF-8 to match the declared charset. The header lines go through
        // writeBytes instead, which writes one byte per char.
        mOutputStream.write(value.getBytes(CONTENT_TYPE_CHARSET));
        mOutputStream.writeBytes(CR_LF);

    }

    /**
     * The closing delimiter is "--boundary--". This closes the output stream, so no parts can be
     * added afterwards. Each file stream is already closed once its part is written.
     */
    public void finish() throws IOException {
        mOutputStream.writeBytes(BOUNDARY_HYPHENS + mMultipartBoundary + BOUNDARY_HYPHENS + CR_LF);
        mOutputStream.flush();
        mOutputStream.close();

        // Closing an already closed FileInputStream has no effect, so closing the last file stream
        // again here is harmless.
        if (mFileInputStream != null) {
            mFileInputStream.close();
        }
    }

    public void setUploadListener(UploadListener uploadListener) {
        mUploadListener = uploadListener;

    }
}
