/*
 * Runs three processes of one automaton type, for each of the three types in turn, and sends 3000
 * ticks to processes picked by a Random seeded with the type, so each run repeats. After every
 * tick it checks, from the states LamportJobsTest's listener records and ServerData's tickets,
 * that at most one process is in Main, that a process enters Main only ahead of every other with a
 * settled ticket, and that it clears its ticket on leaving. Every process must also have entered
 * Main more than five times.
 */
package ru.ifmo.lamport.server.ep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.ifmo.lamport.server.ep.Gui.*;

import java.util.Random;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.ifmo.lamport.algorithm.co.Process;
import ru.ifmo.lamport.algorithm.co.ServerData;
import ru.ifmo.lamport.server.AutomataManager;

/** Lamport's rules, checked after every step of three processes of one type ticked at random. */
class BakeryRulesTest {

    @BeforeAll
    static void startSimulator() {
        start();
    }

    @Test
    void eachTypeKeepsMutualExclusionTicketOrderAndReleasesItsTicket() {
        for (int type = 0; type < 3; type++) {
            AutomataManager.automataModelList.clear();
            for (int i = 0; i < 3; i++)
                AutomataManager.automataModelList.add(type);
            // Reset rebuilds the processes from automataModelList, so all three get this type;
            // rebuild also installs the listener that fills states.
            LamportJobsTest.rebuild(find(control(), JButton.class, "Reset"), 3);
            String[] state = LamportJobsTest.states;
            int[] entries = new int[3];
            Random random = new Random(type);
            boolean[] inMain = new boolean[3];
            for (int step = 0; step < 3000; step++) {
                dialog.manager.sendEventToProcess(random.nextInt(3), Process.NEXT_TICK);
                int inside = 0;
                for (int i = 0; i < 3; i++) {
                    boolean now = state[i].startsWith("Main");
                    if (now && !inMain[i]) {
                        entries[i]++;
                        for (int j = 0; j < 3; j++)
                            if (j != i && ServerData.getNumber(j) != 0 && !ServerData.getChoosing(j))
                                assertTrue(ServerData.getNumber(i) < ServerData.getNumber(j)
                                        || ServerData.getNumber(i) == ServerData.getNumber(j) && i < j,
                                        "type " + type + ": " + i + " entered before " + j);
                    }
                    if (!now && inMain[i])
                        assertEquals(0, ServerData.getNumber(i), "type " + type + " keeps its ticket");
                    inMain[i] = now;
                    inside += now ? 1 : 0;
                }
                assertTrue(inside <= 1, "type " + type + ": two processes in MAIN");
            }
            for (int i = 0; i < 3; i++)
                assertTrue(entries[i] > 5, "type " + type + ": process " + i + " starves");
        }
    }
}
