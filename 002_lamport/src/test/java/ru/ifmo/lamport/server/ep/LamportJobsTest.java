/*
 * Exercises the simulator through its window in one instance started for the whole class. Before
 * each test Reset rebuilds three processes, one of each type, and rebuild hooks a listener onto
 * each process engine that counts ticks and records the state after each transition. Tests then
 * click row and control buttons, set sliders, combo box and check boxes, and read the states
 * shown, the tick counts, ServerData's tickets and AutomataManager's type list. BakeryRulesTest
 * reads ticks and states too, and each rebuild replaces both.
 */
package ru.ifmo.lamport.server.ep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.ifmo.lamport.server.ep.Gui.*;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.EventProcessorListener;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.ifmo.lamport.algorithm.co.ServerData;
import ru.ifmo.lamport.server.AutomataManager;

/** The simulator's jobs, through its window as Start joins A0, the manager and the processes. */
class LamportJobsTest {

    /** Ticks each process engine has taken since the last rebuild. */
    static AtomicIntegerArray ticks;
    /** Each process's state after its last transition, as rebuild's listener records it. */
    static String[] states;

    @BeforeAll
    static void startSimulator() {
        start();
    }

    @BeforeEach
    void freshProcesses() {
        rebuild(find(control(), JButton.class, "Reset"), 3);
    }

    /** Clicks a button that rebuilds the processes and waits for n fresh rows showing FREE. */
    static void rebuild(JButton button, int n) {
        // The rows before the click let the wait tell fresh rows from the previous ones.
        List<Component> old = rows();
        click(button);
        // The wait ends only when there are n rows, the first is a new component and the last
        // already shows a state.
        await(() -> rows().size() == n && !old.contains(rows().get(0)) && last(n - 1) != null);
        ticks = new AtomicIntegerArray(n);
        states = new String[n];
        // Each process counts as Free until its first transition overwrites the entry.
        Arrays.fill(states, "Free");
        for (int i = 0; i < n; i++) {
            // p is an effectively final copy of i for the listener to capture.
            int p = i;
            AutomataManager.engines[i].getEventProcessor().addEventProcessorListener(
                    new EventProcessorListener() {
                        public void eventStarted(Event event, String state) {
                            // Only events named e101 count as ticks; any other event the engine
                            // handles is left out.
                            if (event.getName().equals("e101"))
                                ticks.incrementAndGet(p);
                        }

                        public void transitionTaken(String source, String event, String target) {
                            // Only the latest target is kept; BakeryRulesTest matches it by
                            // prefix, such as Main.
                            states[p] = target;
                        }

                        public void eventSkipped(Event event, String state) {
                        }
                    });
        }
    }

    static String type(int row) {
        // The row's first label holds its type caption.
        return find(rows().get(row), JLabel.class, null).getText();
    }

    static void tick(int row) {
        click(find(rows().get(row), JButton.class, "Tick"));
    }

    static void weights(int... w) {
        onEdt(() -> {
            for (int i = 0; i < w.length; i++)
                find(rows().get(i), JSlider.class, null).setValue(w[i]);
            return null;
        });
    }

    @Test
    void opensWithOneProcessOfEachType() {
        assertEquals("Lamport Algorithm", dialog.getTitle());
        assertEquals(" Semantically constructed (A1)", type(0));
        assertEquals(" Formally constructed (A2)", type(1));
        assertEquals(" Optimized (A3)", type(2));
        for (int i = 0; i < 3; i++)
            assertEquals(StateDispalyer.State.FREE, last(i).state);
    }

    @Test
    void tickAdvancesOneProcessUntilItShowsMainWithItsTicket() {
        tick(0);
        assertEquals(StateDispalyer.State.CHOOSING, last(0).state);
        assertTrue(last(0).active);
        assertEquals(StateDispalyer.State.FREE, last(1).state);
        assertFalse(last(1).active);
        // At most 20 more ticks, so a process stuck short of MAIN fails the assert below instead
        // of looping forever.
        for (int i = 0; i < 20 && last(0).state != StateDispalyer.State.MAIN; i++)
            tick(0);
        assertEquals(StateDispalyer.State.MAIN, last(0).state);
        // With the other two still free, the first ticket this process gets is 1.
        assertEquals(1, last(0).number);
        // Ticking row 0 must leave the other two engines without ticks.
        assertEquals(Arrays.asList(0, 0), Arrays.asList(ticks.get(1), ticks.get(2)));
    }

    @Test
    void randomTicksOnlyProcessesWithWeight() {
        weights(0, 10, 0);
        JButton random = find(control(), JButton.class, "Random");
        for (int i = 0; i < 5; i++)
            click(random);
        // With weights 0, 10, 0 all five Random clicks must go to the second process; with all
        // weights zero a click ticks none.
        assertEquals("[0, 5, 0]", ticks.toString());
        weights(0, 0, 0);
        click(random);
        assertEquals("[0, 5, 0]", ticks.toString());
    }

    @Test
    void timerTicksUntilUnchecked() throws Exception {
        onEdt(() -> {
            // The first slider found in the control panel is set to 1 before the timer is turned
            // on.
            find(control(), JSlider.class, null).setValue(1);
            return null;
        });
        click(dialog.boxUseTimer);
        await(() -> ticks.get(0) + ticks.get(1) + ticks.get(2) > 20);
        // While the timer runs, the rows' Tick buttons are disabled.
        assertFalse(find(rows().get(0), JButton.class, "Tick").isEnabled());
        click(dialog.boxUseTimer);
        // The first pause lets a tick under way finish; the counts taken after it must then stay
        // the same for 300 ms more.
        Thread.sleep(200);
        String stopped = ticks.toString();
        Thread.sleep(300);
        assertEquals(stopped, ticks.toString());
    }

    @Test
    void verboseDisplayShowsEachStepOnce() {
        click(dialog.boxVerboseDisplay);
        // finally unchecks verbose display again, so later tests on this shared window see the
        // usual display.
        try {
            tick(0);
            StateDispalyer.ShownState shown = last(0);
            assertEquals(StateDispalyer.State.CHOOSING, shown.state);
            assertTrue(shown.active);
            tick(0);
            // In verbose mode the second tick adds a new shown entry, numbered 3, while the state
            // shown stays CHOOSING.
            assertNotSame(shown, last(0));
            assertEquals(3, last(0).stateNum);
            assertTrue(last(0).active);
            assertEquals(StateDispalyer.State.CHOOSING, last(0).state);
        } finally {
            click(dialog.boxVerboseDisplay);
        }
    }

    @Test
    void resetRestartsAllProcesses() {
        for (int i = 0; i < 6; i++)
            tick(1);
        // Six ticks give process 1 a ticket, which Reset must clear.
        assertTrue(ServerData.getNumber(1) > 0);
        rebuild(find(control(), JButton.class, "Reset"), 3);
        assertEquals(0, ServerData.getNumber(1));
        assertEquals(StateDispalyer.State.FREE, last(1).state);
        tick(1);
        assertEquals(StateDispalyer.State.CHOOSING, last(1).state);
    }

    @Test
    void addAndRemoveKeepTypesAndCountInStep() {
        onEdt(() -> {
            // Index 2 of the type box gives the Optimized (A3) type, as the added row's caption
            // must show.
            find(control(), JComboBox.class, null).setSelectedIndex(2);
            return null;
        });
        rebuild(find(control(), JButton.class, "Add process"), 4);
        assertEquals(" Optimized (A3)", type(3));
        assertEquals(Arrays.asList(0, 1, 2, 2), AutomataManager.automataModelList);
        // Remove on the second row drops index 1 from the type list, so the rows after it move up.
        rebuild(find(rows().get(1), JButton.class, "Remove"), 3);
        assertEquals(" Optimized (A3)", type(1));
        assertEquals(Arrays.asList(0, 2, 2), AutomataManager.automataModelList);
        assertEquals(3, AutomataManager.getProcessCount());
        // Each remaining row still ticks into CHOOSING, so every rebuilt process answers its own
        // row.
        for (int i = 0; i < 3; i++) {
            tick(i);
            assertEquals(StateDispalyer.State.CHOOSING, last(i).state);
        }
    }
}
