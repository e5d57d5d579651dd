/*
 * Assertion callback that round-trips a signature for six hash names. For each, it makes a fresh
 * key pair, signs a fixed message with the private key through one ByteScanner, verifies it with a
 * second ByteScanner built from the first, and asserts the result. The public fields hold the
 * latest keys, scanners and message, so they are overwritten on every hash and reflect only the
 * last run.
 */
package crypto.rsa.tests;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import app.assertions.AssertionBase;
import app.assertions.AssertionCallback;

import signatures.ByteScanner;

public class RsaPkcs1SignatureTest implements AssertionCallback
{
    public RSAPublicKey publicKey;
    public RSAPrivateKey privateKey;
    public ByteScanner signer, verifier;
    public byte[] message;
    public keys.AppHolder keyGenerator = new keys.AppHolder();

    private void generateKeys()
    {
        Map<String, Object> attributes = new HashMap<>();

        // The attribute map is empty, so setup receives no settings here.
        keyGenerator.setup(attributes);
        KeyPair keyPair = keyGenerator.generate();

        publicKey = (RSAPublicKey) keyPair.getPublic();
        privateKey = (RSAPrivateKey) keyPair.getPrivate();
    }

    @Override
    public void execute(AssertionBase parent)
    {
        testSignatureWithHash(parent, "md2");
        testSignatureWithHash(parent, "md5");
        testSignatureWithHash(parent, "sha-160");
        testSignatureWithHash(parent, "sha-256");
        testSignatureWithHash(parent, "sha-384");
        testSignatureWithHash(parent, "sha-512");
    }

    public final void testSignatureWithHash(AssertionBase parent, String hashName) {

        parent.setMessage("TestOfRSAPKCS1V1_5Signature.with(" + hashName + ")");

        try {
            generateKeys();

            signer = new ByteScanner(hashName);
            verifier = new ByteScanner(signer);

            message = "Que du magnifique...".getBytes();

            Map<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("gnu.crypto.sig.private.key", privateKey);
            signer.initSign(attributes);
            signer.update(message, 0, message.length);
            Object signature = signer.sign();
            // The same map, still holding the private key, is reused, so the verifier receives
            // both keys.
            attributes.put("gnu.crypto.sig.public.key", publicKey);
            verifier.initVerify(attributes);
            verifier.update(message, 0, message.length);
            parent.assertCondition(verifier.verify(signature));
        }
        catch (Exception e)
        {
            // A failure for one hash is reported but does not stop execute from trying the
            // remaining hashes.
            parent.failWithException(e);
            parent.failWithMessage("TestOfRSAPKCS1V1_5Signature.with(" + hashName + ")");
        }
    }
}
