package app.events;

public final class HashMixer {
    // Murmur3 32-bit mixing step for a single value.
    public static int mix(int i) {
        // Multiplications wrap on int overflow, so results span the full signed range; mix(0) is
        // 0.
        return Integer.rotateLeft(i * (-862048943), 15) * 461845907;
    }
}
