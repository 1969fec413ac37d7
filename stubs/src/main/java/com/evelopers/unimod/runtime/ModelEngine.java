/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime;

import com.evelopers.common.exception.CommonException;
import com.evelopers.unimod.core.stateworks.Model;

import java.util.List;

/** Runs one model: its providers, its controlled objects, its event queue and its state. */
public class ModelEngine {

    private final Model model;
    private final ControlledObjectsMap objects;
    private final List<EventProvider> providers;
    private final EventProcessor eventProcessor = new EventProcessor(this);
    private final EventManager eventManager;

    /**
     * queued: events are queued and taken in order by one thread of the engine's own; otherwise
     * each is processed on the thread that hands it in.
     */
    public ModelEngine(Model model, ControlledObjectsMap objects, List<EventProvider> providers,
            boolean queued) {
        this.model = model;
        this.objects = objects;
        this.providers = providers;
        eventManager = new EventManager(eventProcessor, queued);
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public EventProcessor getEventProcessor() {
        return eventProcessor;
    }

    /**
     * Inits the providers in order, then enters the initial state, before any event they fired
     * while being inited.
     */
    public void start() throws CommonException {
        for (EventProvider p : providers)
            p.init(this);
        eventManager.start(eventProcessor::enterInitialState);
    }

    Model getModel() {
        return model;
    }

    ControlledObject getControlledObject(String name) {
        return objects.getControlledObject(name);
    }

    /** Disposes the providers in reverse order, once a final state is reached. */
    void dispose() {
        for (int i = providers.size() - 1; i >= 0; i--)
            providers.get(i).dispose();
    }
}
