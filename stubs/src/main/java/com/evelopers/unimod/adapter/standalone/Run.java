/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.adapter.standalone;

/**
 * Anchor of the stand-alone runtime's settings: log4j.xml lies beside this class, and the
 * programs log under its name.
 */
public class Run {
}
