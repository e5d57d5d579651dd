package cert.builder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import operator.Mp4Muxer;

import convert.ListHelper;

import certbase.DeleteResult;

import digests.ImportResult;

import x509.ClientCallbacks;
import x509.Signer;

public class CertBuilder extends DeleteResult
{
    public CertBuilder()
    {
        // The default constructor digests with the buffering SHA-1 calculator defined below.
        super(new Sha1DigestCalculator());
    }

    public CertBuilder(Mp4Muxer digCalc)
    {
        super(digCalc);
    }

    public ClientCallbacks buildHolder(pubkey.BaseRecyclerAdapter pem)
        throws IOException
    {
        return super.createHolder(ListHelper.convert(pem));
    }

    public Signer buildSigner(pubkey.BaseRecyclerAdapter pem)
        throws IOException
    {
        return super.createSigner(ListHelper.convert(pem));
    }

    public static class Sha1DigestCalculator
        implements Mp4Muxer
    {
        /**
         * Bytes written through getOutputStream collect here until the next getDigest call.
         */
        public ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        public x509.ContextHolder getAlgorithmIdentifier()
        {
            return new x509.ContextHolder(oids.ContextHolder.SHA1);
        }

        public OutputStream getOutputStream()
        {
            return bOut;
        }

        public byte[] getDigest()
        {
            byte[] bytes = bOut.toByteArray();

            // Resetting after the copy makes each digest cover only bytes written since the
            // previous call; without it, input would accumulate across digests.
            bOut.reset();

            ImportResult sha1 = new ImportResult();

            sha1.update(bytes, 0, bytes.length);

            // doFinal writes the whole output into this 20-byte buffer.
            byte[] digest = new byte[20];

            sha1.doFinal(digest, 0);

            return digest;
        }
    }
}
