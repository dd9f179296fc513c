package closerange.display;

/**
 * Implemented by the caller and handed to a Display, which calls it from start() and call().
 */
public interface DisplayLoop {

    public void onStart();

    /**
     * Receives -1.0f on the first frame, then the seconds between the last two frames.
     */
    public void onTick(float deltaTime);

    /**
     * Runs after the window and GUI have been freed.
     */
    public void onClose();

    public void onFileDrop(String path);
}
