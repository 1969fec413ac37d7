/*
 * Plays the game through its Swing window with the Gui helpers, in one game started once for the
 * whole class. Before each test the first layout scheme and easy difficulty are chosen, so each
 * test begins on a 3-4-5 board. Tests then set spinners, click the button or menu items, wait for
 * the engine with settle, and read the stones shown, the status line and the dialogs.
 */
package ru.ifmo.knim.screens;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.ifmo.knim.screens.Gui.*;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.ifmo.knim.main.GameInfo;

/** The game's jobs, played through its window as Start joins model and classes. */
class KnimJobsTest {

    @BeforeAll
    static void startGame() {
        start();
    }

    @BeforeEach
    void classicBoard() {
        // Choosing a scheme rebuilds the board, which undoes the moves an earlier test left on
        // this shared game.
        click(screen.layType[0]);
        click(screen.dffEasyItem);
        // The board read next is the rebuilt one only because settle returns after the events from
        // these clicks are processed.
        settle();
    }

    @Test
    void opensWithClassicBoard() {
        assertEquals("Классическая игра НИМ", screen.getTitle());
        assertArrayEquals(new int[] { 3, 4, 5 }, rows());
    }

    @Test
    void buttonAndMenuTakeStonesAndComputerAnswers() {
        // Takes one stone from the first row; false presses the take button, true would use the
        // menu item.
        move(false, 1, 0, 0);
        settle();
        // 2,4,5 and a bad move left: the computer takes one stone from the first row.
        assertArrayEquals(new int[] { 1, 4, 5 }, rows());
        assertEquals("Компьютер сделал ход, взяв 1 фишек из 1 ряда", status());
        // Through the menu item this time, taking 2 from the third row: 1,4,5 becomes 1,4,3, and
        // the computer's answer takes the first row's single stone.
        move(true, 0, 0, 2);
        settle();
        assertArrayEquals(new int[] { 0, 4, 3 }, rows());
    }

    @Test
    void movesOfNothingOrFromTwoRowsAreRefused() {
        move(false, 0, 0, 0);
        // answer returns the dialog's title, then a colon and its message, so endsWith checks the
        // message.
        assertTrue(answer(JOptionPane.OK_OPTION).endsWith("Неверный ход!"));
        move(true, 1, 1, 0);
        assertTrue(answer(JOptionPane.OK_OPTION).endsWith("Неверный ход!"));
        settle();
        // Refused moves leave the board as it was.
        assertArrayEquals(new int[] { 3, 4, 5 }, rows());
    }

    @Test
    void difficultyGivesTheComputerBadMovesBeforeItPlaysToXorZero() {
        javax.swing.JMenuItem[] items = { screen.dffEasyItem, screen.dffMediumItem, screen.dffHardItem };
        // bad runs 2, 1, 0, so items[2 - bad] picks easy, medium and hard in turn; each level gets
        // bad + 1 moves of one stone from the third row.
        for (int bad = 2; bad >= 0; bad--) {
            click(items[2 - bad]);
            settle();
            for (int answer = 0; answer <= bad; answer++) {
                int before = total();
                move(false, 0, 0, 1);
                settle();
                int[] r = rows();
                // The player took one stone, so what the computer took is before minus one minus
                // the count now: 12 before and 10 after gives 1.
                int taken = before - 1 - total();
                int xor = r[0] ^ r[1] ^ r[2];
                // Only the answer after the last bad move may leave the rows' xor at zero, the Nim
                // position the computer wants; each earlier answer must leave it nonzero and take
                // one stone.
                assertEquals(answer == bad, xor == 0, "difficulty with " + bad + " bad moves");
                if (answer < bad)
                    assertEquals(1, taken);
            }
        }
    }

    @Test
    void eachSchemeRebuildsTheBoardAsItsLabelSays() {
        for (int i = 0; i < GameScreen.MAX_LAYOUTS; i++) {
            click(screen.layType[i]);
            settle();
            String label = screen.layType[i].getText();
            // The row counts are read from the label's parentheses, split on dashes: (3-4-5) gives
            // 3, 4, 5.
            String[] counts = label.substring(label.indexOf('(') + 1, label.indexOf(')')).split("-");
            int[] expected = new int[counts.length];
            for (int k = 0; k < counts.length; k++)
                expected[k] = Integer.parseInt(counts[k]);
            assertArrayEquals(expected, rows(), label);
        }
    }

    @Test
    void newGameRestoresTheBoard() {
        move(false, 0, 4, 0);
        settle();
        click(screen.restartItem);
        settle();
        assertArrayEquals(new int[] { 3, 4, 5 }, rows());
        assertEquals("Ваш ход.", status());
        // Apart from the window, a GameInfo for 3 rows restarted directly must hold three zero
        // counts.
        GameInfo counted = new GameInfo(3);
        counted.restartGame();
        assertArrayEquals(new int[3], counted.getLines());
    }

    @Test
    void gameOverAsksToPlayAgainAndYesStartsANewGame() {
        // The second scheme gives the 1-2 board, as the trace below and the final asserts require.
        click(screen.layType[1]);
        settle();
        // 1,2 -> 1,1; the computer takes one stone -> 0,1; the player takes the last one.
        move(false, 0, 1);
        settle();
        // Taking the last stone ends the game with the play-again dialog; YES starts a new game on
        // the same 1-2 scheme.
        move(false, 0, 1);
        assertEquals("Вы выиграли!: Будем играть еще?", answer(JOptionPane.YES_OPTION));
        settle();
        assertArrayEquals(new int[] { 1, 2 }, rows());
        // 1,2 -> 1,0; the computer takes the last stone.
        move(false, 0, 2);
        // The computer's win brings the same question under its own title.
        assertEquals("Компьютер выиграл: Будем играть еще?", answer(JOptionPane.YES_OPTION));
        settle();
        assertArrayEquals(new int[] { 1, 2 }, rows());
    }

    @Test
    void aboutBox() {
        click(screen.aboutItem);
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Об авторах: Классическая игра НИМ"));
    }
}
