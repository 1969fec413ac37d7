/*
 * Holds the state every Process reads and writes: per-process choosing flags, ticket numbers and
 * wait counters, kept in static arrays indexed by process number, plus a random-number helper. The
 * arrays are sized from AutomataManager's process count when the class loads, and again by reset.
 * reset must therefore run after the count changes, or indexes at or past the old size will fail.
 */
package ru.ifmo.lamport.algorithm.co;

import com.evelopers.unimod.runtime.ControlledObject;

import java.util.Random;

import ru.ifmo.lamport.server.AutomataManager;

/**
 * Shared memory-like ControlledObject
 */
public class ServerData implements ControlledObject {

    /**
     * Should be called once before each experiment
     */
    public static void reset() {
        // Replaces the arrays, so every flag becomes false and every counter becomes zero.
        choosing = new boolean[AutomataManager.getProcessCount()];
        number = new int[AutomataManager.getProcessCount()];
        wait = new int[AutomataManager.getProcessCount()];
    }

    private static boolean[] choosing = new boolean[AutomataManager.getProcessCount()];
    private static int[] number = new int[AutomataManager.getProcessCount()];
    private static int[] wait = new int[AutomataManager.getProcessCount()];

    public static boolean getChoosing(int i){
        return choosing[i];
    }

    /**
     * Returns number of i-th process
     * Note: method returns Integer.MAX_VALUE if i >= number.length
     */
    public static int getNumber(int i) {
        // The sentinel lets a comparison made after a scan has run off the end behave like a
        // comparison against an unbeatable ticket.
        return i < number.length ? number[i] : Integer.MAX_VALUE;
    }

    public static void setNumber(int i, int j) {
        // Copies number[j] into number[i]; j is an index, not the value to store.
        number[i] = number[j];
    }

    public static void clearNumber(int i) {
        number[i] = 0;
    }

    public static void incNumber(int i) {
        number[i]++;
    }

    public static void setChoosing(int i, boolean v) {
        choosing[i] = v;
    }

    public static void setWait(int i, int w) {
        wait[i] = w;
    }

    public static void decWait(int i) {
        wait[i]--;
    }

    public static int getWait(int i) {
        return wait[i];
    }

    private static Random random = new Random();

    /**
     * Returns random value from [min, max] segment
     */
    public static int randomInt(int min, int max) {
        // nextInt(max - min + 1) yields 0 to max - min, and adding min shifts that range up;
        // randomInt(2,8) calls nextInt(7), giving 0 to 6 and so 2 to 8.
        return random.nextInt(max - min + 1) + min;
    }
}
