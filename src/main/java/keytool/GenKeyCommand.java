/*
 * A command object that starts from a copy of existing key tool settings and prints itself as
 * "generate-key".
 */
package keytool;

public class GenKeyCommand extends KeyToolParams
{
    public GenKeyCommand(KeyToolParams toolParams)
    {
        super(toolParams);
    }        

    @Override
    public String toString() { return "generate-key"; }

    public GenKeyCommand(KeyToolParams toolParams, int ignored)
    {
        super(toolParams);
    }
}
