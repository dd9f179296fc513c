/*
 * Owns the ImGui context and its GLFW and OpenGL 3 backends for one Display, and draws every bound
 * GuiFrame each frame. Fonts are registered in static lists through addFont and loaded only when a
 * binder is constructed, so they must be added before that. process opens a full-window host
 * window with a dockspace, ticks and draws each frame in its own ImGui window, closes the host
 * window, renders, and updates extra platform windows when viewports are enabled. free disposes
 * the backends and then the context.
 */
package closerange.display;

import imgui.ImFont;
import imgui.ImFontAtlas;
import imgui.ImFontConfig;
import imgui.ImGui;
import imgui.ImGuiIO;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiConfigFlags;
import imgui.flag.ImGuiStyleVar;
import imgui.flag.ImGuiWindowFlags;
import imgui.gl3.ImGuiImplGl3;
import imgui.glfw.ImGuiImplGlfw;
import imgui.type.ImBoolean;

import java.util.ArrayList;
import java.util.HashMap;

import org.lwjgl.glfw.GLFW;

public class ImGuiBinder {

    private final ImGuiImplGlfw imGuiGlfw = new ImGuiImplGlfw();
    private final ImGuiImplGl3 imGuiGl3 = new ImGuiImplGl3();

    private Window window;

    private ArrayList<GuiFrame> frames = new ArrayList<>();

    /**
     * When true, process also shows the ImGui demo window each frame.
     */
    public static boolean showDearImGui = false;
    public static boolean enableDocker = true;
    
    // parallel lists, entries at the same index describe one font
    private static ArrayList<Integer> fontSizes = new ArrayList<Integer>();
    private static ArrayList<String> fontFiles = new ArrayList<String>();
    private static ArrayList<String> fontNames = new ArrayList<String>();
    /**
     * Filled only by fontSetup; a repeated name keeps the font added last.
     */
    private static HashMap<String, ImFont> fonts = new HashMap<String, ImFont>();

    public static void addFont(String name, int size, String file) {
        fontNames.add(name);
        fontSizes.add(size);
        fontFiles.add(file);
    }

    public static void setFont(String fontName) {
        // Names added after the binder was built are not in this map.
        ImFont font = fonts.get(fontName);
        ImGui.pushFont(font);
    }

    public ImGuiBinder(Display display) {
        this.window = display.getWindow();

        ImGui.createContext();
        final ImGuiIO io = ImGui.getIO();
        
        io.setIniFilename("imgui.ini");
        // Lets the windows of bound frames dock into the dockspace that applyDockspace creates.
        io.addConfigFlags(ImGuiConfigFlags.DockingEnable);

        fontSetup(io);

        // true lets the backend install its own GLFW input callbacks on this window.
        imGuiGlfw.init(display.window.getID(), true);
        imGuiGl3.init(display.window.glslVersion);
        StyleSheet.applyStyleSheet(StyleSheet.appliedSheet);
    }

    public void free() {
        imGuiGl3.dispose();
        imGuiGlfw.dispose();
        ImGui.destroyContext();
    }

    protected void bindFrame(GuiFrame frame) {
        this.frames.add(frame);
    }

    private void fontSetup(ImGuiIO io) {
        ImFontAtlas fontAtlas = io.getFonts();
        ImFontConfig fontConfig = new ImFontConfig(); // A compact structure to hold font rendering parameters

        // One config is shared by all fonts and destroyed once they are all added.
        fontConfig.setGlyphRanges(fontAtlas.getGlyphRangesDefault());
        fontConfig.setPixelSnapH(true);

        for(int i = 0; i < fontNames.size(); i++) {
            fonts.put(fontNames.get(i), fontAtlas.addFontFromFileTTF(fontFiles.get(i), fontSizes.get(i), fontConfig));
        }

        fontConfig.destroy();
    }


    //the process function that will be looped
    public void process() {
        imGuiGlfw.newFrame();
        ImGui.newFrame();
        ImGui.dockSpaceOverViewport();

        applyDockspace();
        if(showDearImGui) ImGui.showDemoWindow();

        for(int i = 0; i < frames.size(); i++) {
            GuiFrame frame = frames.get(i);
            frame.onTick();
            if(frame.visible) {
                int count = 0;
                // Counts the visible frames before this one with the same name, so titles stay
                // distinct: three visible frames named Log are titled Log, Log (2) and Log (3).
                // Hidden frames are skipped in the count.
                for(int j = 0; j < i; j++) {
                    if(frames.get(j).visible && frames.get(j).name.equals(frame.name)) {
                        count++;
                    }
                }
                String countAdd = String.format(" (%d)", count + 1);

                ImGui.begin(frame.name + (count > 0 ? countAdd : ""), frame.getFlags());
                frame.onGui();
                ImGui.end();
            }
        }
        // Closes the host window that applyDockspace began; every frame's window is begun and
        // ended inside it.
        ImGui.end();

        ImGui.render();

        imGuiGl3.renderDrawData(ImGui.getDrawData());

        if(ImGui.getIO().hasConfigFlags(ImGuiConfigFlags.ViewportsEnable)) {
            // Drawing platform windows can switch the current OpenGL context, so the main one is
            // saved and restored.
            final long backupWindowPtr = GLFW.glfwGetCurrentContext();
            ImGui.updatePlatformWindows();
            ImGui.renderPlatformWindowsDefault();
            GLFW.glfwMakeContextCurrent(backupWindowPtr);
        }
    }

    private void applyDockspace() {
        int windowFlags = ImGuiWindowFlags.MenuBar | ImGuiWindowFlags.NoDocking;
        // Position and size are reapplied each frame, so the host window follows the window when
        // it is resized.
        ImGui.setNextWindowPos(0.0f, 0.0f, ImGuiCond.Always);
        ImGui.setNextWindowSize(this.window.getWidth(), this.window.getHeight());
        ImGui.pushStyleVar(ImGuiStyleVar.WindowRounding, 0.0f);
        ImGui.pushStyleVar(ImGuiStyleVar.WindowBorderSize, 0.0f);
        windowFlags |= ImGuiWindowFlags.NoTitleBar | ImGuiWindowFlags.NoResize | ImGuiWindowFlags.NoMove
                | ImGuiWindowFlags.NoCollapse | ImGuiWindowFlags.NoNavFocus;

        // Keeps the host window behind the docked frames when it is clicked.
        if(enableDocker) windowFlags |= ImGuiWindowFlags.NoBringToFrontOnFocus;

        ImGui.begin("Dockspace Demo", new ImBoolean(true), windowFlags);
        // Pops the two style vars pushed above; they only had to apply while the host window was
        // begun.
        ImGui.popStyleVar(2);

        if(enableDocker)
            ImGui.dockSpace(ImGui.getID("Dockspace"));
    }
}
