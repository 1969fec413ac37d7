/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime;

import com.evelopers.common.exception.CommonException;

/** Source of events; the engine inits each provider at start and disposes it at a final state. */
public interface EventProvider {

    void init(ModelEngine engine) throws CommonException;

    void dispose();
}
