/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime;

/** Resolves the object names a model uses, such as o1, to the objects themselves. */
public interface ControlledObjectsMap {

    ControlledObject getControlledObject(String name);
}
