/*
 * Parses the server's JSON version list into immutable records sorted by version, and derives each
 * record's download URL and local file path. fromJson drops malformed entries one by one and
 * returns null only when the whole array fails to parse. matches lets callers compare an installed
 * version given either as a version string or as the numeric simple code.
 */
package com.ralrevio.connector.firmware;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Convert;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.MessageFormat;

public class FirmwareVersion {

    public enum FirmwareFileType {
        BIN,
        WFFIRMWARE
    }

    private static Logger L = new Logger("FirmwareVersion");

    private final static String TAG = "FirmwareVersion";

    private final static String FIRMWARE_SERVER = "https://update.firmware.example/";

    private final String mName;
    private final String mDirectory;
    private final String mVendor;
    private final String mVersionName;
    private final int mVersionCode;
    private final String mComment;
    private final boolean mIsCurrentVersion;
    private final boolean mIsBetaVersion;
    private final String mPassword;
    private final String mDownloadUrl;

    /**
     * Text fields are trimmed and the version is normalised before the URL base is built, so the
     * URL and getDownloadFile use the same version text. The password is stored as given.
     */
    private FirmwareVersion(String name, String directory, String vendor, String versionName, int versionCode, String comment, boolean isCurrentVersion, boolean isBetaVersion, String password) {
        mName = name.trim();
        mDirectory = directory.trim();
        mVendor = vendor.trim();
        mVersionName = fixVersionString(versionName);
        mVersionCode = versionCode;
        mComment = comment.trim();
        mIsCurrentVersion = isCurrentVersion;
        mIsBetaVersion = isBetaVersion;
        mPassword = password;

        StringBuilder sb = new StringBuilder(FIRMWARE_SERVER).append(mDirectory).append("/");

        // Password protected firmware lives in a private folder
        sb.append(mPassword != null ? "private/" : "");
        sb.append(mName + "_" + mVendor);
        sb.append(".");
        sb.append(mVersionName);

        mDownloadUrl = sb.toString();
    }

    private static String fixVersionString(String s) {
        String[] partsArray = s.split("\\.");

        if (partsArray.length == 4) { // Drop the leading component
            s = partsArray[1] + "." + partsArray[2] + "." + partsArray[3];
        }

        return s;
    }

    public static List<FirmwareVersion> fromJson(String s) {
        // Remove any trailing commas before } and ]
        s = s.replaceAll(",\\s*?\\}", "\\}");
        // The two replacements let lenient JSON such as [{"a":1,},] parse as [{"a":1}].
        s = s.replaceAll(",\\s*?\\]", "\\]");

        try {
            JSONArray jarray = new JSONArray(s);
            ArrayList<FirmwareVersion> versionList = new ArrayList<FirmwareVersion>();

            int len = jarray.length();

            for (int i = 0; i < len; ++i) {

                try {

                    // A missing required field throws here, which skips only this element;
                    // optional fields fall back to -1, false or a null password.
                    JSONObject jo = jarray.getJSONObject(i);

                    String name = jo.getString("firmware_name");
                    String directory = jo.getString("firmware_directory");
                    String vendor = jo.getString("firmware_vendor");
                    String versionString = jo.getString("firmware_version");
                    String comment = jo.getString("firmware_comment");
                    int versionCode = jo.optInt("firmware_version_simple", -1);
                    boolean isCurrent = (jo.has("firmware_current_version")) ? jo.getBoolean("firmware_current_version") : false;
                    boolean isBeta = (jo.has("firmware_beta_version")) ? jo.getBoolean("firmware_beta_version") : false;
                    String password = (jo.has("firmware_password")) ? jo.getString("firmware_password") : null;

                    FirmwareVersion firmwareVersion = new FirmwareVersion(name, directory, vendor, versionString, versionCode, comment, isCurrent, isBeta, password);

                    versionList.add(firmwareVersion);

                } catch (JSONException e) {
                    L.e("fromJson failed to parse JSON element", e.getMessage());
                    e.printStackTrace();
                }
            }

            // Sorted in ascending version order, which getRecommendedVersion depends on when it
            // picks the first current entry.
            Collections.sort(versionList, new Comparator<FirmwareVersion>() {
                @Override
                public int compare(FirmwareVersion lhs, FirmwareVersion rhs) {
                    String lhsName = lhs.getVersion();
                    String rhsName = rhs.getVersion();

                    return compareVersions(lhsName, rhsName);  // Ascending version order
                }
            });

            return versionList;

        } catch (JSONException e) {
            L.e("fromJson failed to parse JSON array", e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Compares dot-separated parts left to right, numerically when both parts convert to ints and
     * as strings otherwise. Example: "1.10.0" versus "1.9.2" gives 10 > 9, so positive. When one
     * version is a prefix of the other, the shorter sorts first, so "1.2" comes before "1.2.0".
     */
    private static int compareVersions(String lhs, String rhs) {
        String[] l = lhs.split("\\.");
        String[] r = rhs.split("\\.");
        int n = Math.min(l.length, r.length);
        for (int i = 0; i < n; ++i) {
            int li = Convert.toInt(l[i], -1);
            int ri = Convert.toInt(r[i], -1);
            int c = (li != -1 && ri != -1) ? Integer.compare(li, ri) : l[i].compareTo(r[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(l.length, r.length);
    }

    public String getComment() {
        return mComment;
    }

    public String getDirectory() {
        return mDirectory;
    }

    /**
     * Mirrors the URL layout under the app's data directory. It returns null when the canonical
     * path falls outside that directory, for example when the directory field contains "..".
     */
    public File getDownloadFile(Context c, FirmwareFileType asFileType) {
        StringBuilder sb = new StringBuilder();

        sb.append(c.getApplicationInfo().dataDir);
        sb.append("/");
        sb.append(mDirectory);
        sb.append("/");
        sb.append(mName);
        sb.append("_");
        sb.append(mVendor);
        sb.append(".");
        sb.append(mVersionName);

        switch (asFileType) {
            case BIN:
                sb.append(".bin");
                break;
            case WFFIRMWARE:
                sb.append(".WFFirmware");
                break;
            default:
                throw new AssertionError("Unexpected enum constant " + asFileType);
        }

        File file = new File(sb.toString());
        if (!isWithinDirectory(new File(c.getApplicationInfo().dataDir), file)) {
            L.e("getDownloadFile path outside data directory", sb.toString());
            return null;
        }
        return file;
    }

    /**
     * The trailing separator stops a sibling such as "/data/app2" from passing as inside
     * "/data/app". Any IOException counts as outside.
     */
    private static boolean isWithinDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Appends the extension to the URL base built in the constructor; the two cases cover both
     * enum constants, so the AssertionError is reached only by a null-free unknown constant.
     */
    public String getDownloadUrl(FirmwareFileType asFileType) {
        switch (asFileType) {
            case BIN:
                return MessageFormat.buildString(new StringBuilder(), mDownloadUrl, ".bin");

            case WFFIRMWARE:
                return MessageFormat.buildString(new StringBuilder(), mDownloadUrl, ".WFFirmware");
        }

        throw new AssertionError("Unexpected enum constant " + asFileType);
    }

    public String getName() {
        return mName;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getVendor() {
        return mVendor;
    }

    public String getVersion() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public boolean isBetaVersion() {
        return mIsBetaVersion;
    }

    public boolean isCurrentVersion() {
        return mIsCurrentVersion;
    }

    /**
     * Does the given firmwareVersionOrCode match this version?
     * <p/>
     * Matches if
     * (a) versionOrCode is the same as the version string eg 2.47.0, or
     * (b) versionOrCode matches the version code eg for 2.47.0 if versionCode is 407 then 407 will match
     */
    public boolean matches(String versionOrCode) {
        if (mVersionName.equals(versionOrCode)) {
            return true;
        }

        if (mVersionCode != -1) {
            // We have a simple version code
            int simpleFirmware = Convert.toInt(versionOrCode, -1);

            if ((simpleFirmware != -1) && (simpleFirmware == mVersionCode)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("FirmwareVersion [mName=");
        builder.append(mName);
        builder.append(", mDirectory=");
        builder.append(mDirectory);
        builder.append(", mVendor=");
        builder.append(mVendor);
        builder.append(", mVersionName=");
        builder.append(mVersionName);
        builder.append(", mComment=");
        builder.append(mComment);
        builder.append(", mIsCurrentVersion=");
        builder.append(mIsCurrentVersion);
        builder.append(", mIsBetaVersion=");
        builder.append(mIsBetaVersion);
        builder.append("]");
        return builder.toString();
    }

}
