package cert.builder;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Date;

import convert.ListHelper;

import names.AppHolder;

import certbase.ApiClient;
import certbase.ClientCallbacks;

public class CertHolderBuilder extends ApiClient
{
    public CertHolderBuilder(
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

    /**
     * The issuer comes from signerCert.getIssuer(), so signerCert must not be null.
     */
    public CertHolderBuilder(
        ClientCallbacks             signerCert,
        BigInteger                  serial,
        Date                        notBefore,
        Date                        notAfter,
        AppHolder                   subject,
        pubkey.BaseRecyclerAdapter  publicKeyInfo) 
        throws IOException
    {

        // Apart from the issuer, this matches the other constructor, including the public key
        // conversion.
        super(signerCert.getIssuer(), serial, notBefore, notAfter, subject, ListHelper.convert(publicKeyInfo));
    }
}
