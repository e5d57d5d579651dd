package cert.builder;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;

import convert.ListHelper;

import names.AppHolder;

import certbase.EventBus;

public class V3CertBuilder extends EventBus
{
    /**
     * Only publicKeyInfo is converted through ListHelper; every other argument goes to the
     * superclass unchanged.
     */
    public V3CertBuilder(
        AppHolder issuer,
        BigInteger serial,
        Date notBefore,
        Date notAfter,
        AppHolder subject,
        pubkey.BaseRecyclerAdapter publicKeyInfo)
        throws IOException
    {
        super(issuer, serial, notBefore, notAfter, subject, ListHelper.convert(publicKeyInfo));
    }
}
