/*
 * Pairs a StyleType with a java.awt.Color, built from a grey shade, RGB or RGBA given either as
 * ints from 0 to 255 or floats from 0 to 1; Color throws IllegalArgumentException outside those
 * ranges. The getters return the components as ints from 0 to 255.
 */
package closerange.display;

import java.awt.Color;

public class Style {
    
    protected StyleType type;
    protected Color color;

    public Style(StyleType type, int shade) {
        // A shade sets all three channels alike: 128 gives (128, 128, 128), fully opaque.
        this(type, new Color(shade, shade, shade));
    }
    public Style(StyleType type, float shade) {
        // A float shade is scaled to 0-255 by Color, so 0.5 gives grey 128.
        this(type, new Color(shade, shade, shade));
    }

    public Style(StyleType type, float r, float g, float b) {
        this(type, new Color(r, g, b));
    }
    public Style(StyleType type, float r, float g, float b, float a) {
        this(type, new Color(r, g, b, a));
    }

    public Style(StyleType type, int r, int g, int b) {
        this(type, new Color(r, g, b));
    }
    public Style(StyleType type, int r, int g, int b, int a) {
        this(type, new Color(r, g, b, a));
    }

    public Style(StyleType type, Color color) {
        this.type = type;
        this.color = color;
    }


    public StyleType getType() { return type; }

    public Color getColor() { return color; }
    public int getRed() { return color.getRed(); }
    public int getGreen() { return color.getGreen(); }
    public int getBlue() { return color.getBlue(); }
    public int getAlpha() { return color.getAlpha(); }
    
}
