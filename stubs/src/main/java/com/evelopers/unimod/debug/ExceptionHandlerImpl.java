/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.debug;

import com.evelopers.unimod.runtime.ExceptionHandler;
import com.evelopers.unimod.runtime.context.StateMachineContext;

/** Prints what a guard or an action threw. */
public class ExceptionHandlerImpl implements ExceptionHandler {

    public void handleException(StateMachineContext context, Throwable e) {
        System.err.println("[ERROR]   A guard or action failed:");
        e.printStackTrace();
    }
}
