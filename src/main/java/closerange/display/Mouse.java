/*
 * Keeps mouse button state in three static arrays shared by all callers. The GLFW button callback
 * sets the pressed or released flag and updates down. onTick clears only the pressed and released
 * flags, so each of those reads true from the event until the next tick. Queries read the arrays
 * directly.
 */
package closerange.display;

import static org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LAST;
import static org.lwjgl.glfw.GLFW.GLFW_PRESS;
import static org.lwjgl.glfw.GLFW.GLFW_RELEASE;

/**
 * Button state is fed by mouseButtonCallback. Buttons are GLFW button numbers (0 left, 1 right,
 * 2 middle). Pressed and released last one frame; down lasts until release.
 */
public class Mouse {

    /**
     * GLFW_MOUSE_BUTTON_LAST is the highest button number, so every valid index fits; any other
     * index makes each method here throw ArrayIndexOutOfBoundsException.
     */
    public static final int BUTTON_COUNT = GLFW_MOUSE_BUTTON_LAST + 1;

    private static boolean[] buttonPressed = new boolean[BUTTON_COUNT];
    private static boolean[] buttonDown = new boolean[BUTTON_COUNT];
    private static boolean[] buttonReleased = new boolean[BUTTON_COUNT];

    /**
     * Down is left alone, so a held button stays down across ticks.
     */
    protected static void onTick() {
        for(int i = 0; i < BUTTON_COUNT; i++) {
            buttonPressed[i] = false;
            buttonReleased[i] = false;
        }
    }

    protected static void mouseButtonCallback(long window, int button, int action, int mods) {
        if(action == GLFW_PRESS) {
            buttonPressed[button] = true;
            buttonDown[button] = true;
        }
        if(action == GLFW_RELEASE) {
            buttonReleased[button] = true;
            buttonDown[button] = false;
        }
    }

    public static boolean isPressed(int button) {
        return buttonPressed[button];
    }
    public static boolean isDown(int button) {
        return buttonDown[button];
    }
    public static boolean isReleased(int button) {
        return buttonReleased[button];
    }
}
