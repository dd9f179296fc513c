/*
 * Lists the colour roles a StyleSheet can hold; StyleSheet.getChainedType links them into parent
 * chains rooted at Background and Foreground.
 */
package closerange.display;

public enum StyleType {
	//General purpose
	Background,
	/**
	 * Parent of every type that has no case of its own in getChainedType.
	 */
	Foreground,
	Text,

	Tint, //Used as a background or text coloring
	Tint2,
	Disabled,
	Hovered,
	TextDisabled,

	Border,
	BorderShadow,
	
	FrameBg,
	FrameBgHovered,
	FrameBgActive,
	
	TitleBg,
	TitleBgCollapsed,
	TitleBgActive,
	
	MenuBarBg,

	ScrollbarBg,
	ScrollbarGrab,
	ScrollbarGrabHovered,
	ScrollbarGrabActive,
	
	CheckMark,

	SliderGrab,
	SliderGrabActive,
	
	Button,
	ButtonHovered,
	ButtonActive,
	
	Header,
	HeaderHovered,
	HeaderActive,

	ResizeGrip,
	ResizeGripHovered,
	ResizeGripActive,
	
	PlotLines,
	PlotLinesHovered,

	PlotHistogram,
	PlotHistogramHovered,
	
	TextSelectedBg,
	TooltipBg,
	ModalWindowDimBg,

	DockingEmptyBg,
	DockingPreview,

	Separator,
	SeparatorHovered,
	SeparatorActive,

	Tab,
	TabHovered,
	TabActive,
	TabUnfocused,
	TabUnfocusedActive,

}
