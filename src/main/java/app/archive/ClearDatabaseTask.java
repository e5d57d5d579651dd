/*
 * Empties the table of selected files and announces it. execute opens the writable database and
 * deletes every row through the selection DAO. It then posts a StatusCodes event with code 10100
 * on the shared EventBus and closes the database.
 */
package app.archive;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;

import app.bridge.DatabaseFactory;
import app.bridge.DatabaseHelperFactory;
import exception.RequestException;
import app.event.EventBus;
import app.event.StatusCodes;

import service.Handlers;

public class ClearDatabaseTask implements Handlers.RequestHandler {

    public static final String TASK_NAME = "\u0871";

    public ClearDatabaseTask() {
    }

    @Override
    public Bundle execute(Context ctx, Request request) throws RequestException {
        Bundle result = new Bundle();

        SQLiteDatabase db = DatabaseHelperFactory.openWritableDatabase(ctx, "dolphin-greendao-db", null);

        DatabaseFactory.create(db).selectionFileDao.deleteAll();

        EventBus.getInstance().post(new StatusCodes(10100));
        db.close();

        return result;
    }

}
