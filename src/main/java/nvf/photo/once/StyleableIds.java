/*
 * Holds two public constant int arrays of fixed id values. The fields are final, but their
 * elements can still be changed by any caller.
 */
package nvf.photo.once;

public final class StyleableIds {

    public static final int[] colorPicker = new int[]{
            2130903494,
            2130903497,
            2130903705
    };

    public static final int[] attrIdsSecond = new int[]{
            2130903187,
            2130903345,
            2130903375,
            2130904195,
            2130904198,
            2130904199,
            2130904200,
            2130904454
    };

}
