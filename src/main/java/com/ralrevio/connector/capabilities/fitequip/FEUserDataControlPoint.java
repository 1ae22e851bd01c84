package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.common.datatypes.Weight;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.util.gymconn.GymConnUserData;

import java.util.Collection;
import java.util.List;

/**
 * The user data control point of a gym machine: sends the user's data, reads the workouts the
 * machine supports, uploads items to it and reads the issues of past uploads.
 */
public interface FEUserDataControlPoint extends Capability {

    enum FEResult {
        SUCCESS,
        FAILED,
        REJECTED,
        BUSY,
        TIMEOUT,
        UNABLE_TO_SEND,
        USER_CANCELED,
        DEVICE_CONNECTION_LOST,
    }

    /**
     * The kind of an uploaded item, as the machine reports it. The code names no kind, so the code
     * is kept as it is.
     */
    final class FEItemType {

        private final int code;

        private FEItemType(int code) {
            this.code = code;
        }

        public static FEItemType fromCode(int code) {
            return new FEItemType(code);
        }

        public int getCode() {
            return code;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof FEItemType && ((FEItemType) o).code == code;
        }

        @Override
        public int hashCode() {
            return code;
        }

        @Override
        public String toString() {
            return "FEItemType [" + code + "]";
        }
    }

    /** The maker of a machine, as its id in the supported workouts response. */
    final class FEVendor {

        private final int id;

        public FEVendor(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return "FEVendor [" + id + "]";
        }
    }

    /** An item to upload: its kind and its bytes. */
    final class FEUploadItem {

        private final FEItemType itemType;
        private final byte[] uploadData;

        public FEUploadItem(FEItemType itemType, byte[] uploadData) {
            this.itemType = itemType;
            this.uploadData = uploadData;
        }

        public FEItemType getItemType() {
            return itemType;
        }

        public byte[] getUploadData() {
            return uploadData;
        }

        @Override
        public String toString() {
            return "FEUploadItem [" + itemType + ", " + uploadData.length + " bytes]";
        }
    }

    /** An issue the machine reports about an uploaded item. */
    final class FEUploadItemIssue {

        private final FEItemType itemType;
        private final int issueCode;

        public FEUploadItemIssue(FEItemType itemType, int issueCode) {
            this.itemType = itemType;
            this.issueCode = issueCode;
        }

        public int getIssueCode() {
            return issueCode;
        }

        public FEItemType getItemType() {
            return itemType;
        }

        @Override
        public String toString() {
            return "FEUploadItemIssue [" + itemType + ", " + issueCode + "]";
        }
    }

    interface Listener {

        void onGetIssuesProgress(int issueCount);

        void onGetIssuesResult(FEResult result, Collection<FEUploadItemIssue> issues);

        void onGetSupportedWorkoutsResult(FEResult result, FEVendor vendor, List<Integer> workoutIds);

        void onSendUploadItemProgress(int progressPercent);

        void onSendUploadItemResult(FEResult result, FEUploadItem uploadItem);

        void onSendUserDataResult(FEResult result);

        void onUserDataInEffect();
    }

    void addListener(Listener listener);

    void cancelGetIssues();

    void cancelSendUploadItem();

    void cancelSendUserData();

    void clearListeners();

    void removeListener(Listener listener);

    FEResult sendGetIssues();

    FEResult sendGetSupportedWorkouts();

    FEResult sendUploadItem(FEUploadItem uploadItem);

    FEResult sendUserData(Weight weight, Integer age, GymConnUserData.FEGender gender, String name);
}
