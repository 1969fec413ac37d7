/*
 * Acts as the controlled object of the main automaton. z1 builds and initializes the process
 * engines through the AutomataManager made in the constructor, sets up the shared MainDialog,
 * hands it that manager and shows it. z2 advances one randomly chosen process by one step, so it
 * needs z1 to have built the engines first.
 */
package ru.ifmo.lamport.server;

import com.evelopers.unimod.runtime.ControlledObject;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import ru.ifmo.lamport.server.ep.MainDialog;

public class AutomataManagerController implements ControlledObject {
    private AutomataManager manager;

    public AutomataManagerController() {
        manager = new AutomataManager();
    }

    boolean firstCall = true;

    /** the event that will be sent during init*/
    public static final String E1 = "e1";

    public void z1(StateMachineContext context) {
        manager.doInit();

        MainDialog.instance.doInitialization();
        MainDialog.instance.manager = manager;
        MainDialog.instance.pack();
        // Closing the dialog exits the whole JVM.
        MainDialog.instance.setDefaultCloseOperation(MainDialog.EXIT_ON_CLOSE);
        MainDialog.instance.setResizable(false);
        MainDialog.instance.setVisible(true);
    }

    public void z2(StateMachineContext context) {
        manager.doNextStep();
    }

}
