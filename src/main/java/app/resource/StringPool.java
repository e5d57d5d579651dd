/*
 * Fixed-size array of strings indexed from zero. Slots start null, and an index out of range
 * throws ArrayIndexOutOfBoundsException.
 */
package app.resource;

public class StringPool {
	public String[] strings;
	
	public StringPool(int size) {
		this.strings = new String[ size ];
	}
	
	public String getString(int index) {
		return this.strings[ index ];
	}
	
	public void setString(int index, String value) {
		this.strings[ index ] = value;
	}
}
