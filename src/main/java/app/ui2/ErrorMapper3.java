/*
 * Kotlin function that casts its argument to Throwable and forwards it to
 * SftpServerFragment.handleError, returning that result unchanged.
 */
package app.ui2;

import com.tellevo.file.fragment.SftpServerFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorMapper3 implements Function1  {
    public ErrorMapper3() {}

    @Override
    public final Object invoke(Object obj) {
        return SftpServerFragment.handleError((Throwable) obj);
    }

    public ErrorMapper3(int i) {}
}
