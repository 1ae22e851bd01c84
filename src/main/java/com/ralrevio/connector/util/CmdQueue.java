package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.HandlerThreadPoster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Sends commands one at a time on its own thread. A sent command waits for onCmdRsp with its
 * client and id1, and is retried on a send failure or a timeout until its attempts run out.
 * Priority 1 commands go before priority 2 commands. Queueing a command removes any queued, not
 * yet sent, command of the same client with the same non-null id2.
 */
public class CmdQueue {

    public enum CmdSendResult {
        /** Sent: wait for the response. */
        SENT_OK,
        /** Not sent: try again while attempts remain. */
        SEND_FAIL,
        /** Not sent, and trying again cannot help: fail now. */
        SEND_FAIL_DONE
    }

    /**
     * One command. client groups the commands of one device or helper; id1 matches the response;
     * id2 replaces an earlier queued command; tag lets commands be found by kind.
     */
    public static abstract class Cmd {

        private final Object client;
        private final Object id1;
        private final Object id2;
        private final Object tag;
        private final long timeoutMs;
        private int attemptsLeft;

        public Cmd(Object client, Object id1, Object id2, Object tag, long timeoutMs, int attempts) {
            this.client = client;
            this.id1 = id1;
            this.id2 = id2;
            this.tag = tag;
            this.timeoutMs = timeoutMs;
            this.attemptsLeft = attempts;
        }

        public abstract CmdSendResult sendReq();

        public abstract void onCmdFail();

        public abstract void onCmdRspOk(Object rsp);

        public Object getClient() {
            return client;
        }

        public Object getTag() {
            return tag;
        }

        @Override
        public String toString() {
            return "Cmd [" + id1 + "]";
        }
    }

    private final Logger L;
    private final HandlerThreadPoster mThread;

    private final LinkedList<Cmd> mP1 = new LinkedList<>();
    private final LinkedList<Cmd> mP2 = new LinkedList<>();
    private Cmd mCurrent;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    private final Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {
            sendNext();
        }
    };

    public CmdQueue(String name) {
        L = new Logger("CmdQueue-" + name);
        mThread = new HandlerThreadPoster("CmdQueue-" + name);
    }

    public void start() {
        mThread.start();
    }

    /** Stops the thread and drops every command without calling back. */
    public void stop() {
        synchronized (this) {
            mP1.clear();
            mP2.clear();
            mCurrent = null;
        }
        mThread.stop();
    }

    public void add(boolean priority1, Cmd cmd) {
        synchronized (this) {
            if (cmd.id2 != null) {
                removeIf(cmd.client, cmd.id2, null);
            }
            (priority1 ? mP1 : mP2).add(cmd);
        }
        mThread.post(mSendRunnable);
    }

    public void addP1(Cmd cmd) {
        add(true, cmd);
    }

    public void addP2(Cmd cmd) {
        add(false, cmd);
    }

    /** @return the command that is waiting for its response, or null. */
    public synchronized Cmd getCmd() {
        return mCurrent;
    }

    public void onCmdRsp(Object client, Object id1, boolean ok) {
        onCmdRsp(client, id1, ok, null);
    }

    /**
     * Completes the sent command if client and id1 match it; a response that matches nothing is
     * ignored.
     */
    public void onCmdRsp(Object client, Object id1, boolean ok, Object rsp) {
        final Cmd cmd;
        synchronized (this) {
            if (mCurrent == null || !equal(mCurrent.client, client) || !equal(mCurrent.id1, id1)) {
                L.w("onCmdRsp unexpected", id1);
                return;
            }
            cmd = mCurrent;
            mCurrent = null;
        }
        cancelTimeout();
        if (ok) {
            cmd.onCmdRspOk(rsp);
        } else {
            cmd.onCmdFail();
        }
        mThread.post(mSendRunnable);
    }

    /** Removes the queued commands of the client; @return how many. */
    public synchronized int clearClient(Object client) {
        return removeIf(client, null, null);
    }

    /** Removes the queued commands of the client with the tag; @return how many. */
    public synchronized int clearTag(Object client, Object tag) {
        return removeIf(client, null, tag);
    }

    public synchronized boolean containsTag(Object client, Object tag) {
        for (Cmd cmd : all()) {
            if (equal(cmd.client, client) && equal(cmd.tag, tag)) {
                return true;
            }
        }
        return false;
    }

    private List<Cmd> all() {
        List<Cmd> list = new ArrayList<>(mP1);
        list.addAll(mP2);
        if (mCurrent != null) {
            list.add(mCurrent);
        }
        return list;
    }

    private int removeIf(Object client, Object id2, Object tag) {
        int count = 0;
        for (LinkedList<Cmd> list : new LinkedList[]{mP1, mP2}) {
            Iterator<Cmd> it = list.iterator();
            while (it.hasNext()) {
                Cmd cmd = it.next();
                if (equal(cmd.client, client) && (id2 == null || equal(cmd.id2, id2)) && (tag == null || equal(cmd.tag, tag))) {
                    it.remove();
                    count++;
                }
            }
        }
        return count;
    }

    private void sendNext() {
        final Cmd cmd;
        synchronized (this) {
            if (mCurrent != null) {
                return;
            }
            cmd = !mP1.isEmpty() ? mP1.poll() : mP2.poll();
            if (cmd == null) {
                return;
            }
            mCurrent = cmd;
        }
        send(cmd);
    }

    private void send(Cmd cmd) {
        cmd.attemptsLeft--;
        CmdSendResult result = cmd.sendReq();
        L.v("send", cmd, result);
        switch (result) {
            case SENT_OK:
                synchronized (this) {
                    if (mCurrent == cmd) {
                        mThread.postDelayed(mTimeoutRunnable, cmd.timeoutMs);
                    }
                }
                return;
            case SEND_FAIL:
                if (cmd.attemptsLeft > 0) {
                    mThread.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (CmdQueue.this) {
                                if (mCurrent != cmd) {
                                    return;
                                }
                            }
                            send(cmd);
                        }
                    });
                    return;
                }
                fail(cmd);
                return;
            case SEND_FAIL_DONE:
                fail(cmd);
        }
    }

    private void fail(Cmd cmd) {
        synchronized (this) {
            if (mCurrent != cmd) {
                return;
            }
            mCurrent = null;
        }
        cmd.onCmdFail();
        mThread.post(mSendRunnable);
    }

    private void onTimeout() {
        final Cmd cmd;
        synchronized (this) {
            cmd = mCurrent;
        }
        if (cmd == null) {
            return;
        }
        L.w("onTimeout", cmd);
        if (cmd.attemptsLeft > 0) {
            synchronized (this) {
                if (mCurrent != cmd) {
                    return;
                }
            }
            send(cmd);
        } else {
            fail(cmd);
        }
    }

    private void cancelTimeout() {
        android.os.Handler handler = mThread.getHandler();
        if (handler != null) {
            handler.removeCallbacks(mTimeoutRunnable);
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
