/*
 * Checks StyleSheet colour lookup in two ways: through a live Display, whose ImGui style the test
 * reads back, and directly on small sheets. Lookup takes the nearest ancestor of a StyleType that
 * the sheet holds. If there is none, it returns a black fallback with no type. hueShiftAll rotates
 * each style's hue in place.
 */
package closerange.display;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.glfwSetWindowShouldClose;

import imgui.ImGui;
import imgui.ImVec4;
import imgui.flag.ImGuiCol;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class StyleSheetTest {

    @Test
    void aDisplayColoursEverySlotTheDefaultSheetNames() {
        Display display = new Display("style", 320, 240, new DisplayLoop() {
            public void onStart() {}
            public void onTick(float deltaTime) {}
            public void onClose() {}
            public void onFileDrop(String path) {}
        });
        try {
            ImVec4 plotLinesHovered = ImGui.getStyle().getColor(ImGuiCol.PlotLinesHovered);
            // Expected channels are 0–255 values divided by 255, compared within 1e-6 because they
            // are floats.
            assertArrayEquals(new float[] {10 / 255f, 250 / 255f, 250 / 255f, 1},
                    new float[] {plotLinesHovered.x, plotLinesHovered.y, plotLinesHovered.z, plotLinesHovered.w}, 1e-6f);
            // DockingPreview is not in the sheet and resolves through Tint to Text, which is white
            ImVec4 dockingPreview = ImGui.getStyle().getColor(ImGuiCol.DockingPreview);
            assertArrayEquals(new float[] {1, 1, 1, 1},
                    new float[] {dockingPreview.x, dockingPreview.y, dockingPreview.z, dockingPreview.w});
        } finally {
            // Flagging close and calling call() once releases the window even when an assertion
            // fails.
            glfwSetWindowShouldClose(display.getWindow().getID(), true);
            display.call();
        }
    }

    @Test
    void getStyleTakesTheNearestAncestorInTheSheetOrTheFallback() {
        Style text = new Style(StyleType.Text, 255, 0, 0);
        // Tint is given as 0–1 floats while Text uses 0–255 ints, so both constructors are
        // exercised.
        Style tint = new Style(StyleType.Tint, 0.0f, 1.0f, 0.0f);
        StyleSheet sheet = new StyleSheet(text, tint);

        // Neither DockingPreview nor TextDisabled is in the sheet, and Tint is the nearest
        // ancestor of each that it holds.
        assertSame(tint, sheet.getStyle(StyleType.DockingPreview));
        assertSame(tint, sheet.getStyle(StyleType.TextDisabled));
        assertSame(text, sheet.getStyle(StyleType.Text));

        // Background has no ancestor in this sheet, so a fallback comes back with a null type and
        // black colour.
        Style fallback = sheet.getStyle(StyleType.Background);
        assertNull(fallback.getType());
        assertEquals(Color.BLACK, fallback.getColor());
    }

    @Test
    void hueShiftAllRotatesAndWrapsTheHue() {
        Style red = new Style(StyleType.Text, 255, 0, 0);
        Style blue = new Style(StyleType.Tint, 0, 0, 255);
        // A third of the hue wheel is 120 degrees. Red at 0 moves to 120, which is green. Blue at
        // 240 moves to 360, which wraps to 0, which is red.
        new StyleSheet(red, blue).hueShiftAll(1 / 3.0f);

        assertEquals(Color.GREEN, red.getColor());
        assertEquals(Color.RED, blue.getColor());
    }
}
