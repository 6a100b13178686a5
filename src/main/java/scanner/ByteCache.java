package scanner;

import java.util.HashMap;

/**
 * The restoration data channel's state (handled by MultiAdapter kind 24). The engine provides
 * data: it sets data and dataReady, and answers a held pendingResult with toReply(data).
 */
public final class ByteCache {
    public final boolean waitForData;
    public byte[] data;
    public boolean dataRequested;
    public boolean dataReady;
    public ScannerResult pendingResult;

    public ByteCache(boolean waitForData) {
        this.waitForData = waitForData;
    }

    public static HashMap<String, Object> toReply(byte[] data) {
        HashMap<String, Object> reply = new HashMap<>();
        reply.put("enabled", true);
        reply.put("data", data);
        return reply;
    }
}
