/*
 * Checks that a copy or cut request carries source and target parameters and an id field, reads
 * the operate value, and answers with a bundle holding a "succeed" flag.
 */
package app.archive;

import android.content.Context;
import android.os.Bundle;

import com.tellevo.datadroid.requestmanager.Request;

import exception.RequestException;
import service.Handlers;
import photofragment.BundleFactory;

public class CopyRequestHandler implements Handlers.RequestHandler {
    public static final String REQUEST_NAME = "\u0560";
    //参数
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_TARGET = "target";
    public static final String EXTRA_OPERATE = "operate";
    public static final String EXTRA_ID = "id";

    @Override
    public Bundle execute(final Context context, final Request request) throws RequestException {
        request.requireParam(EXTRA_SOURCE);
        request.requireParam(EXTRA_TARGET);
        int operateValue = request.params.getInt(EXTRA_OPERATE);
        request.requireField(EXTRA_ID);
        boolean isSuccessCutCopy = false;
        // Operate values are compared with enum ordinals, so the sender must put
        // OperateType.COPY.ordinal() to mean copy; any other int is treated as a cut.
        if (operateValue == FileOperationInfo.OperateType.COPY.ordinal()) {//拷贝

        } else {//剪切
            operateValue = FileOperationInfo.OperateType.CUT.ordinal();
        }
        return BundleFactory.create("succeed", isSuccessCutCopy);
    }
}
