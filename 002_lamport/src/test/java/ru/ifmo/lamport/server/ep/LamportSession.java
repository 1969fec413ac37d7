package ru.ifmo.lamport.server.ep;

import static ru.ifmo.lamport.server.ep.Gui.*;

import java.awt.event.WindowEvent;

/** Runs the simulator in a JVM of its own and closes its window. */
public class LamportSession {

    public static void main(String[] args) {
        start();
        onEdt(() -> {
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            return null;
        });
    }
}
