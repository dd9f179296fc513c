/*
 * Tests Display end to end against a live GLFW window. Each test builds a fresh Display with a
 * recording DisplayLoop, and the @AfterEach method flags the window to close and runs one call().
 * The loop logs every callback in calls and every delta in deltas, and it asks the window to close
 * after its third tick, which bounds start(). The input tests fetch the callback installed on the
 * window, invoke it by hand, and use call() to step one frame.
 */
package closerange.display;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import imgui.ImGui;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFWDropCallback;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;
import org.lwjgl.glfw.GLFWNativeX11;
import org.lwjgl.system.MemoryStack;

/**
 * Runs a real window under X (xvfb-run), made as a caller makes it.
 */
class DisplayTest {

    static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    final List<String> calls = new ArrayList<>();
    final List<Float> deltas = new ArrayList<>();
    Display display;
    long id;

    final DisplayLoop loop = new DisplayLoop() {
        public void onStart() { calls.add("start"); }
        public void onTick(float deltaTime) {
            calls.add("tick");
            deltas.add(deltaTime);
            // Closing after the third tick makes start() return after exactly three frames. The
            // expected call list in the first test counts on this.
            if(deltas.size() == 3) glfwSetWindowShouldClose(id, true);
        }
        public void onClose() { calls.add("close"); }
        public void onFileDrop(String path) { calls.add("drop " + path); }
    };

    class CountingFrame extends GuiFrame {
        int ticks, guis;
        /**
         * Read while the test font is pushed, so after a drawn frame it holds that font's size.
         */
        float fontSize;

        CountingFrame(String name, boolean visible) {
            super(name, display);
            this.visible = visible;
        }
        @Override public void onTick() { ticks++; }
        @Override public void onGui() {
            guis++;
            ImGuiBinder.setFont("test");
            fontSize = ImGui.getFontSize();
            ImGui.popFont();
        }
    }

    @BeforeAll
    static void addFont() {
        ImGuiBinder.addFont("test", 24, FONT);
    }

    @BeforeEach
    void open() {
        // Reset before each test; the first test asserts that the new Display is mainDisplay.
        Display.mainDisplay = null;
        display = new Display("test", 320, 240, loop);
        id = display.getWindow().getID();
    }

    @AfterEach
    void close() {
        // Flagging the window and then calling call() once releases each test's window before the
        // next test opens another.
        glfwSetWindowShouldClose(id, true);
        display.call();
    }

    @Test
    void startRunsTheLoopUntilTheWindowCloses() {
        assertSame(display, Display.mainDisplay);
        assertEquals(id, glfwGetCurrentContext());
        assertNotEquals(0, ImGui.getCurrentContext().ptr);
        List<Integer> errors = new ArrayList<>();
        // Collects any GLFW error raised during start(). The finally block restores the previous
        // callback and frees the collector that glfwSetErrorCallback returns.
        GLFWErrorCallback previous = glfwSetErrorCallback((error, description) -> errors.add(error));

        try {
            display.start();
        } finally {
            glfwSetErrorCallback(previous).free();
        }

        assertEquals(List.of("start", "tick", "tick", "tick", "close"), calls);
        // The first tick has no earlier frame to measure from, so it gets -1.0f; later ticks get
        // real gaps.
        assertEquals(-1.0f, deltas.get(0));
        assertTrue(deltas.get(1) > 0 && deltas.get(2) > 0);
        assertTrue(Display.getDeltaTime() > 0);
        // A zero pointer shows that the ImGui context was destroyed when the loop ended.
        assertEquals(0, ImGui.getCurrentContext().ptr);
        assertFalse(display.call());
        assertEquals(List.of(), errors);
    }

    @Test
    void keysReachKeyboardThroughTheWindowsCallback() {
        // Setting null returns the installed callback, and the next line puts it straight back.
        // Invoking that callback must reach Keyboard.
        GLFWKeyCallback callback = glfwSetKeyCallback(id, null);
        glfwSetKeyCallback(id, callback);

        callback.invoke(id, GLFW_KEY_W, 0, GLFW_PRESS, 0);
        assertTrue(Keyboard.isPressed('W') && Keyboard.Key.W.isDown());
        // One frame clears the press flag but leaves W down.
        display.call();
        assertFalse(Keyboard.Key.W.isPressed());
        assertTrue(Keyboard.isDown(Keyboard.Key.W));

        callback.invoke(id, GLFW_KEY_W, 0, GLFW_RELEASE, 0);
        assertTrue(Keyboard.isReleased(Keyboard.Key.W));
        assertFalse(Keyboard.isDown('W'));
        display.call();
        assertFalse(Keyboard.Key.W.isReleased());
    }

    @Test
    void mouseButtonsReachMouseThroughTheWindowsCallback() {
        // Fetched and restored the same way as the key callback; invoking it must reach Mouse.
        GLFWMouseButtonCallback callback = glfwSetMouseButtonCallback(id, null);
        glfwSetMouseButtonCallback(id, callback);

        callback.invoke(id, GLFW_MOUSE_BUTTON_RIGHT, GLFW_PRESS, 0);
        assertTrue(Mouse.isPressed(GLFW_MOUSE_BUTTON_RIGHT) && Mouse.isDown(GLFW_MOUSE_BUTTON_RIGHT));
        display.call();
        assertFalse(Mouse.isPressed(GLFW_MOUSE_BUTTON_RIGHT));
        assertTrue(Mouse.isDown(GLFW_MOUSE_BUTTON_RIGHT));

        callback.invoke(id, GLFW_MOUSE_BUTTON_RIGHT, GLFW_RELEASE, 0);
        assertTrue(Mouse.isReleased(GLFW_MOUSE_BUTTON_RIGHT));
        assertFalse(Mouse.isDown(GLFW_MOUSE_BUTTON_RIGHT));
        display.call();
        assertFalse(Mouse.isReleased(GLFW_MOUSE_BUTTON_RIGHT));
    }

    @Test
    void droppedFilesReachTheMainLoop() {
        // The drop callback is taken off and invoked by hand with two C strings. Display must turn
        // them into two onFileDrop calls, in order, including a path with a space.
        GLFWDropCallback callback = glfwSetDropCallback(id, null);
        try(MemoryStack stack = MemoryStack.stackPush()) {
            // The strings and the pointer array live on the MemoryStack, so they are valid only
            // inside this try.
            callback.invoke(id, 2, stack.pointers(stack.UTF8("/tmp/a.txt"), stack.UTF8("/tmp/b c.png")).address());
        }
        assertEquals(List.of("drop /tmp/a.txt", "drop /tmp/b c.png"), calls);
    }

    @Test
    void setIconSetsTheWindowIconOrPrintsTheFailure(@TempDir Path dir) throws Exception {
        File png = dir.resolve("icon.png").toFile();
        BufferedImage rgb = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        // TYPE_INT_RGB has no alpha channel, so every icon pixel should come out fully opaque.
        for(int x = 0; x < 16; x++) for(int y = 0; y < 16; y++) rgb.setRGB(x, y, 0x102030);
        ImageIO.write(rgb, "png", png);
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Failures are printed, not thrown, so stdout is captured to check the message.
        System.setOut(new PrintStream(printed, true));
        try {
            display.setIcon(png.getPath());
            display.setIcon("/no/such/icon.png");
        } finally {
            System.setOut(stdout);
        }
        // The first printed line is the missing file's message, which shows that loading the valid
        // PNG printed nothing.
        assertEquals("Unable to load icon: /no/such/icon.png", printed.toString().lines().findFirst().get());

        // 16 x 16, then every pixel opaque in the file's colour
        Process xprop = new ProcessBuilder("xprop", "-id", Long.toString(GLFWNativeX11.glfwGetX11Window(id)), "-f", "_NET_WM_ICON", "32x", "_NET_WM_ICON").start();
        // xprop prints the width and height, then one ARGB word per pixel. Here 16 is 0x10, and 16
        // × 16 gives 256 words, each with alpha 0xff over the file's colour.
        assertTrue(new String(xprop.getInputStream().readAllBytes()).strip().endsWith("= 0x10, 0x10" + ", 0xff102030".repeat(256)));
    }

    @Test
    void framesTickAlwaysAndDrawWhenVisibleUnderNumberedTitles() {
        CountingFrame first = new CountingFrame("Log", true);
        CountingFrame hidden = new CountingFrame("Log", false);
        // new String gives an equal but distinct object, so titles are numbered by equal names and
        // not by identity.
        CountingFrame second = new CountingFrame(new String("Log"), true);
        // Also draws the ImGui demo window, which is checked below. The flag is static, so the
        // finally block resets it.
        ImGuiBinder.showDearImGui = true;
        try {
            display.call();
            display.call();
        } finally {
            ImGuiBinder.showDearImGui = false;
        }

        // Hidden frames still tick, but onGui runs only for visible ones.
        assertEquals(List.of(2, 2, 2), List.of(first.ticks, hidden.ticks, second.ticks));
        assertEquals(List.of(2, 0, 2), List.of(first.guis, hidden.guis, second.guis));
        // ImGui keeps every window begun in the session in its ini settings, so the saved text
        // lists the titles used.
        String windows = ImGui.saveIniSettingsToMemory();
        assertTrue(windows.contains("[Window][Log]") && windows.contains("[Window][Log (2)]"));
        // Of three frames named Log, only Log and Log (2) appear, so the hidden frame adds no
        // numbered title.
        assertFalse(windows.contains("[Window][Log (3)]"));
        assertTrue(windows.contains("[Window][Dear ImGui Demo]"));
    }

    @Test
    void setFontPushesAFontAddedBeforeTheDisplay() {
        CountingFrame frame = new CountingFrame("Font", true);
        display.call();
        // 24 is the size given to addFont in @BeforeAll.
        assertEquals(24.0f, frame.fontSize);
    }
}
