/*
 * Assertion callback that checks a signature survives encoding. It builds a key pair, signs a
 * fixed message with an ArrayFinder, turns the signature into bytes with Charsets and back, then
 * verifies the decoded value with a second ArrayFinder built from the signer. Any exception marks
 * the test as failed, first with the exception and then with the test name.
 */
package crypto.rsa.tests;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import app.assertions.AssertionBase;
import app.assertions.AssertionCallback;

import signatures.ArrayFinder;
import signatures.Charsets;

import util.AttributeUtil;

public class RsaSignatureCodecTest implements AssertionCallback
{
    public KeyPair keyPair;
    public keys.AppHolder keyGenerator = new keys.AppHolder();

    private void generateKeyPair()
    {
        Map<String, Object> attributes = new HashMap<>();

        // Stores 1024 under the gnu.crypto.rsa.L key, so unlike generateKeys in the PKCS1 test the
        // map given to setup is not empty.
        AttributeUtil.put(1024, attributes, "gnu.crypto.rsa.L");
        keyGenerator.setup(attributes);

        keyPair = keyGenerator.generate();
    }

    @Override
    public void execute(AssertionBase parent)
    {
        runRawCodecTest(parent);
    }

    public void runRawCodecTest(AssertionBase parent) {

        parent.setMessage("TestOfRSASignatureCodec.testSignatureRawCodec");

        try {
            generateKeyPair();

            RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
            RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

            ArrayFinder signer    = new ArrayFinder();
            ArrayFinder verifier  = new ArrayFinder(signer);
            byte[] message = "1 if by land, 2 if by sea...".getBytes();

            Map<String, Object> attributes = new HashMap<>();
            attributes.put("gnu.crypto.sig.private.key", privateKey);
            signer.initSign(attributes);
            signer.update(message, 0, message.length);
            Object signature = signer.sign();
            Charsets codec        = new Charsets(0);
            byte[] encodedSignature = codec.encode(signature);
            // Verifying the decoded object rather than the original is what makes the check cover
            // both encode and decode.
            signature = codec.decode(encodedSignature);
            // The public key joins the private key already in the map before initVerify.
            attributes.put("gnu.crypto.sig.public.key", publicKey);
            verifier.initVerify(attributes);
            verifier.update(message, 0, message.length);
            parent.assertCondition(verifier.verify(signature));

        } catch (Exception e) {
            parent.failWithException(e);
            parent.failWithMessage("TestOfRSASignatureCodec.testSignatureRawCodec");
        }
    }
}
