/*
 * Ties one Window, its ImGui layer and a DisplayLoop into a frame loop: start runs onStart,
 * repeats call until the window asks to close, then runs onClose. Each call clears the window,
 * hands the loop the previous frame's delta time, draws the GUI, resets the per-frame input flags
 * and processes the window. When the window asks to close, the GUI and window are freed and alive
 * turns false, so later calls return false at once. The first Display constructed becomes
 * mainDisplay, which the static delta-time getter and the file-drop callback read.
 */
package closerange.display;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWDropCallback;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;

public class Display {

    /**
     * Set only by the first constructor call and never cleared, so a second Display neither
     * replaces it nor receives dropped files.
     */
    protected static Display mainDisplay = null;

    protected DisplayLoop loop;
    protected ImGuiBinder gui;
    protected Window window;
    protected boolean alive = false;

    private boolean showGui = true;

    private float beginTime = Time.getTime();
    private float endTime = Time.getTime();
    /**
     * Starts at -1 so the first onTick can tell that no frame has been timed yet.
     */
    private float deltaTime = -1.0f;

    public Display(String name, int width, int height, DisplayLoop loop) {
        this(name, width, height, false, loop);
    }

    public Display(String name, int width, int height, boolean fullscreen, DisplayLoop loop) {
        this.loop = loop;

        if(mainDisplay == null) 
            mainDisplay = this;

        // The window must exist before the ImGuiBinder is built, because the binder reads it
        // through getWindow and uses its ID and GLSL version.
        this.window = new Window(name, width, height, fullscreen);
        this.gui = new ImGuiBinder(this);
        this.alive = true;
    }

    public void start() {
        loop.onStart();
        while(this.call()) {}
        loop.onClose();
    }

    public boolean call() {
        if(!alive) return false; // if the function was called but the display isnt alive then leave

        this.window.clear(); // clear the previous frame

        loop.onTick(deltaTime); // pass delta time
        if(showGui) this.gui.process();

        // Runs after onTick and the GUI so they see this frame's pressed and released flags before
        // the flags are reset.
        Mouse.onTick();
        Keyboard.onTick();

        this.window.process();

        // calculate time
        endTime = Time.getTime();
        // beginTime starts at construction, so the first measured delta also covers any time
        // between construction and the first frame.
        deltaTime = endTime - beginTime;
        beginTime = endTime;

        return !testAndClear();
    }

    public void clearColor() {
        this.window.clear();
    }

    private boolean testAndClear() {
        if(this.window.shouldClose()) {
            // Frees the GUI before the window, since the ImGui backends are bound to the window.
            this.free();
            alive = false;
            return true;
        }
        return false;
    }

    public static float getDeltaTime() {
        // Throws a NullPointerException if no Display has been constructed yet.
        return mainDisplay.deltaTime;
    }

	private void free() {
        this.gui.free();
        this.window.free();
    }

    @SuppressWarnings("unused")
	private void showGui(boolean show) {
        this.showGui = show;
    }

    public Window getWindow() {
        return window;
    }

    protected static void onDropCallback(long window, int count, long paths) {
        for(int i = 0; i < count; i++) {
            // paths is a native array of count strings, read one by one and forwarded in drop
            // order.
            String path = GLFWDropCallback.getName(paths, i);
            mainDisplay.loop.onFileDrop(path);
        }
    }

    public void setIcon(String iconLink) {
        try {
            GLFWImage.Buffer images = loadIconImage(iconLink);
            GLFW.glfwSetWindowIcon(window.getID(), images);
            // GLFW copies icon pixels when the icon is set, so the RGBA buffer from stbi_load
            // (width × height × 4 bytes) can be freed right after.
            STBImage.stbi_image_free(images.pixels(images.width() * images.height() * 4));
            images.free();
        } catch(Exception e) {
            // Any failure, including a missing or unreadable file, is printed and the window keeps
            // its current icon.
            System.out.println("Unable to load icon: " + iconLink + "\nResulted in: " + e.toString());
        }
    }

    protected GLFWImage.Buffer loadIconImage(String iconLink) {
        try (MemoryStack stack = MemoryStack.stackPush() ) {
            IntBuffer w = stack.mallocInt(1);
            IntBuffer h = stack.mallocInt(1);
            IntBuffer comp = stack.mallocInt(1);

            // GLFW takes RGBA pixels, so 4 channels are requested whatever the file holds; w, h and
            // comp receive the size and the file's own channels.
            ByteBuffer image = STBImage.stbi_load(iconLink, w, h, comp, 4);

            // The buffer uses malloc, not the stack, so it outlives the stack frame popped on
            // return and the caller owns it; iconImage is copied into it.
            GLFWImage iconImage = GLFWImage.malloc(stack);
            iconImage.set(w.get(0), h.get(0), image);

            GLFWImage.Buffer images = GLFWImage.malloc(1);
            images.put(0, iconImage);

            return images;
        }
    }
}
