/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.transform;

import com.evelopers.common.exception.CommonException;

/** A model document that does not describe a valid state machine. */
public class TransformException extends CommonException {

    private static final long serialVersionUID = 1L;

    public TransformException(String message) {
        super(message);
    }
}
