/*
 * Asks a firmware server which versions exist for one product and tells the subclass whether the
 * installed version needs an upgrade. Each public check method builds a query URL, either from
 * device-info hex digits or from a product name. It then calls checkFirmware. That method
 * downloads and parses the version list once, caches it in ML, and then calls
 * onFirmwareUpdateRequired or onFirmwareUpToDate. Later queries read a copy of the cached list, so
 * they return empty or null results until a download has succeeded.
 */
package com.ralrevio.connector.firmware;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Convert;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.packets.dfu4.DFU4CP_RequestProductInfoPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_ReadDeviceInfoPacket;
import com.ralrevio.connector.util.net.AsyncDownload;
import com.ralrevio.connector.util.net.AsyncStringDownload;
import com.ralrevio.connector.util.net.UrlBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import util.StringFormatter;

public abstract class FirmwareChecker2 {

    private static final Logger L = new Logger("FirmwareChecker2");

    /**
     * Holder for the state shared between callers and the download callbacks; its fields are only
     * read or written inside synchronized (ML).
     */
    public static class MustLock {

        /**
         * The download in flight, or null when none is running; a non-null value makes
         * checkFirmware refuse to start another.
         */
        AsyncStringDownload versionDownLoad;

        /**
         * Parsed version list, null until a download has been parsed; once set, every later check
         * reuses it whatever URL it is given.
         */
        Collection<FirmwareVersion> availableVersions;

        // Must lock MUST be held before accessing members
    }

    private final MustLock ML = new MustLock();

    private final Context mContext;

    private final ProductType mProductType;

    public FirmwareChecker2(Context context, ProductType productType) {
        mContext = context;
        mProductType = productType;
    }

    /**
     * The product ID takes byte 1 then byte 0, and the model number and capabilities take byte 0
     * then byte 1. Each byte becomes two hex digits through Convert.byteToHexString.
     */
    public boolean checkFirmwareUsingDeviceInfo(FCPR_ReadDeviceInfoPacket deviceInfoPacket, String versionNameOrCode) {
        L.i("checkFirmwareUsingDeviceInfo", deviceInfoPacket, versionNameOrCode);

        String productID = Convert.byteToHexString(deviceInfoPacket.getProductId(1)) +
                Convert.byteToHexString(deviceInfoPacket.getProductId(0));
        String vendorID = Convert.byteToHexString(deviceInfoPacket.getVendorId());
        String HWPartNumber = Convert.byteToHexString(deviceInfoPacket.getHardwareVersion());
        String HWRev = Convert.byteToHexString(deviceInfoPacket.getHardwareVersion());
        String modelNumber = Convert.byteToHexString(deviceInfoPacket.getModelNumber(0)) +
                Convert.byteToHexString(deviceInfoPacket.getModelNumber(1));
        String deviceCapabilities = Convert.byteToHexString(deviceInfoPacket.getDeviceCapabilities(0)) +
                Convert.byteToHexString(deviceInfoPacket.getDeviceCapabilities(1));

        // The packet holds one hardware byte, so it is sent once: 16 hex digits, as the other device_info builders below.
        String deviceInfo = productID + vendorID + HWRev + modelNumber + deviceCapabilities;

        UrlBuilder urlBuilder = createUrlBuilder()
                .addQuery("legacy", "0")
                .addQuery("device_info", deviceInfo);

        return checkFirmware(urlBuilder.buildUrl(), versionNameOrCode);
    }

    /**
     * Uses the legacy query, which names the product instead of sending device-info digits. It
     * returns false without any network call when mProductType has no known firmware name.
     */
    public boolean checkFirmwareUsingProductType(String versionNameOrCode) {
        L.i("checkFirmwareProductType", versionNameOrCode);

        String firmwareName = getFirmwareNameFromProductType(mProductType);

        if (firmwareName != null) {
            UrlBuilder urlBuilder = createUrlBuilder()
                    .addQuery("legacy", "1")
                    .addQuery("device_name", firmwareName);
            return checkFirmware(urlBuilder.buildUrl(), versionNameOrCode);
        } else {
            L.e("checkFirmwareProductType failed to find firmware name for productType", mProductType);
        }

        return false;
    }

    /**
     * @return true if check initiated successfully false if check could not be initiated
     */
    private boolean checkFirmware(final String checkVersionUrl, final String versionNameOrCode) {
        L.i("checkFirmware", checkVersionUrl, versionNameOrCode);

        if (versionNameOrCode.isEmpty()) {
            L.e("checkFirmware invalid arg versionNameOrCode '", versionNameOrCode, "'");
            return false;
        }

        Collection<FirmwareVersion> availableVersions;
        // Only the reference is read under the lock; the list itself is read later through
        // getAvailableVersions, which copies it.
        synchronized (ML) {
            availableVersions = ML.availableVersions;
        }

        if (availableVersions != null) {
            L.w("checkFirmware versions have already been downloaded");

            String needUpdate = isFirmwareUpgradeRequired(versionNameOrCode);

            if (needUpdate != null) {
                onFirmwareUpdateRequired(versionNameOrCode, needUpdate);
            } else {
                onFirmwareUpToDate();
            }

            return true;
        }

        // Built before the in-progress check, so when another download is running this object is
        // simply dropped without being started.
        AsyncStringDownload asyncStringDownload = new AsyncStringDownload(checkVersionUrl, mContext, new AsyncStringDownload.Observer() {

            @Override
            public void onDownloadProgressChanged(AsyncStringDownload download, int downloadProgressPercent) {
                L.d("checkFirmware onDownloadProgressChanged", downloadProgressPercent);
            }

            @Override
            public void onDownloadComplete(AsyncStringDownload download, String result) {
                L.i("checkFirmware onDownloadComplete", result);

                List<FirmwareVersion> versionList = FirmwareVersion.fromJson(result);

                if (versionList != null) {
                    synchronized (ML) {
                        // Stored as a copy before isFirmwareUpgradeRequired runs, because that
                        // method reads the list back through getAvailableVersions.
                        ML.availableVersions = new ArrayList<>(versionList);
                    }
                    String needUpdate = isFirmwareUpgradeRequired(versionNameOrCode);

                    if (needUpdate != null) {
                        onFirmwareUpdateRequired(versionNameOrCode, needUpdate);
                    } else {
                        onFirmwareUpToDate();
                    }
                } else {
                    L.e("checkFirmware onDownloadComplete failed to parse JSON '", result, "'");
                }

                // Cleared after both a parse success and a parse failure, so a later checkFirmware
                // call can start a new download when parsing failed.
                synchronized (ML) {
                    ML.versionDownLoad = null;
                }
            }

            @Override
            public void onDownloadFailed(AsyncStringDownload download, AsyncDownload.AsyncDownloadError error) {
                L.e("checkFirmware onDownloadFailed", error);

                // Cleared so a later call can retry; nothing is cached on failure.
                synchronized (ML) {
                    ML.versionDownLoad = null;
                }
            }
        });

        boolean bStartedDownload = false;

        // The test and the claim happen under one lock, so of two concurrent callers only one sets
        // versionDownLoad and starts the download.
        synchronized (ML) {
            if (ML.versionDownLoad == null) {
                ML.versionDownLoad = asyncStringDownload;
                bStartedDownload = true;
            }
        }

        if (bStartedDownload) {
            L.i("checkFirmware starting download of versions", checkVersionUrl);

            if (asyncStringDownload.begin().success()) {
                L.i("checkFirmware download started OK");
                return true;
            } else {
                L.i("checkFirmware download start FAILED");
                return false;
            }
        } else {
            L.e("checkFirmware download already in progress");
            return false;
        }
    }

    /**
     * Every check starts from the same endpoint; callers add legacy and either device_info or
     * device_name.
     */
    private static UrlBuilder createUrlBuilder() {
        return new UrlBuilder()
                .setUrl("https://update.firmware.example/firmware.php");
    }

    /**
     * Maps a product type to the server's legacy device_name value; any unlisted type logs and
     * yields null, which the caller treats as failure.
     */
    private static String getFirmwareNameFromProductType(ProductType deviceName) {
        switch (deviceName) {
            case WAHOO_RFLKT:
                return "RFLKT";

            case WAHOO_RFLKT_PLUS:
                return "RFLKTPlus";

            case WAHOO_KICKR:
                return "KICKR";

            case MAGELLAN_ECHO:
                return "Echo";
            case MAGELLAN_BOISE:
                return "Boise";

            case STAGES_POWER:
                return "stages";

            case WAHOO_RPM:
                return "CadencePod";

            default:
                L.e("getFirmwareNameFromDeviceName Unexpected device", deviceName);
                return null;
        }
    }

    /////////////////////////////////////////////////////////////////////////////

    public boolean forceCheckFirmwareUsingDeviceInfo(DFU4CP_RequestProductInfoPacket deviceInfoPacket) {
        // productId is -1 when the packet matched no product; that case returns false before any
        // URL is built.
        int hardwareRevision = deviceInfoPacket.getHardwareVersion();

        int productId = deviceInfoPacket.getProductId();

        L.i("checkFirmwareUsingDeviceInfo", mProductType, "versionNameOrCode=0.0.0", StringFormatter.formatWithLabel(hardwareRevision, "hardwareVersion="));
        if (productId == -1) {
            L.w("checkFirmwareUsingDeviceInfo no product ID match for", mProductType);
            return false;
        }

        Integer vendor = 0;
        Integer firmwareRevision = 0;
        Integer manufacturer = 0;

        // Packs 16 hex digits, with vendor, firmware revision and manufacturer fixed at zero.
        // Example: productId 0x12 and hardware revision 3 give "0012" + "00" + "03" + "0000" +
        // "0000".
        String deviceInfo = String.format(Locale.US, "%04X%02X%02X%04X%04X",
                productId,
                vendor,
                hardwareRevision,
                firmwareRevision,
                manufacturer);

        UrlBuilder urlBuilder = createUrlBuilder()
                .addQuery("legacy", "0")
                .addQuery("device_info", deviceInfo);

        // The installed version is given as "0.0.0", so unless a listed version matches that
        // string, the recommended version is reported as the upgrade.
        return checkFirmware(urlBuilder.buildUrl(), "0.0.0");
    }

    /////////////////////////////////////////////////////////////////////////////

    public Collection<FirmwareVersion> getAvailableVersions() {
        synchronized (ML) {
            if (ML.availableVersions == null) {
                return new ArrayList<FirmwareVersion>();
            }

            return new ArrayList<>(ML.availableVersions);
        }
    }

    /**
     * Returns the first version in list order that matches by name or numeric code, or null.
     */
    public FirmwareVersion getFirmwareVersion(String versionString) {
        Collection<FirmwareVersion> versions = getAvailableVersions();

        for (FirmwareVersion v : versions) {
            if (v.matches(versionString)) {
                return v;
            }
        }

        return null;
    }

    /**
     * RFLKT and RFLKT_PLUS are pinned to fixed version strings. Every other product takes the
     * first entry flagged current, and because fromJson sorts the list in ascending order this is
     * the lowest such version. If nothing qualifies, it returns null.
     */
    public FirmwareVersion getRecommendedVersion() {
        Collection<FirmwareVersion> versions = getAvailableVersions();

        for (FirmwareVersion v : versions) {
            if (mProductType == ProductType.WAHOO_RFLKT) {
                // The recommended version is hardcoded for this product

                String recommendedVersion = "1.2.18";

                if (v.getVersion().equals(recommendedVersion)) {
                    return v;
                }
            } else if (mProductType == ProductType.WAHOO_RFLKT_PLUS) {
                String recommendedVersion = "1.2.20";
                if (v.getVersion().equals(recommendedVersion)) {
                    return v;
                }
            } else {
                if (v.isCurrentVersion()) {
                    return v;
                }
            }
        }

        return null;
    }

    public String getRecommendedVersionName() {
        FirmwareVersion firmwareVersion = getRecommendedVersion();

        if (firmwareVersion != null) {
            return firmwareVersion.getVersion();
        } else {
            return null;
        }
    }

    /**
     * @return Upgrade version if upgrade required else null
     */
    public String isFirmwareUpgradeRequired(String versionNameOrCode) {
        Collection<FirmwareVersion> versions = getAvailableVersions();

        for (FirmwareVersion v : versions) {
            if (v.isBetaVersion() && v.matches(versionNameOrCode)) {
                L.v("isFirmwareUpgradeRequired current version is BETA, no need to upgrade", versionNameOrCode);
                return null;
            }
        }

        FirmwareVersion recommended = getRecommendedVersion();

        if (recommended != null) {
            if (recommended.matches(versionNameOrCode)) {
                L.v("isFirmwareUpgradeRequired current version is recommended, no need to upgrade", versionNameOrCode);
                return null;
            } else {
                String upgradeVersion = recommended.getVersion();
                L.v("isFirmwareUpgradeRequired upgrade available", versionNameOrCode, upgradeVersion);
                return upgradeVersion;
            }
        } else {
            L.e("isFirmwareUpgradeRequired no versions are marked as current/recommended", versionNameOrCode);
            return null;
        }
    }

    /**
     * Same 16-digit device_info layout as forceCheckFirmwareUsingDeviceInfo. Here the product ID
     * comes from WahooProductType.fromProductType, and a null result returns false.
     */
    public boolean checkFirmwareUsingDeviceInfo(String versionNameOrCode, int hardwareRevision) {

        L.i("checkFirmwareUsingDeviceInfo", mProductType, "versionNameOrCode=" + versionNameOrCode, StringFormatter.formatWithLabel(hardwareRevision, "hardwareVersion="));

        Integer productId = WahooProductType.fromProductType(mProductType);

        if (productId == null) {
            L.w("checkFirmwareUsingDeviceInfo no product ID match for", mProductType);
            return false;
        }

        Integer vendor = 0;
        Integer firmwareRevision = 0;
        Integer manufacturer = 0;

        String deviceInfo = String.format(Locale.US, "%04X%02X%02X%04X%04X",
                productId,
                vendor,
                hardwareRevision,
                firmwareRevision,
                manufacturer);

        UrlBuilder urlBuilder = createUrlBuilder()
                .addQuery("legacy", "0")
                .addQuery("device_info", deviceInfo);

        return checkFirmware(urlBuilder.buildUrl(), versionNameOrCode);
    }

    /**
     * Called either on the checkFirmware caller's thread, when the list is already cached, or from
     * the download completion callback.
     */
    public abstract void onFirmwareUpdateRequired(String currentVersion, String upgradeVersion);

    /**
     * The default does nothing; subclasses override it if they need the up-to-date result.
     */
    public void onFirmwareUpToDate() {
    }
}
