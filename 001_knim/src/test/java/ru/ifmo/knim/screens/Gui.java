package ru.ifmo.knim.screens;

import static org.junit.jupiter.api.Assertions.fail;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ru.ifmo.knim.Start;

/** Drives the game as a player would: starts it, clicks, reads the board, answers dialogs. */
class Gui {

    static GameScreen screen;

    static void start() {
        Start.main(new String[0]);
        screen = GameScreen.getScreen();
        await(() -> screen.isShowing());
        settle();
    }

    static <T> T onEdt(Callable<T> c) {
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

    /** Stones shown in each row. */
    static int[] rows() {
        return onEdt(() -> {
            StonePanel p = screen.gamePanel.stonePanel;
            int[] n = new int[p.stones.length];
            for (int i = 0; i < n.length; i++)
                for (javax.swing.JLabel s : p.stones[i])
                    n[i] += s.isVisible() ? 1 : 0;
            return n;
        });
    }

    static int total() {
        int t = 0;
        for (int n : rows())
            t += n;
        return t;
    }

    /** Sets the spinners to the move and presses the button (or, with menu, the menu item). */
    static void move(boolean menu, int... take) {
        onEdt(() -> {
            for (int i = 0; i < take.length; i++)
                screen.gamePanel.controlPanel.spinners[i].setValue(take[i]);
            return null;
        });
        click(menu ? screen.mmoveItem : screen.takeStonesButton);
    }

    /** Waits for a dialog, answers it with value and returns its title and message. */
    static String answer(int value) {
        JDialog[] found = new JDialog[1];
        await(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    found[0] = (JDialog) w;
            return found[0] != null;
        });
        JOptionPane pane = onEdt(() -> (JOptionPane) found[0].getContentPane().getComponent(0));
        String text = onEdt(() -> found[0].getTitle() + ": " + pane.getMessage());
        // The engine shows the dialog from its own thread, whose show() never returns if the dialog
        // closes before it waits; and the pane clears its value once the dialog's shown event runs.
        Thread engine = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("ModelEngine")).findFirst().get();
        await(() -> engine.getState() == Thread.State.WAITING);
        await(() -> {
            pane.setValue(value);
            return !found[0].isShowing();
        });
        return text;
    }

    /** Returns once the events queued now, and the ones they fire in turn, are processed. */
    static void settle() {
        for (int i = 0; i < 5; i++)
            screen.engine.getEventManager().handleAndWait(new Event("sync"),
                    StateMachineContextImpl.create());
    }

    static String status() {
        return onEdt(() -> screen.statusPanel.statusLabel.getText());
    }
}
