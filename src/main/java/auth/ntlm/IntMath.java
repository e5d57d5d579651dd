/*
 * Adds three ints, wrapping on overflow, then reduces the sum through AccountInfoResult.mod.
 */
package auth.ntlm;

public final class IntMath {
    public static int modSum(int first, int second, int third, int modulus) {
        return AccountInfoResult.mod(first + second + third, modulus);
    }
}
