/*
 * Holds a colour palette keyed by StyleType and writes it into the ImGui style. A lookup that
 * misses a type walks a parent chain from getChainedType, so a sheet only needs colours for the
 * roles it sets explicitly. applyStyleSheet first caches ImGui.getStyle() in a static field, sets
 * fixed sizes and roundings, then calls apply for each ImGui colour slot. apply reads that cached
 * field, so it works only after applyStyleSheet has set it. hueShiftAll edits the sheet's Style
 * objects in place, and the change reaches ImGui only on the next applyStyleSheet call.
 */
package closerange.display;

import static closerange.display.StyleType.*;

import imgui.ImGui;
import imgui.ImGuiStyle;
import imgui.flag.ImGuiCol;
import imgui.flag.ImGuiDir;

import java.awt.Color;
import java.util.HashMap;

public class StyleSheet {
	/**
	 * Built by makeDefaultStyleSheet when the class loads; static initialisers run top to bottom,
	 * so this runs before style is set to null, a field makeDefaultStyleSheet never reads.
	 */
	protected static StyleSheet appliedSheet = makeDefaultStyleSheet();
	
	/**
	 * Explicit colours of this sheet only; types absent here are resolved through getChainedType
	 * when looked up.
	 */
	private HashMap<StyleType, Style> styles = new HashMap<>();
	/**
	 * ImGui style object that apply writes to, shared by all sheets; null until applyStyleSheet
	 * fetches it.
	 */
	private static ImGuiStyle style = null;
	
	public StyleSheet(Style... styles) {
		for (Style st : styles) {
			// Keyed by each Style's own type, so when two arguments share a type the later one
			// replaces the earlier.
			this.styles.put(st.getType(), st);
		}
	}
	
	public Style getStyle(StyleType type) {
		// A null type marks the end of a chain: it is reached when Background, Foreground or a
		// type chaining to them has no colour in this sheet, and yields a new Style built from a
		// null type and 0.
		if (type == null) return new Style(type, 0);
		if (styles.containsKey(type)) {
			return styles.get(type);
		} else {
			// Recurses to the parent type until a stored one is found. With the default sheet,
			// DockingPreview is absent, its parent Tint is absent, and Text is present, so
			// DockingPreview resolves to the Text colour 1, 1, 1, 1. Every case in getChainedType
			// leads toward Foreground or Background, so the recursion ends.
			return getStyle(getChainedType(type));
		}
	}
	
	/**
	 * @param child The type from which the method will return the parent type.</br>
	 * Following the inheritance chain will eventually</br>
	 * reach {@link StyleType#Foreground} or {@link StyleType#Background}.</br></br>
	 * {@code StyleType.Text} -> {@code StyleType.Foreground}</br>
	 * {@code StyleType.Tint} -> {@code StyleType.Text}</br>
	 * {@code StyleType.Tint2} -> {@code StyleType.Tint}..</br>
	 * @return The parent purpose.
	 */
	private StyleType getChainedType(StyleType child) {
		// Types with no case here, such as ScrollbarGrabHovered and TabUnfocused, fall to the
		// default and chain straight to Foreground.
		switch (child) {
		// Background and Foreground are the roots; returning null makes getStyle stop with its
		// fallback Style.
		case Background:			return null;
		case Foreground:			return null;
		case Text:						return Foreground;

		case Tint:						return Text;
		case Tint2:						return Tint;
		case Disabled:				return Tint;
		case Hovered:					return Tint;
		case TextDisabled:		return Disabled;
		case Border:					return Tint;
		case BorderShadow:		return Tint;
		// The frame types chain to Background rather than Tint, so an unset frame colour takes the
		// Background colour.
		case FrameBg:					return Background;
		case FrameBgHovered:	return Background;
		case FrameBgActive:		return Background;
		case TitleBg:					return Tint;
		case TitleBgCollapsed:return TitleBg;
		case TitleBgActive:		return TitleBg;
		case MenuBarBg:				return Tint;
		case ScrollbarBg:			return Tint;
		case ScrollbarGrab:		return Tint;
		// Most hovered and active variants chain to Hovered or back to Tint, so setting Hovered
		// restyles the unset hover types that point to it.
		case ScrollbarGrabActive: return Hovered;
		case CheckMark: 			return Tint;
		case SliderGrab:			return Tint;
		case SliderGrabActive:return Hovered;
		case Button: 					return Tint;
		case ButtonHovered:		return Hovered;
		case ButtonActive:		return Tint;
		case Header:					return Tint;
		case HeaderHovered:		return Hovered;
		case HeaderActive:		return Tint;
		case ResizeGrip:			return Tint;
		case ResizeGripHovered:return Hovered;
		case ResizeGripActive:return Tint;
		case PlotLines:				return Tint;
		case PlotLinesHovered: return Hovered;
		case PlotHistogram:		return Tint;
		case PlotHistogramHovered: return Hovered;
		case TextSelectedBg:	return Tint;
		case TooltipBg:				return Background;
		case ModalWindowDimBg:return Background;
		case DockingEmptyBg: 	return Background;
		case DockingPreview: 	return Tint;
		case Separator: 			return Tint;
		case SeparatorHovered:return Hovered;
		case SeparatorActive: return Tint;
		case Tab: 						return Tint;
		case TabHovered:			return Hovered;
		case TabActive:				return Tint2;
		// TabUnfocusedActive to TabActive to Tint2 to Tint to Text to Foreground is the longest
		// chain in this switch, five steps.
		case TabUnfocusedActive:return TabActive;
		default:
			return Foreground;
		}
	}
	
	/**
	 * The default palette has no entry for Foreground, Tint, Tint2, Hovered, Disabled, TooltipBg,
	 * DockingEmptyBg or DockingPreview, so those resolve through getChainedType; for example
	 * DockingEmptyBg takes the Background colour.
	 */
	private static StyleSheet makeDefaultStyleSheet() {
    return new StyleSheet(
        new Style(StyleType.Text                  ,1.0f, 1.0f, 1.0f, 1.00f),
        new Style(StyleType.TextDisabled          ,0.27450982f, 0.31764707f, 0.4509804f, 1.00f),
        new Style(StyleType.Background            ,0.078431375f, 0.08627451f, 0.101960786f, 1.00f),
        new Style(StyleType.Border                ,0.15686275f, 0.16862746f, 0.19215687f, 1.00f),
        new Style(StyleType.BorderShadow          ,0.078431375f, 0.08627451f, 0.101960786f, 1.00f),
        new Style(StyleType.FrameBg               ,0.11764706f, 0.13333334f, 0.14901961f, 1.00f),
        new Style(StyleType.FrameBgHovered        ,0.15686275f, 0.16862746f, 0.19215687f, 1.00f),
        new Style(StyleType.FrameBgActive         ,0.23529412f, 0.21568628f, 0.59607846f, 1.00f),
        new Style(StyleType.TitleBg               ,0.047058824f, 0.05490196f, 0.07058824f, 1.00f),
        new Style(StyleType.TitleBgActive         ,0.047058824f, 0.05490196f, 0.07058824f, 1.00f),
        new Style(StyleType.TitleBgCollapsed      ,0.078431375f, 0.08627451f, 0.101960786f, 1.00f),
        new Style(StyleType.MenuBarBg             ,0.09803922f, 0.105882354f, 0.12156863f, 1.00f),
        new Style(StyleType.ScrollbarBg           ,0.047058824f, 0.05490196f, 0.07058824f, 1.00f),
        new Style(StyleType.ScrollbarGrab         ,0.11764706f, 0.13333334f, 0.14901961f, 1.00f),
        new Style(StyleType.ScrollbarGrabHovered  ,0.15686275f, 0.16862746f, 0.19215687f, 1.00f),
        new Style(StyleType.ScrollbarGrabActive   ,0.11764706f, 0.13333334f, 0.14901961f, 1.00f),
        new Style(StyleType.CheckMark             ,0.49803922f, 0.5137255f, 1.00f, 1.00f),
        new Style(StyleType.SliderGrab            ,0.49803922f, 0.5137255f, 1.00f, 1.00f),
        new Style(StyleType.SliderGrabActive      ,0.5372549f, 0.5529412f, 1.00f, 1.00f),
        new Style(StyleType.Button                ,0.11764706f, 0.13333334f, 0.14901961f, 1.00f),
        new Style(StyleType.ButtonHovered         ,0.19607843f, 0.1764706f, 0.54509807f, 1.00f),
        new Style(StyleType.ButtonActive          ,0.23529412f, 0.21568628f, 0.59607846f, 1.00f),
        new Style(StyleType.Header                ,0.11764706f, 0.13333334f, 0.14901961f, 1.00f),
        new Style(StyleType.HeaderHovered         ,0.19607843f, 0.1764706f, 0.54509807f, 1.00f),
        new Style(StyleType.HeaderActive          ,0.23529412f, 0.21568628f, 0.59607846f, 1.00f),
        new Style(StyleType.Separator             ,0.15686275f, 0.18431373f, 0.2509804f, 1.00f),
        new Style(StyleType.SeparatorHovered      ,0.15686275f, 0.18431373f, 0.2509804f, 1.00f),
        new Style(StyleType.SeparatorActive       ,0.15686275f, 0.18431373f, 0.2509804f, 1.00f),
        new Style(StyleType.ResizeGrip            ,0.11764706f, 0.13333334f, 0.14901961f, 1.00f),
        new Style(StyleType.ResizeGripHovered     ,0.19607843f, 0.1764706f, 0.54509807f, 1.00f),
        new Style(StyleType.ResizeGripActive      ,0.23529412f, 0.21568628f, 0.59607846f, 1.00f),
        new Style(StyleType.Tab                   ,0.047058824f, 0.05490196f, 0.07058824f, 1.00f),
        new Style(StyleType.TabHovered            ,0.11764706f, 0.13333334f, 0.14901961f, 1.00f),
        new Style(StyleType.TabActive             ,0.09803922f, 0.105882354f, 0.12156863f, 1.00f),
        new Style(StyleType.TabUnfocused          ,0.047058824f, 0.05490196f, 0.07058824f, 1.00f),
        new Style(StyleType.TabUnfocusedActive    ,0.078431375f, 0.08627451f, 0.101960786f, 1.00f),
        new Style(StyleType.PlotLines             ,0.52156866f, 0.6f, 0.7019608f, 1.00f),
        new Style(StyleType.PlotLinesHovered      ,0.039215688f, 0.98039216f, 0.98039216f, 1.00f),
        new Style(StyleType.PlotHistogram         ,1.00f, 0.2901961f, 0.59607846f, 1.00f),
        new Style(StyleType.PlotHistogramHovered  ,0.99607843f, 0.4745098f, 0.69803923f, 1.00f),
        new Style(StyleType.TextSelectedBg        ,0.23529412f, 0.21568628f, 0.59607846f, 1.00f),
        new Style(StyleType.ModalWindowDimBg      ,0.19607843f, 0.1764706f, 0.54509807f, 0.50196078f)
    );
	} 
	
	/**
	 * Rotates the hue of every colour in this sheet by amount while keeping saturation and
	 * brightness. Color.HSBtoRGB uses only the fractional part of the hue, so it wraps: a hue of
	 * 0.9 shifted by 0.2 becomes 0.1.
	 */
	public void hueShiftAll(float amount) {
	  for (Style style : styles.values()) {
	    Color c = style.color;
	    float[] hsbVals = new float[3];
	    Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsbVals);
	    // The new colour is assigned to the same Style instance the map holds, so every lookup
	    // resolving to it sees the shift; ImGui is unchanged until applyStyleSheet runs again.
	    style.color = new Color(Color.HSBtoRGB(hsbVals[0] + amount, hsbVals[1], hsbVals[2]));    
	  }
	}
	
	/**
	 * Colours come only from the sheet argument; appliedSheet is neither read nor changed here.
	 */
	protected static void applyStyleSheet(StyleSheet sheet) {
		// Must come first, because apply writes through this static field and would throw a
		// NullPointerException while it is still null. ImGui.getStyle needs a current ImGui
		// context.
		style = ImGui.getStyle();

		// These sizes, paddings and roundings are the same on every call, whatever sheet is
		// passed.
		style.setFrameRounding(3.0f);
		style.setWindowRounding(5.3f);
		style.setScrollbarRounding(.0f); 

		style.setDisabledAlpha(0.60f);
		style.setWindowPadding(6.0f, 3.0f);
		style.setWindowBorderSize(1.0f);
		style.setWindowMinSize(32.0f, 32.0f);
		style.setWindowTitleAlign(0.5f, 0.5f);
		style.setWindowMenuButtonPosition(ImGuiDir.Left);
		style.setChildRounding(.0f);
		style.setChildBorderSize(1.0f);
		style.setPopupBorderSize(1.0f);
		style.setPopupRounding(.0f);
		style.setFramePadding(5.0f, 1.0f);
		style.setFrameBorderSize(1.0f);
		style.setCellPadding(4.0f, 2.0f);
		style.setIndentSpacing(6.0f);
		style.setColumnsMinSpacing(6.0f);
		style.setScrollbarSize(13.0f);
		style.setGrabMinSize(20.0f);
		style.setGrabRounding(2.0f);
		style.setTabRounding(4.0f);
		style.setTabBorderSize(1.0f);
		style.setTabMinWidthForCloseButton(.0f);
		style.setColorButtonPosition(ImGuiDir.Right);

		// Each ImGui colour slot is paired with one StyleType, and several slots may share a type,
		// as WindowBg and ChildBg both take Background. A slot whose type the sheet lacks gets the
		// colour found up the getChainedType chain.
		sheet.apply(ImGuiCol.Text						 , StyleType.Text);
		sheet.apply(ImGuiCol.TextDisabled		 , StyleType.TextDisabled);
		sheet.apply(ImGuiCol.WindowBg				 , StyleType.Background);
		sheet.apply(ImGuiCol.ChildBg						 , StyleType.Background);
		sheet.apply(ImGuiCol.Border					 , StyleType.Border);
		sheet.apply(ImGuiCol.BorderShadow		 , StyleType.BorderShadow);
		sheet.apply(ImGuiCol.FrameBg			 , StyleType.FrameBg);
		sheet.apply(ImGuiCol.FrameBgActive			 , StyleType.FrameBgActive);
		sheet.apply(ImGuiCol.FrameBgHovered			 , StyleType.FrameBgHovered);
		sheet.apply(ImGuiCol.TitleBg			 , StyleType.TitleBg);
		sheet.apply(ImGuiCol.TitleBgActive			 , StyleType.TitleBgActive);
		sheet.apply(ImGuiCol.TitleBgCollapsed	 , StyleType.TitleBgCollapsed);
		sheet.apply(ImGuiCol.MenuBarBg					 , StyleType.MenuBarBg);
		sheet.apply(ImGuiCol.ScrollbarBg				 , StyleType.ScrollbarBg);
		sheet.apply(ImGuiCol.ScrollbarGrab			 , StyleType.ScrollbarGrab);
		sheet.apply(ImGuiCol.ScrollbarGrabHovered		 , StyleType.ScrollbarGrabHovered);
		sheet.apply(ImGuiCol.ScrollbarGrabActive , StyleType.ScrollbarGrabActive);
		sheet.apply(ImGuiCol.CheckMark					 , StyleType.CheckMark);
		sheet.apply(ImGuiCol.SliderGrab					 , StyleType.SliderGrab);
		sheet.apply(ImGuiCol.SliderGrabActive			 , StyleType.SliderGrabActive);
		sheet.apply(ImGuiCol.Button							 , StyleType.Button);
		sheet.apply(ImGuiCol.ButtonHovered				 , StyleType.ButtonHovered);
		sheet.apply(ImGuiCol.ButtonActive					 , StyleType.ButtonActive);
		sheet.apply(ImGuiCol.Header			 , StyleType.Header);
		sheet.apply(ImGuiCol.HeaderHovered			 , StyleType.HeaderHovered);
		sheet.apply(ImGuiCol.HeaderActive			 , StyleType.HeaderActive);
		sheet.apply(ImGuiCol.ResizeGrip							 , StyleType.ResizeGrip); 
		sheet.apply(ImGuiCol.ResizeGripHovered							 , StyleType.ResizeGripHovered);
		sheet.apply(ImGuiCol.ResizeGripActive							 , StyleType.ResizeGripActive);
		sheet.apply(ImGuiCol.PlotLines			 , StyleType.PlotLines); 
		sheet.apply(ImGuiCol.PlotLinesHovered					 , StyleType.PlotLinesHovered);
		sheet.apply(ImGuiCol.PlotHistogram					 , StyleType.PlotHistogram);
		sheet.apply(ImGuiCol.PlotHistogramHovered			 , StyleType.PlotHistogramHovered);
		sheet.apply(ImGuiCol.TextSelectedBg						 , StyleType.TextSelectedBg); 
		sheet.apply(ImGuiCol.ModalWindowDimBg				 , StyleType.ModalWindowDimBg);
		// The default sheet has no DockingEmptyBg or DockingPreview entry, so these resolve to
		// Background and, by way of Tint, to Text.
		sheet.apply(ImGuiCol.DockingEmptyBg					 , StyleType.DockingEmptyBg);
		sheet.apply(ImGuiCol.DockingPreview					 , StyleType.DockingPreview);
		sheet.apply(ImGuiCol.Separator					 , StyleType.Separator);
		sheet.apply(ImGuiCol.SeparatorHovered					 , StyleType.SeparatorHovered);
		sheet.apply(ImGuiCol.SeparatorActive					 , StyleType.SeparatorActive);
		sheet.apply(ImGuiCol.Tab				 , StyleType.Tab);
		sheet.apply(ImGuiCol.TabHovered					 , StyleType.TabHovered);
		sheet.apply(ImGuiCol.TabActive					 , StyleType.TabActive);
		sheet.apply(ImGuiCol.TabUnfocused  	 , StyleType.TabUnfocused); 
		sheet.apply(ImGuiCol.TabUnfocusedActive  	 , StyleType.TabUnfocusedActive);

	}
	
	/**
	 * Resolves type through getStyle, including the chain fallback, and writes its four components
	 * into slot guiValue of the ImGui style cached by applyStyleSheet.
	 */
	private void apply(int guiValue, StyleType type) {
		Style style = getStyle(type);
		StyleSheet.style.setColor(guiValue, 
				style.getRed(), style.getGreen(), style.getBlue(), style.getAlpha());
	}
}
