/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.common.exception;

/** Checked failure of the runtime: a model that can't be read or an object that can't be made. */
public class CommonException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommonException(String message) {
        super(message);
    }
}
