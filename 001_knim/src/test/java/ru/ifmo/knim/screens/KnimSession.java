package ru.ifmo.knim.screens;

import static ru.ifmo.knim.screens.Gui.*;

import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/** Runs the game in a JVM of its own and ends it as the argument says: menu, close or lose. */
public class KnimSession {

    public static void main(String[] args) {
        start();
        if (args[0].equals("menu")) {
            click(screen.exitItem);
        } else if (args[0].equals("close")) {
            onEdt(() -> {
                screen.dispatchEvent(new WindowEvent(screen, WindowEvent.WINDOW_CLOSING));
                return null;
            });
        } else {
            click(screen.layType[1]);
            settle();
            move(false, 0, 2);
            answer(JOptionPane.NO_OPTION);
        }
    }
}
