/*
 * Sample program. main registers an optional font before building the Display, sets an optional
 * icon, binds one anonymous GuiFrame, and hands control to start(). start() then calls back into
 * this class's DisplayLoop methods. onTick polls Keyboard and Mouse for presses on each frame and
 * prints them. onFileDrop stores the latest path, which the frame reads through the loop
 * reference.
 */
package closerange.example;

import closerange.display.Display;
import closerange.display.DisplayLoop;
import closerange.display.GuiFrame;
import closerange.display.ImGuiBinder;
import closerange.display.Keyboard;
import closerange.display.Mouse;
import imgui.ImGui;

/**
 * Opens a window that prints its input and shows one frame.
 * Arguments, both optional: the window icon's image file, then a TTF font for the frame.
 */
public class Example implements DisplayLoop {

    /**
     * The frame shows "none" until the first file is dropped.
     */
    private String lastDrop = "none";

    public static void main(String[] args) {
        boolean hasFont = args.length > 1;
        if(hasFont) ImGuiBinder.addFont("example", 18, args[1]);

        Example loop = new Example();
        Display display = new Display("closerange.display example", 800, 600, loop);
        if(args.length > 0) display.setIcon(args[0]);

        new GuiFrame("Status", display) {
            @Override
            public void onGui() {
                // setFont pushes the font, so a popFont must follow in the same onGui. Both calls
                // test the same hasFont, which keeps the push and pop paired.
                if(hasFont) ImGuiBinder.setFont("example");
                ImGui.text("Delta time: " + Display.getDeltaTime());
                ImGui.text("Last dropped file: " + loop.lastDrop);
                if(hasFont) ImGui.popFont();
            }
        };

        display.start();
    }

    @Override
    public void onStart() {
        System.out.println("onStart");
    }

    @Override
    public void onTick(float deltaTime) {
        for(Keyboard.Key key : Keyboard.Key.values()) {
            if(key.isPressed()) System.out.println("key pressed: " + key);
        }
        for(int button = 0; button < Mouse.BUTTON_COUNT; button++) {
            if(Mouse.isPressed(button)) System.out.println("mouse button pressed: " + button);
        }
    }

    @Override
    public void onClose() {
        System.out.println("onClose");
    }

    @Override
    public void onFileDrop(String path) {
        lastDrop = path;
        System.out.println("file dropped: " + path);
    }
}
