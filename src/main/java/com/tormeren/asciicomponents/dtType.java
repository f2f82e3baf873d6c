package com.tormeren.asciicomponents;

/**
 * Counts, for one column, how many values look like each datatype; AsciiToVo picks the column's
 * datatype from them.
 */
public class dtType {
    public int byteCount;
    public int shortCount;
    public int intCount;
    public int longCount;
    public int floatCount;
    public int doubleCount;
    public int charCount;
}
