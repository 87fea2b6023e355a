/*
 * Passes status messages read through Logs.read to registered receivers on a background thread.
 * addReceiver starts the thread whenever none is running. run polls "type|text" strings and
 * forwards positive types to every receiver. It sleeps one second on zero or negative types. It
 * stops on a -1 result, a missing '|' or an exception, after which the next addReceiver can start
 * a new thread.
 */
package com.tencent.tp;

import java.util.ArrayList;

public class TssInfoPublisher implements Runnable {
    public static final int TSS_INFO_TYPE_DETECT_RESULT = 1;

    public static final int TSS_INFO_TYPE_HEARTBEAT = 2;
    private static Thread thread = null;
    private static volatile TssInfoPublisher sPublisherInstance = null;
    private static volatile boolean threadRunning = false;
    /**
     * Guarded by the TssInfoPublisher class lock; receivers are only ever added.
     */
    private ArrayList<TssInfoReceiver> receivers = new ArrayList<TssInfoReceiver>();

    private TssInfoPublisher() {
    }

    public static TssInfoPublisher getInstance() {
        if (sPublisherInstance == null) {
            synchronized (TssInfoPublisher.class) {
                if (sPublisherInstance == null) {
                    sPublisherInstance = new TssInfoPublisher();
                }
            }
        }
        return sPublisherInstance;
    }

    private void dispatchInfo(int infoType, String info) {
        if (info != null) {
            // Copying under the lock lets onReceive run without holding it, so a receiver may call
            // addReceiver during a callback.
            ArrayList<TssInfoReceiver> copyReceivers = new ArrayList<TssInfoReceiver>();
            synchronized (TssInfoPublisher.class) {
                copyReceivers.addAll(receivers);
            }
            // traversal
            for (TssInfoReceiver receiver : copyReceivers) {
                receiver.onReceive(infoType, info);
            }
        }
    }

    private static int readStatusCode() {
        // Stays -1 when the read throws or the text is not an integer.
        int code = -1;
        try {
            String status = Logs.read(StringHelper.decode(""));
            code = Integer.parseInt(status);
        } catch (Exception e) {
        }
        return code;
    }

    private static void clearStatus() {
        try {
            Logs.read(StringHelper.decode(""));
        } catch (Exception e) {
        }
    }

    private static String readStatusText() {
        // "-1" is the value run treats as an error, so a failed read ends the loop.
        String info = "-1";
        try {
            info = Logs.read(StringHelper.decode(""));
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Add a TSS info change receiver.
     *
     * @param receiver the info receiver to add.
     */
    public void addReceiver(TssInfoReceiver receiver) {
        if (receiver != null) {
            synchronized (TssInfoPublisher.class) {
                receivers.add(receiver);
            }

            // Check, lock, check again on the volatile flag under the TssSdk class lock, so
            // concurrent callers start one thread.
            if (!threadRunning) {
                synchronized (TssSdk.class) {
                    if (!threadRunning) {
                        threadRunning = true;
                        thread = new Thread(getInstance());
                        thread.start();
                    }
                }
            }
        }
    }


    /**
     * TSS info change receiver
     */
    public interface TssInfoReceiver {
        public void onReceive(int infoType, String info);
    }

    @Override
    public void run() {


        // An unusable initial status ends the thread at once and resets the flag so a later
        // addReceiver can retry.
        if (readStatusCode() == -1) {
            threadRunning = false;
            return;
        }

        try {
            while (true) {
                String ret = readStatusText();
                // case error
                if (ret == null || ret.equals("-1")) {
                    break;
                }

                int pos = ret.indexOf('|');
                // case no msg
                if (pos == -1) {
                    break;
                }

                // collect infoType
                int infoType = Integer.parseInt(ret.substring(0, pos));
                if (infoType > 0) {
                    dispatchInfo(infoType, ret.substring(pos + 1));
                } else {
                    // no readable info yet
                    try {
                        Thread.sleep(1000);//sleep 1000ms and check again
                    } catch (Exception ignored) {
                    }
                }

            }

        } catch (Exception e) {
        } finally {
            // Runs on every exit path, so the flag is reset even after an exception.
            clearStatus();
            threadRunning = false;
        }

    }


}
