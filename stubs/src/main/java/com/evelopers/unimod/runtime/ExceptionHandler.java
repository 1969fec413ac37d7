/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime;

import com.evelopers.unimod.runtime.context.StateMachineContext;

/** Gets what a guard or an action threw; the engine then goes on with the next event. */
public interface ExceptionHandler {

    void handleException(StateMachineContext context, Throwable e);
}
