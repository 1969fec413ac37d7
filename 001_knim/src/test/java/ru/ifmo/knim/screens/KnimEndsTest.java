/*
 * Checks that each of three ways of ending the game stops the program: each case runs KnimSession
 * with that case's name in a separate JVM on this test's classpath, and that process must exit by
 * itself with status 0 within 30 seconds.
 */
package ru.ifmo.knim.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The program ends by the exit menu, by closing its window, and by declining another game. */
class KnimEndsTest {

    @ParameterizedTest
    @ValueSource(strings = { "menu", "close", "lose" })
    void programEnds(String how) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), KnimSession.class.getName(), how)
                .redirectOutput(new File("target/knim-" + how + ".log")).redirectErrorStream(true)
                .start();
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        // Kills the child if it is still running, so a hung game does not outlive the test; ended
        // still records whether it stopped in time.
        p.destroyForcibly();
        assertTrue(ended, "the program is still running");
        assertEquals(0, p.exitValue());
    }
}
