package unnamed;

/**
 * Tags by which containers find their component views in a layout.
 */
public class ValueParser {

    /**
     * The tag of the component at the given index of a page: "ctrl_0", "ctrl_1", ...
     */
    public static Object buildCtrlId(int index) {
        return "ctrl_" + index;
    }
}
