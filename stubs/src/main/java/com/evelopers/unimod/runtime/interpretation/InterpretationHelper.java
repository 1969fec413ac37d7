/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime.interpretation;

import com.evelopers.common.exception.CommonException;
import com.evelopers.unimod.core.stateworks.Model;
import com.evelopers.unimod.runtime.ControlledObject;
import com.evelopers.unimod.runtime.ControlledObjectsMap;
import com.evelopers.unimod.runtime.EventProvider;
import com.evelopers.unimod.runtime.ModelEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds engines for compiled models. */
public class InterpretationHelper {

    private static final InterpretationHelper INSTANCE = new InterpretationHelper();

    public static InterpretationHelper getInstance() {
        return INSTANCE;
    }

    /**
     * An engine that creates its controlled objects from the model's class names; it runs once
     * start() is called.
     */
    public ModelEngine createStandAloneModelEngine(Model model, boolean queued)
            throws CommonException {
        Map<String, ControlledObject> objects = new HashMap<String, ControlledObject>();
        for (Map.Entry<String, String> e : model.objects.entrySet())
            objects.put(e.getKey(), (ControlledObject) create(e.getValue()));
        return new ModelEngine(model, objects::get, providers(model), queued);
    }

    /**
     * An engine built into a host that hands in its controlled objects and drives it by events;
     * it is started here.
     */
    public ModelEngine createBuildInModelEngine(Model model, ControlledObjectsMap objects,
            boolean queued) throws CommonException {
        ModelEngine engine = new ModelEngine(model, objects, providers(model), queued);
        engine.start();
        return engine;
    }

    private static List<EventProvider> providers(Model model) throws CommonException {
        List<EventProvider> providers = new ArrayList<EventProvider>();
        for (String c : model.providers)
            providers.add((EventProvider) create(c));
        return providers;
    }

    private static Object create(String className) throws CommonException {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new CommonException("Can't create " + className + ": " + e);
        }
    }
}
