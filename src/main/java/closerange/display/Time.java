package closerange.display;

public class Time {

    // measured from class load rather than from GLFW, so it works before any window exists
    private static final long start = System.nanoTime();

    /**
     * Seconds since this class was loaded.
     */
    public static float getTime() {
        return (System.nanoTime() - start) / 1_000_000_000.0f;
    }
}
