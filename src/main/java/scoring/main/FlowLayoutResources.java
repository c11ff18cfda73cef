package scoring.main;

public final class FlowLayoutResources {

    /** Attribute used to set the default horizontal spacing between views.
     */
    public static final int FlowLayout_horizontalSpacing = 0;
    
    /** Attribute used to set the default vertical spacing between views.
     */
    public static final int FlowLayout_verticalSpacing = 1;

    /**
     * Each index constant is a position in this array, e.g. FlowLayout_verticalSpacing 1 picks the
     * second entry.
     */
    public static final int[] FlowLayout = {
            0x7f010000, 0x7f010001
    };

    /** Attribute used to set the spacing between elements in a FlowLayout's LayoutParams
     */
    public static final int FlowLayout_LayoutParams_layout_spacing = 0;
    
    /** Attribute that is set to true to force a element in a FlowLayout to start on a new line
     */
    public static final int FlowLayout_LayoutParams_layout_breakLine = 1;

    /**
     * FlowLayout_LayoutParams_layout_breakLine 1 picks the second entry of this array.
     */
    public static final int[] FlowLayout_LayoutParams = {
            0x7f010002, 0x7f010003
    };
}
