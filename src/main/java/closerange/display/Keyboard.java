/*
 * Keeps keyboard state in three static arrays indexed by GLFW key code. keyCallback sets pressed
 * and down on a press, and released while clearing down on a release; onTick, which Display.call
 * runs after the loop and GUI, clears pressed and released. So pressed and released stay true for
 * a single frame, while down lasts from press to release. The Key enum names the codes, and the
 * char overloads index the arrays by character value directly.
 */
package closerange.display;

import static org.lwjgl.glfw.GLFW.GLFW_PRESS;
import static org.lwjgl.glfw.GLFW.GLFW_RELEASE;

public class Keyboard {

    // values are GLFW key codes
    public static enum Key {
        A(65),
        B(66),
        C(67),
        D(68),
        E(69),
        F(70),
        G(71),
        H(72),
        I(73),
        J(74),
        K(75),
        L(76),
        M(77),
        N(78),
        O(79),
        P(80),
        Q(81),
        R(82),
        S(83),
        T(84),
        U(85),
        V(86),
        W(87),
        X(88),
        Y(89),
        Z(90),
        ENTER(257),
        DELETE(261),
        BACKSPACE(259),
        LEFT(263),
        RIGHT(262),
        UP(265),
        DOWN(264),
        INSERT(260),
        HOME(268),
        END(269),
        CAPS_LOCK(280),
        SCROLL_LOCK(281),
        NUM_LOCK(282),
        PRINT_SCREEN(283),
        F1(290),
        F2(291),
        F3(292),
        F4(293),
        F5(294),
        F6(295),
        F7(296),
        F8(297),
        F9(298),
        F10(299),
        F11(300),
        F12(301),
        F13(302),
        K1(49),
        K2(50),
        K3(51),
        K4(52),
        K5(53),
        K6(54),
        K7(55),
        K8(56),
        K9(57),
        K0(48),
        SPACE(32),
        ESCAPE(256),
        TAB(258),
        LCTRL(341),
        RCTRL(345),
        LSHIFT(340),
        RSHIFT(344),
        LBRACKET(91),
        RBRACKET(93),
        /**
         * COLON and SEMICOLON share code 59, as do TILDE and GRAVE (96) and SLASH and QUESTION
         * (47), so each pair reports the same state.
         */
        COLON(59),
        COMMA(44),
        PERIOD(46),
        QUOTE(39),
        SLASH(47),
        BACKSLASH(92),
        TILDE(96),
        EQUAL(61),
        MINUS(45),
        SEMICOLON(59),
        GRAVE(96),

        NUMPAD_0(320),
        NUMPAD_1(321),
        NUMPAD_2(322),
        NUMPAD_3(323),
        NUMPAD_4(324),
        NUMPAD_5(325),
        NUMPAD_6(326),
        NUMPAD_7(327),
        NUMPAD_8(328),
        NUMPAD_9(329),
        NUMPAD_ADD(334),
        NUMPAD_SUBTRACT(333),
        NUMPAD_MULTIPLY(332),
        NUMPAD_DIVIDE(331),
        NUMPAD_ENTER(335),

        QUESTION(47);

        public final int value;

        Key(int v) {
            value = v;
        }

        public boolean isPressed() {
            return Keyboard.isPressed(this);
        }
        public boolean isReleased() {
            return Keyboard.isReleased(this);
        }
        public boolean isDown() {
            return Keyboard.isDown(this);
        }

        // size of the key state arrays
        public static int COUNT() {
            return 350;
        }
    }

    /**
     * Every Key value is below 350, the highest being RCTRL at 345, so indexing these arrays with
     * any Key stays in range.
     */
    private static boolean[] keyPressed = new boolean[Key.COUNT()];
    private static boolean[] keyDown = new boolean[Key.COUNT()];
    private static boolean[] keyReleased = new boolean[Key.COUNT()];

    protected static void onTick() {
        for(int i = 0; i < Key.COUNT(); i++) {
            keyPressed[i] = false;
            keyReleased[i] = false;
        }
    }

    protected static void keyCallback(long window, int key, int scancode, int action, int mods) {
        // unknown keys are reported as -1
        if(key < 0 || key >= Key.COUNT()) return;
        // Repeat actions match neither branch, so holding a key keeps down true without raising
        // pressed again.
        if(action == GLFW_PRESS) {
            keyPressed[key] = true;
            keyDown[key] = true;
        }
        if(action == GLFW_RELEASE) {
            keyReleased[key] = true;
            keyDown[key] = false;
        }
    }

    public static boolean isPressed(Key key) {
        return keyPressed[key.value];
    }
    public static boolean isDown(Key key) {
        return keyDown[key.value];
    }
    public static boolean isReleased(Key key) {
        return keyReleased[key.value];
    }

    public static boolean isPressed(char key) {
        // Works for uppercase letters and digits, whose GLFW codes equal their character values
        // ('A' is 65, Key.A); lowercase letters index codes no key sets, so they read false, and
        // chars from 350 up throw ArrayIndexOutOfBoundsException.
        return keyPressed[key];
    }
    public static boolean isDown(char key) {
        return keyDown[key];
    }
    public static boolean isReleased(char key) {
        return keyReleased[key];
    }
}
