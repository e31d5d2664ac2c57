/*
 * Captures System.out and checks that ExceptionsCollector prints "Forward: " lines for exactly
 * twenty exceptions, in order, across a second Initialize call. Exceptions collected before
 * initializing, or after the twentieth, must never show up in the output.
 */
package com.melritia.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class ExceptionsCollectorTest {
    @Test
    public void forwardsEachFullBatchOnce() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // Collected before Initialize, so "before" must be absent from the output.
            ExceptionsCollector.Collect(new Exception("before"));
            ExceptionsCollector.Initialize();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Threads with default names must be daemon so they cannot keep the JVM running.
                assertTrue(t.getName(), !t.getName().startsWith("Thread-") || t.isDaemon());
            }
            StringBuilder expected = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                if (i == 10) {
                    // A repeated Initialize midway must neither lose nor duplicate e0 to e9.
                    ExceptionsCollector.Initialize();
                }
                ExceptionsCollector.Collect(new Exception("e" + i));
                expected.append("Forward: e" + i + System.lineSeparator());
            }
            ExceptionsCollector.Collect(new Exception("past20"));
            // Output is asynchronous: poll every 50 ms, for at most 5000 ms, until enough
            // characters arrive.
            for (int waited = 0; out.size() < expected.length() && waited < 5000; waited += 50) {
                Thread.sleep(50);
            }
            // Neither "past20" nor "partial" is expected, so an incomplete batch must not be
            // forwarded.
            ExceptionsCollector.Collect(new Exception("partial"));
            Thread.sleep(500);
            assertEquals(expected.toString(), out.toString());
        } finally {
            System.setOut(original);
        }
    }
}
