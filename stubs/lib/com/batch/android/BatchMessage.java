// Stand-in for the Batch SDK's in-app message (see Batch.java): none arrives here.
package com.batch.android;

public class BatchMessage {
}
