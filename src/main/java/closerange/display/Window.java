package closerange.display;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT;
import static org.lwjgl.opengl.GL11.GL_DEPTH_BUFFER_BIT;
import static org.lwjgl.opengl.GL11.glClear;
import static org.lwjgl.system.MemoryUtil.NULL;

import org.lwjgl.glfw.Callbacks;
import org.lwjgl.opengl.GL;

/**
 * A GLFW window and its OpenGL context, current on the thread that made it.
 */
public class Window {

    // GLSL version for ImGui's GL3 backend; the default context is at least OpenGL 3.0
    protected final String glslVersion = "#version 130";

    private final long id;

    public Window(String name, int width, int height, boolean fullscreen) {
        if(!glfwInit()) throw new IllegalStateException("Unable to initialize GLFW");

        long monitor = fullscreen ? glfwGetPrimaryMonitor() : NULL;
        id = glfwCreateWindow(width, height, name, monitor, NULL);
        if(id == NULL) throw new IllegalStateException("Unable to create the window " + name);

        glfwMakeContextCurrent(id);
        glfwSwapInterval(1);
        GL.createCapabilities();

        // Registered before ImGuiBinder installs its callbacks, which chain to these.
        glfwSetKeyCallback(id, Keyboard::keyCallback);
        glfwSetMouseButtonCallback(id, Mouse::mouseButtonCallback);
        glfwSetDropCallback(id, Display::onDropCallback);
    }

    public long getID() {
        return id;
    }

    public int getWidth() {
        int[] width = new int[1];
        glfwGetWindowSize(id, width, null);
        return width[0];
    }

    public int getHeight() {
        int[] height = new int[1];
        glfwGetWindowSize(id, null, height);
        return height[0];
    }

    public void clear() {
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
    }

    public void process() {
        glfwSwapBuffers(id);
        glfwPollEvents();
    }

    public boolean shouldClose() {
        return glfwWindowShouldClose(id);
    }

    /**
     * Also terminates GLFW, so ImGuiBinder.free runs first, while the window and context exist.
     */
    public void free() {
        Callbacks.glfwFreeCallbacks(id);
        glfwDestroyWindow(id);
        glfwTerminate();
    }
}
