/*
 * Extends u97c.u529_2 with an optional CertPath Ք and an index ٽ into its certificates, which Ԩ
 * and ԩ return. Constructors without a path leave Ք null and ٽ at -1.
 */
package u101e;

import java.security.cert.CertPath;

public class u529_2
        extends u97c.u529_2
{
    public CertPath Ք;
    public int ٽ;

    public u529_2(u97c.u37f_2 message)
    {
        super(message);

        ٽ = -1;
        Ք = null;
    }

    public u529_2(u97c.u37f_2 message, Throwable cause)
    {
        super(message, cause);

        ٽ = -1;
        Ք = null;
    }

    public u529_2(u97c.u37f_2 message, CertPath certPath, int index)
    {
        super(message);

        // With a path, the index must lie from 0 to size minus 1. For a 3-certificate path, -1
        // fails here with IllegalArgumentException, while -2 or 3 fail below with
        // IndexOutOfBoundsException.
        if (certPath == null || index == -1)
        {
            throw new IllegalArgumentException();
        }

        if (index < -1 || index >= certPath.getCertificates().size())
        {
            throw new IndexOutOfBoundsException();
        }

        this.Ք = certPath;
        this.ٽ = index;
    }

    public u529_2(u97c.u37f_2 message, Throwable cause, CertPath certPath, int index)
    {
        super(message, cause);

        if (certPath == null || index == -1)
        {
            throw new IllegalArgumentException();
        }

        if (index < -1 || index >= certPath.getCertificates().size())
        {
            throw new IndexOutOfBoundsException();

        }

        this.Ք = certPath;
        this.ٽ = index;
    }

    public CertPath Ԩ()
    {
        return Ք;
    }

    public int ԩ()
    {
        return ٽ;
    }
}
