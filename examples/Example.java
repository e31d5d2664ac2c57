/*
 * Reads standard input line by line after initializing ExceptionsCollector, and passes each
 * NumberFormatException from a line that is not an integer to the collector.
 */
import com.melritia.internal.ExceptionsCollector;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Example {
    public static void main(String[] args) throws Exception {
        ExceptionsCollector.Initialize();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                Integer.parseInt(line);
            } catch (NumberFormatException ex) {
                ExceptionsCollector.Collect(ex);
            }
        }
        // Pause before exiting so that asynchronous work from Collect can print; collector threads
        // are expected to be daemon and will not keep the JVM alive.
        Thread.sleep(300);
    }
}
