/*
 * Posts a StatusCodes event carrying the given code on the supplied EventBus.
 */
package com.tellevo.file;

import app.event.EventBus;
import app.event.StatusCodes;

public final class ResultUtil {
    public static void emitResult(int code, final EventBus eventBus) {

        eventBus.post(new StatusCodes(code));
    }
}
