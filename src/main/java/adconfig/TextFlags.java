/*
 * Three integer switches read by TextBuilder.buildText, where only the value 1 shows a piece.
 */
package adconfig;

public class TextFlags {

    public int showFirst;

    public int showSecond;

    public int showThird;
}
