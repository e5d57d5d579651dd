/*
 * Mutable holder pairing two Charsets values through public fields.
 */
package app.falcon;

public class PolyPair
{
	public Charsets first;
	public Charsets second;

	public PolyPair(Charsets first, Charsets second)
	{
		this.first = first;
		this.second = second;
	}
}
