/*
 * Buffers exceptions passed to the static Collect and prints their messages in batches of twenty
 * from a background daemon thread. Initialize must run first, since until then Collect ignores its
 * argument. Callers and the thread share the buffer and count under the instance's monitor.
 */
package com.melritia.internal;

public final class ExceptionsCollector {
    private Exception[] _exceptionsBuffer;
    private Thread _forwarder;
    private int _collected;
    private static ExceptionsCollector _instance;

    private ExceptionsCollector() {
        _exceptionsBuffer = new Exception[20];
        _collected = 0;
    }

    private void start() {
        _forwarder = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    synchronized (ExceptionsCollector.this) {
                        // A batch is forwarded only once all twenty slots are filled, so a partial
                        // batch waits until it fills.
                        if (_collected == _exceptionsBuffer.length) {
                            forward();
                            _collected = 0;
                        }
                    }

                    try {
                        // Sleeping outside the lock lets collect calls proceed between polls.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Daemon status keeps this endless loop from blocking JVM exit.
        _forwarder.setDaemon(true);
        _forwarder.start();
    }

    private synchronized void collect(Exception ex) {
        // While full, new exceptions are discarded until the forwarder resets the count, up to
        // about 100 ms later.
        if (_collected < _exceptionsBuffer.length) {
            _exceptionsBuffer[_collected] = ex;
            _collected++;
        }
    }

    private void forward() {
        for (Exception ex : _exceptionsBuffer) {
            System.out.println("Forward: " + ex.getMessage());
        }
    }

    public static void Initialize() {
        if (_instance == null) {
            _instance = new ExceptionsCollector();
            _instance.start();
        }
    }

    public static void Collect(Exception ex) {
        if (_instance != null) {
            _instance.collect(ex);
        }
    }
}
