/*
 * Supplies the guard conditions (x1 to x7) and actions (z11 to z53) that one process's automaton
 * calls on controlled object o1 to run a ticket-based mutual-exclusion algorithm. Each instance is
 * bound to a fixed process index i and keeps its own scan index j. All algorithm state lives in
 * the static ServerData arrays, which every Process shares. The automaton model decides the order
 * in which these methods run.
 */
package ru.ifmo.lamport.algorithm.co;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.ControlledObject;
import com.evelopers.unimod.runtime.EventManager;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.context.StateMachineContext;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

import ru.ifmo.lamport.server.AutomataManager;

/**
 * Controlled object that contains data for the try to the critical section algorithm
 */
public class Process implements ControlledObject {
    /**
     * This process's index into every ServerData array, fixed by the constructor.
     */
    private int i;

    private ModelEngine engine;
    private EventManager eventManager;

    /**
     * The event AutomataManager.doNextStep sends to advance one randomly chosen process by a step.
     */
    public static final String NEXT_TICK = "e101";

    public Process(int iNumber) {
        i = iNumber;
    }

    /**
     * Must run before handleEvent, otherwise eventManager is still null.
     */
    public void setModelEngine(ModelEngine me) {
        engine = me;
        eventManager = me.getEventManager();
    }

    protected void handleEvent(String event) {
        eventManager.handle(new Event(event), StateMachineContextImpl.create());
    }

    // index of the other process being examined
    private int j = 0;

    /** guard condition of D1 diamond*/
    public int x1(StateMachineContext context) {
        // Returns the process count as an int guard value, so the diagram can branch on how many
        // processes exist.
        return AutomataManager.getProcessCount();
    }

    /** guard condition of D2 diamond*/
    public boolean x2(StateMachineContext context) {
        // True while process j is still choosing its ticket.
        return ServerData.getChoosing(j);
    }

    /** guard condition of D3 diamond*/
    public boolean x3(StateMachineContext context) {
        // Past the last process, getNumber(j) returns Integer.MAX_VALUE, so this is true whenever
        // this process's ticket is below that value.
        if (ServerData.getNumber(i) < ServerData.getNumber(j))
            return true;
        return false;
    }

    /** guard condition of D4 diamond*/
    public boolean x4(StateMachineContext context) {
        if (j < AutomataManager.getProcessCount())
            return true;
        return false;
    }

    /** guard condition of D5 diamond*/
    public boolean x5(StateMachineContext context) {
        // Process j has priority when it holds a nonzero ticket that is lower than ours, or an
        // equal ticket and a lower index. For example, number(j)=2, number(i)=2, j=0, i=1 gives
        // true.
        if (ServerData.getNumber(j) != 0 &&
                (ServerData.getNumber(j) < ServerData.getNumber(i) ||
                (ServerData.getNumber(j) == ServerData.getNumber(i) && j < i))) {
            return true;
        }
        return false;
    }

    /** guard condition of D6 diamond*/
    public boolean x6(StateMachineContext context) {
        // True while this process's wait countdown, set by z51 or z53 and lowered by z52, is still
        // positive.
        if (ServerData.getWait(i) > 0)
            return true;
        return false;
    }

    /** guard condition of D7 diamond*/
    public boolean x7(StateMachineContext context) {
        return false;
    }

    public void z11(StateMachineContext context) {
        // Copies process j's ticket into this process's entry; setNumber takes an index, not a
        // value.
        ServerData.setNumber(i, j);
    }

    public void z12(StateMachineContext context) {
        ServerData.incNumber(i);
    }

    public void z13(StateMachineContext context) {
        // Keeps a running maximum: with tickets [0,3,5] and a scan of j from 0 to 2, number(i)
        // ends at 5, and z12 would then make it 6.
        if (ServerData.getNumber(i) < ServerData.getNumber(j))
            ServerData.setNumber(i, j);
    }

    public void z21(StateMachineContext context) {
        j = 0;
    }

    public void z22(StateMachineContext context) {
        j++;
    }

    public void z31(StateMachineContext context) {
        ServerData.setChoosing(i, true);
    }

    public void z32(StateMachineContext context) {
        ServerData.setChoosing(i, false);
    }

    public void z4(StateMachineContext context) {
    }

    public void z51(StateMachineContext context) {
        // Starts a random countdown of 1 to 5 steps.
        ServerData.setWait(i, ServerData.randomInt(1,5));
    }

    public void z52(StateMachineContext context) {
        ServerData.decWait(i);
    }

    public void z53(StateMachineContext context) {
        // Releases the ticket and starts a new wait of 2 to 8 steps.
        ServerData.clearNumber(i);
        ServerData.setWait(i, ServerData.randomInt(2,8));
    }
}
