package com.ralrevio.connector.conn.devices.btle;

import com.ralrevio.connector.util.CmdQueue;

/**
 * The one queue through which every GATT read, write and descriptor write of every device goes,
 * since the Bluetooth stack handles one GATT request at a time. Devices are the queue's clients.
 */
public class BTLECmdQueue {

    private static final CmdQueue QUEUE = new CmdQueue("BTLE");

    static {
        QUEUE.start();
    }

    public static void add(boolean priority1, CmdQueue.Cmd cmd) {
        QUEUE.add(priority1, cmd);
    }

    public static void addP1(CmdQueue.Cmd cmd) {
        QUEUE.addP1(cmd);
    }

    public static void addP2(CmdQueue.Cmd cmd) {
        QUEUE.addP2(cmd);
    }

    public static int clearClient(Object client) {
        return QUEUE.clearClient(client);
    }

    public static int clearTag(Object client, Object tag) {
        return QUEUE.clearTag(client, tag);
    }

    public static boolean containsTag(Object client, Object tag) {
        return QUEUE.containsTag(client, tag);
    }

    public static void onCmdRsp(Object client, Object id1, boolean ok) {
        QUEUE.onCmdRsp(client, id1, ok);
    }

    public static void onCmdRsp(Object client, Object id1, boolean ok, Object rsp) {
        QUEUE.onCmdRsp(client, id1, ok, rsp);
    }
}
