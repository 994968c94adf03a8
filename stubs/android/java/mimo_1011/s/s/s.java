package mimo_1011.s.s;

/**
 * Stand-in for the ad SDK's string decoder, which can't be had here. It decodes nothing: it gives
 * back its string argument as it is.
 */
public final class s {
    private s() {
    }

    public static String d(byte[] key, String text) {
        return text;
    }
}
