/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime;

/**
 * Marker of the objects whose guards xN(StateMachineContext) and actions zN(StateMachineContext)
 * a model calls by name.
 */
public interface ControlledObject {
}
