package com.cynovia.privitix;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A console command that {@link DCCommandHandler} queues and sends: each subclass gives its request
 * bytes, how its response begins and how long it is, and turns the response into named values. A
 * response may arrive over several notifications; it is gathered here until it reaches the expected
 * length (0: one notification is the whole response), then checked and handed to the completion block.
 */
public abstract class DCCommand {
    /** Set once the whole response has arrived and was accepted. */
    public boolean responseComplete;
    /** Set once the command has ended (completed or failed); the handler then sends the next one. */
    public boolean mFinish;
    private byte[] response;
    private DCCommandCompletionBlockWithInfo completionBlock;
    private Function1<DCError, Unit> errorBlock;

    public abstract byte[] getRequestData();

    public abstract boolean isExpectedBeginResponse(byte[] data);

    public abstract boolean isExpectedResponse(byte[] data);

    public abstract HashMap<String, Object> processResponse(byte[] data);

    /** The equipment modes (bits 1, 2 and 4) in which the command may be sent. */
    public abstract int getCompatibilityModes();

    public abstract byte getExpectedResponseFirstValue();

    public abstract int getExpectedResponseLength();

    public abstract DCError getParameterError();

    public abstract int getRetryCount();

    /** Seconds to wait for the response before a resend. */
    public abstract float getRetryTimeout();

    public void setCompletionBlock(DCCommandCompletionBlockWithInfo block) { completionBlock = block; }

    public void setErrorBlock(Function1<DCError, Unit> block) { errorBlock = block; }

    /** The checksum byte of a request or response: the sum of its bytes, modulo 256. */
    public byte generateChecksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b;
        }
        return (byte) sum;
    }

    /** True while part of the response has arrived and the rest is awaited. */
    public boolean waitToComplete() {
        return response != null && !responseComplete && !mFinish;
    }

    /** Adds a received part to the response; once it is whole and valid, the command completes. */
    public void setResponse(byte[] data) {
        byte[] joined = data;
        if (response != null) {
            joined = Arrays.copyOf(response, response.length + data.length);
            System.arraycopy(data, 0, joined, response.length, data.length);
        }
        int expected = getExpectedResponseLength();
        if (expected != 0 && joined.length < expected) {
            response = joined;
            return;
        }
        if (expected != 0) {
            joined = Arrays.copyOf(joined, expected);
        }
        responseComplete = true;
        if (!isExpectedResponse(joined)) {
            // an invalid response is dropped; the timeout resends the command
            responseComplete = false;
            response = null;
            return;
        }
        response = joined;
        mFinish = true;
        HashMap<String, Object> info = processResponse(joined);
        if (completionBlock != null) {
            completionBlock.completed(this, info);
        }
    }

    public void runCompletionBlockWithError(DCError error) {
        mFinish = true;
        if (errorBlock != null) {
            errorBlock.invoke(error);
        }
    }
}
