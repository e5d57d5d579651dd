/*
 * Converts between byte arrays and short or int arrays of one to three dimensions. Bytes are read
 * as unsigned values from 0 to 255, and values are narrowed back to their low eight bits. It also
 * compares short arrays element by element.
 */
package util.convert;

public class ArrayConverter
{
    /**
     * Keeps only the low eight bits of each value, so 200 becomes -56 and 300 becomes 44.
     */
    static public byte[] toBytes( short[] contents )
    {
        byte[] ret = new byte[contents.length];

        for ( int i = 0; i < contents.length; i++ )
            ret[i] = (byte) contents[i];

        return ret;
    }

    static public short[] toShorts( byte[] contents )
    {
        short[] ret = new short[contents.length];

        // Masking with 0xFF reads each byte unsigned, so -56 becomes 200; values 0 to 255 survive
        // a round trip through toBytes.
        for ( int i = 0; i < contents.length; i++ )
            ret[i] = (short) ( contents[i] & 0xFF );

        return ret;
    }


    static public byte[][] toBytes( short[][] contents )
    {
        // Every row is sized from contents[0], so the input must be non-empty and rectangular: a
        // shorter row throws, and a longer one is cut to row 0's length.
        byte[][] ret = new byte[contents.length][contents[0].length];

        for ( int i = 0; i < contents.length; i++ )
            for ( int j = 0; j < contents[0].length; j++ )
                ret[i][j] = (byte) contents[i][j];

        return ret;
    }

    static public short[][] toShorts( byte[][] contents )
    {
        short[][] ret = new short[contents.length][contents[0].length];

        for ( int i = 0; i < contents.length; i++ )
            for ( int j = 0; j < contents[0].length; j++ )
                ret[i][j] = (short) ( contents[i][j] & 0xFF );

        return ret;
    }


    static public byte[][][] toBytes( short[][][] contents )
    {
        // Sizes all three levels from the first element, with the same non-empty, rectangular
        // requirement as the two-dimensional form.
        byte[][][] ret = new byte[contents.length][contents[0].length][contents[0][0].length];

        for ( int i = 0; i < contents.length; i++ )
            for ( int j = 0; j < contents[0].length; j++ )
                for ( int k = 0; k < contents[0][0].length; k++ )
                    ret[i][j][k] = (byte) contents[i][j][k];

        return ret;
    }

    static public short[][][] toShorts( byte[][][] contents )
    {
        short[][][] ret = new short[contents.length][contents[0].length][contents[0][0].length];

        for ( int i = 0; i < contents.length; i++ )
            for ( int j = 0; j < contents[0].length; j++ )
                for ( int k = 0; k < contents[0][0].length; k++ )
                    ret[i][j][k] = (short) ( contents[i][j][k] & 0xFF );

        return ret;
    }

    static public int[] toInts( byte[] contents )
    {
        int[] ret = new int[contents.length];

        // Uses the same unsigned reading as toShorts, giving values 0 to 255.
        for ( int i = 0; i < contents.length; i++ )
            ret[i] = ( contents[i] & 0xFF );

        return ret;
    }

    static public byte[] toBytes( int[] contents )
    {
        byte[] ret = new byte[contents.length];
        // Narrows like the short version, so 256 becomes 0.
        for ( int i = 0; i < contents.length; i++ )
            ret[i] = (byte) contents[i];
        return ret;
    }

    static public boolean equalArrays( short[] arr1, short[] arr2 )
    {
        // Arrays of different length are unequal. Otherwise every element is compared, with no
        // early exit on a mismatch.
        if ( arr1.length != arr2.length )
            return false;

        boolean equal = true;
        for ( int i = arr1.length - 1; i >= 0; i-- )
            equal &= arr1[i] == arr2[i];

        return equal;
    }

    static public boolean equalArrays( short[][] arr1, short[][] arr2 )
    {
        if ( arr1.length != arr2.length )
            return false;

        boolean equal = true;
        // Rows are compared by the one-dimensional method, so jagged arrays work as long as
        // matching rows have the same length.
        for ( int i = arr1.length - 1; i >= 0; i-- )
            equal &= equalArrays( arr1[i], arr2[i] );

        return equal;
    }


    static public boolean equalArrays( short[][][] arr1, short[][][] arr2 )
    {
        if ( arr1.length != arr2.length )
            return false;

        boolean equal = true;
        for ( int i = arr1.length - 1; i >= 0; i-- )
            equal &= equalArrays( arr1[i], arr2[i] );

        return equal;
    }
}
