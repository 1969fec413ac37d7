/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.core.stateworks.Model;
import com.evelopers.unimod.runtime.context.StateMachineContext;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the engine's current state and takes transitions for the events it is handed. */
public class EventProcessor {

    private final ModelEngine engine;
    private final List<EventProcessorListener> listeners =
            new CopyOnWriteArrayList<EventProcessorListener>();
    private final List<ExceptionHandler> handlers = new CopyOnWriteArrayList<ExceptionHandler>();
    private String state;

    EventProcessor(ModelEngine engine) {
        this.engine = engine;
    }

    public void addEventProcessorListener(EventProcessorListener listener) {
        listeners.add(listener);
    }

    public void addExceptionHandler(ExceptionHandler handler) {
        handlers.add(handler);
    }

    void enterInitialState() {
        state = engine.getModel().initialState;
        StateMachineContext context = StateMachineContextImpl.create();
        try {
            takeDecisions(context);
        } catch (Throwable e) {
            failed(context, e);
        }
    }

    /** Fires the first transition that matches; an event none matches is dropped. */
    void process(Event event, StateMachineContext context) {
        if (context instanceof StateMachineContextImpl)
            ((StateMachineContextImpl) context).setEvent(event);
        for (EventProcessorListener l : listeners)
            l.eventStarted(event, state);
        try {
            Model.Transition t = choose(event.getName(), context);
            if (t == null) {
                for (EventProcessorListener l : listeners)
                    l.eventSkipped(event, state);
                return;
            }
            fire(t, context);
            takeDecisions(context);
        } catch (Throwable e) {
            failed(context, e);
        }
    }

    private Model.Transition choose(String event, StateMachineContext context) throws Exception {
        Model.Call call = (object, method) -> invoke(object, method, context);
        for (Model.Transition t : engine.getModel().transitions)
            if (t.source.equals(state) && Objects.equals(t.event, event)
                    && (t.guard == null || t.guard.test(call)))
                return t;
        return null;
    }

    private void fire(Model.Transition t, StateMachineContext context) throws Exception {
        for (String[] action : t.actions)
            invoke(action[0], action[1], context);
        state = t.target;
        for (EventProcessorListener l : listeners)
            l.transitionTaken(t.source, t.event, t.target);
        if (engine.getModel().finalStates.contains(state))
            engine.dispose();
    }

    /** Takes the event-less transitions of each state entered, while one matches. */
    private void takeDecisions(StateMachineContext context) throws Exception {
        Model.Transition t;
        while ((t = choose(null, context)) != null)
            fire(t, context);
    }

    private Object invoke(String object, String method, StateMachineContext context)
            throws Exception {
        Object target = engine.getControlledObject(object);
        try {
            return target.getClass().getMethod(method, StateMachineContext.class)
                    .invoke(target, context);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception)
                throw (Exception) e.getCause();
            throw e;
        }
    }

    private void failed(StateMachineContext context, Throwable e) {
        for (ExceptionHandler h : handlers)
            h.handleException(context, e);
    }
}
