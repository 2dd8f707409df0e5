/*
 * Rounds n up to the next power of two: 5 gives 8.
 */
package defaultpackage;

public final class PowerUtils {
    public static int nextPowerOfTwo(int n) {
        int numberOfLeadingZeros = Integer.numberOfLeadingZeros(n - 1);
        return 1 << (32 - numberOfLeadingZeros);
    }
}
