/*
 * Hex-formats raw bytes for logging and picks a video's media entry, stepping down to lower
 * qualities when the requested one has no usable value.
 */
package app.serial2;

import PolylineHelper.StringUtils;

import app.quality.MediaFormat;

import com.jalrilia.content.VideoObject;
import com.jalrilia.media.MediaException;

public final class MediaUtils {

    /**
     * Two uppercase hex digits per byte, with no separator: {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b).toUpperCase());
        }
        return hex.toString();
    }

    public static String getMediaUrl(VideoObject model, MediaFormat mediaQuality, boolean exceptionEnable) throws MediaException {
        // A quality counts as available only when its key is present and its value is non-null and
        // not blank.
        if (model.getMedias().containsKey(mediaQuality)) {
            CharSequence media = (CharSequence) model.getMedias().get(mediaQuality);
            if (media != null && !StringUtils.isBlank(media)) {
                return String.valueOf(model.getMedias().get(mediaQuality));
            }
        }

        // fall back to the next lower quality
        String mediaPath = null;
        // The walk goes down by ordinal: ordinal 4 retries FHD, 3 retries HD and 2 retries SD, and
        // each retry applies the same rule to its own ordinal. Any other ordinal is a dead end.
        switch (mediaQuality.ordinal()) {
            case 2:
                mediaPath = getMediaUrl(model, MediaFormat.SD, exceptionEnable);
                break;
            case 3:
                mediaPath = getMediaUrl(model, MediaFormat.HD, exceptionEnable);
                break;
            case 4:
                mediaPath = getMediaUrl(model, MediaFormat.FHD, exceptionEnable);
                break;
            default:
                // A dead end throws only when exceptionEnable is false; when it is true the walk
                // returns null.
                if (!exceptionEnable) {
                    throw new MediaException("Unable to find another quality for this media: " + model.getHashId() + " (" + model.getName() + ") ");
                }
        }

        return mediaPath;
    }


    /**
     * Walks down the same ordinals as getMediaUrl but returns the first usable quality itself. A
     * dead end always throws, and the message lists the target quality and the keys present.
     */
    public static MediaFormat findAvailableQuality(VideoObject model, MediaFormat mediaQuality) throws MediaException {
        if (model.getMedias().containsKey(mediaQuality)) {
            CharSequence media = (CharSequence) model.getMedias().get(mediaQuality);
            if (media != null && !StringUtils.isBlank(media)) {
                return mediaQuality;
            }
        }

        // fall back to the next lower quality
        MediaFormat bestQuality;
        switch (mediaQuality.ordinal()) {
            case 2:
                bestQuality = findAvailableQuality(model, MediaFormat.SD);
                break;
            case 3:
                bestQuality = findAvailableQuality(model, MediaFormat.HD);
                break;
            case 4:
                bestQuality = findAvailableQuality(model, MediaFormat.FHD);
                break;
            default:
                throw new MediaException("Unable to find another quality for this media: " +
                        model.getHashId() + " (" + model.getName() + ") \n" +
                        "- Target Quality : " + mediaQuality.label + " \n" +
                        "- Qualities available: " + model.getMedias().keySet());
        }

        return bestQuality;
    }
}
