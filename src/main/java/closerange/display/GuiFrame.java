package closerange.display;

/**
 * A window of the GUI. Constructing one binds it to the display, which then ticks it every frame
 * and draws it while it is visible.
 */
public abstract class GuiFrame {

    // frames sharing a name are titled "name", "name (2)", ...
    public String name;
    public boolean visible = true;

    public GuiFrame(String name, Display display) {
        this.name = name;
        display.gui.bindFrame(this);
    }

    /**
     * ImGuiWindowFlags for this frame's window.
     */
    public int getFlags() {
        return 0;
    }

    /**
     * Runs every frame, visible or not, before onGui.
     */
    public void onTick() {}

    /**
     * Draws the content between the window's ImGui.begin and ImGui.end.
     */
    public abstract void onGui();
}
