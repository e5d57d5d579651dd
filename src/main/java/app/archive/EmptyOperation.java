/*
 * Satisfies the request-handler contract by returning a fresh, empty Bundle for every request,
 * with no other work.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;

import exception.RequestException;
import service.Handlers;

public class EmptyOperation implements Handlers.RequestHandler {

    @Override
    public Bundle execute(Context context, Request request) throws RequestException {
        return new Bundle();
    }
}
