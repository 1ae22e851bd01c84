/*
 * Serializes a CrashlyticsReport to JSON and returns it as UTF-8 bytes for the transport.
 */
package app.sender;

import transport.Transformer;

import java.nio.charset.Charset;

import model.CrashlyticsReport;
import serialization.ReportJsonTransform;

public final class EventEncoder implements Transformer {
    @Override
    public final Object apply(Object obj) {
        // Any other object type fails the cast with a ClassCastException.
        return ReportJsonTransform.ENCODER.encode((CrashlyticsReport) obj).getBytes(Charset.forName("UTF-8"));
    }
}
