/*
 * Runs LamportSession, which opens the simulator and closes its window, in a separate JVM on this
 * test's classpath; that process must exit by itself with status 0 within 30 seconds, its output
 * and errors going to one log under target.
 */
package ru.ifmo.lamport.server.ep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class LamportEndsTest {

    @Test
    void closingTheWindowEndsTheProgram() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), LamportSession.class.getName())
                .redirectOutput(new File("target/lamport-close.log")).redirectErrorStream(true)
                .start();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        p.destroyForcibly();
        assertTrue(ended, "the program is still running");
        assertEquals(0, p.exitValue());
    }
}
