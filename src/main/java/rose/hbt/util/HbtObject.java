/*
 * Pairs a display text with an int code; toString returns the text, which is what a JComboBox
 * shows for the item.
 */
package rose.hbt.util;

/**
 * A text with a code, for combo items: the combo shows tag_s and the caller reads tag_i.
 */
public class HbtObject
{
    public String tag_s;
    public int tag_i;

    public HbtObject(String tag_s, int tag_i)
    {
        this.tag_s = tag_s;
        this.tag_i = tag_i;
    }

    public String toString()
    {
        return tag_s;
    }
}
