/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime.context;

/** What guards and actions are handed: the parameters of the event being processed. */
public interface StateMachineContext {

    EventContext getEventContext();

    interface EventContext {
        /** The value of the event's parameter, or null when the event has none of that name. */
        Object getParameter(String name);
    }
}
