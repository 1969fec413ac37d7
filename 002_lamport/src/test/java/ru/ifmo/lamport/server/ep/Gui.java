/*
 * Starts the simulator in this JVM and reaches into its Swing window for the tests. Each read or
 * click goes through onEdt, which runs it on the event dispatch thread with invokeAndWait, hands
 * back its result and rethrows any failure as RuntimeException. await polls a condition there
 * every 20 ms and fails after 10 seconds. Rows, strips and shown states are found by walking the
 * main panel's components, so they rely on its order: a header first, the controls last, process
 * rows between.
 */
package ru.ifmo.lamport.server.ep;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ru.ifmo.lamport.Start;

/** Drives the simulator through its window: starts it, finds and clicks its controls. */
class Gui {

    static MainDialog dialog;

    static void start() {
        Start.main(new String[0]);
        // Waiting on MainDialog.instance keeps dialog from being read before the window exists and
        // shows.
        await(() -> MainDialog.instance != null && MainDialog.instance.isShowing());
        dialog = MainDialog.instance;
        // Ready means three process rows, with the third already showing a state.
        await(() -> rows().size() == 3 && last(2) != null);
    }

    static <T> T onEdt(Callable<T> c) {
        // A one-element array carries the result out of the Runnable, which cannot return a value.
        Object[] result = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result[0] = c.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    static void click(AbstractButton b) {
        onEdt(() -> {
            b.doClick();
            return null;
        });
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition itself runs on the event dispatch thread, so it can read Swing state.
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The process rows, between the header and the controls. */
    static List<Component> rows() {
        List<Component> rows = new ArrayList<Component>();
        Component[] all = dialog.mainPanel.getComponents();
        // The first and last components are skipped; a panel of fewer than three components gives
        // an empty list.
        for (int i = 1; i < all.length - 1; i++)
            rows.add(all[i]);
        return rows;
    }

    static <T> T find(Component in, Class<T> type, String text) {
        // A match needs the type and, when text is given, equal button text; the cast means text
        // may only be given for button types. The search is depth-first and returns the first
        // match in component order, or null.
        if (type.isInstance(in) && (text == null || text.equals(((AbstractButton) in).getText())))
            return type.cast(in);
        if (in instanceof Container)
            for (Component c : ((Container) in).getComponents()) {
                T t = find(c, type, text);
                if (t != null)
                    return t;
            }
        return null;
    }

    static StateDispalyer strip(int row) {
        return find(rows().get(row), StateDispalyer.class, null);
    }

    /** The state a row shows last, or null. */
    static StateDispalyer.ShownState last(int row) {
        StateDispalyer s = strip(row);
        // null both when the row has no strip and when its strip has shown no state yet.
        return s == null || s.states.isEmpty() ? null : s.states.getLast();
    }

    static JPanel control() {
        return dialog.controlPanel;
    }
}
