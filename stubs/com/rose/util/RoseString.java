// Stand-in for the maker's shared utility library (com.rose.util), which is not to be had.
package com.rose.util;

public class RoseString
{
    /** True for null or "", callers trim first where blanks should count as empty. */
    public static boolean IsNull(String s)
    {
        return null == s || s.isEmpty();
    }
}
