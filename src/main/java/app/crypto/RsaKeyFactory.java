/*
 * Implements the provider side of an RSA key factory, which turns key specs into keys, keys back
 * into specs, and foreign RSA keys into this package's own key classes. Private keys built from
 * RSA specs or translated keys are always created from an RSAPrivateCrtKeySpec, so a plain
 * modulus-and-exponent input is padded into that form first. Encoded PKCS#8 and X.509 specs are
 * decoded by a DerKeyFactory and accepted only when the result is an RSA key, and anything else is
 * rejected.
 */
package app.crypto;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeyFactory extends KeyFactorySpi {
    @Override
    public PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
        Object result = null;
        // The CRT test must come first because RSAPrivateCrtKeySpec extends RSAPrivateKeySpec, so
        // checking the parent type first would drop the CRT fields.
        if (spec instanceof RSAPrivateCrtKeySpec) {
            result = new RsaPrivateKeyImpl((RSAPrivateCrtKeySpec)spec);
        } else if (spec instanceof RSAPrivateKeySpec) {
            RSAPrivateKeySpec privateSpec = (RSAPrivateKeySpec)spec;
            // Only modulus and private exponent are known; the CRT parts stay null.
            RSAPrivateCrtKeySpec crtSpec = new RSAPrivateCrtKeySpec(privateSpec.getModulus(), null, privateSpec.getPrivateExponent(), null, null, null, null, null);
            result = new RsaPrivateKeyImpl(crtSpec);
        } else {
            // An encoded spec is decoded generically and kept only if it yields an RSA private
            // key, and a key of any other algorithm falls through to the exception.
            if (spec instanceof PKCS8EncodedKeySpec) {
                PrivateKey decoded = (new DerKeyFactory()).engineGeneratePrivate(spec);
                if (decoded instanceof RSAPrivateKey) {
                    return decoded;
                }
            }

            throw new InvalidKeySpecException();
        }

        return (PrivateKey)result;
    }

    @Override
    public PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
        Object result = null;
        if (spec instanceof RSAPublicKeySpec) {
            result = new RsaPublicKeyImpl((RSAPublicKeySpec)spec);
        } else {
            if (spec instanceof X509EncodedKeySpec) {
                PublicKey decoded = (new DerKeyFactory()).engineGeneratePublic(spec);
                if (decoded instanceof RSAPublicKey) {
                    return decoded;
                }
            }

            throw new InvalidKeySpecException();
        }

        return (PublicKey)result;
    }

    @Override
    public KeySpec engineGetKeySpec(Key key, Class specClass) throws InvalidKeySpecException {
        Object result = null;
        // isAssignableFrom accepts a requested class that is a supertype of the spec built here.
        // For example, asking for RSAPrivateKeySpec.class with an RSAPrivateCrtKey matches this
        // branch and returns the fuller CRT spec, which is a subclass, so a CRT key always gets
        // its richest spec.
        if (specClass.isAssignableFrom(RSAPrivateCrtKeySpec.class) && key instanceof RSAPrivateCrtKey) {
            RSAPrivateCrtKey crtKey = (RSAPrivateCrtKey)key;
            result = new RSAPrivateCrtKeySpec(crtKey.getModulus(), crtKey.getPublicExponent(), crtKey.getPrivateExponent(), crtKey.getPrimeP(), crtKey.getPrimeQ(), crtKey.getPrimeExponentP(), crtKey.getPrimeExponentQ(), crtKey.getCrtCoefficient());
        } else if (specClass.isAssignableFrom(RSAPrivateKeySpec.class) && key instanceof RSAPrivateKey) {
            RSAPrivateKey privateKey = (RSAPrivateKey)key;
            result = new RSAPrivateKeySpec(privateKey.getModulus(), privateKey.getPrivateExponent());
        } else if (specClass.isAssignableFrom(RSAPublicKeySpec.class) && key instanceof RSAPublicKey) {
            RSAPublicKey publicKey = (RSAPublicKey)key;
            result = new RSAPublicKeySpec(publicKey.getModulus(), publicKey.getPublicExponent());
        } else if (specClass.isAssignableFrom(PKCS8EncodedKeySpec.class) && key.getFormat().equalsIgnoreCase("PKCS#8")) {
            result = new PKCS8EncodedKeySpec(key.getEncoded());
        } else {
            if (!specClass.isAssignableFrom(X509EncodedKeySpec.class) || !key.getFormat().equalsIgnoreCase("X.509")) {
                throw new InvalidKeySpecException();
            }

            result = new X509EncodedKeySpec(key.getEncoded());
        }

        return (KeySpec)result;
    }

    @Override
    public Key engineTranslateKey(Key key) throws InvalidKeyException {
        // Copies the foreign key's numbers into a new spec so the result is one of this package's
        // key classes, and CRT is tested before plain private because RSAPrivateCrtKey extends
        // RSAPrivateKey.
        if (key instanceof RSAPrivateCrtKey) {
            RSAPrivateCrtKey crtKey = (RSAPrivateCrtKey)key;
            return new RsaPrivateKeyImpl(new RSAPrivateCrtKeySpec(crtKey.getModulus(), crtKey.getPublicExponent(), crtKey.getPrivateExponent(), crtKey.getPrimeP(), crtKey.getPrimeQ(), crtKey.getPrimeExponentP(), crtKey.getPrimeExponentQ(), crtKey.getCrtCoefficient()));
        } else if (key instanceof RSAPrivateKey) {
            RSAPrivateKey privateKey = (RSAPrivateKey)key;
            // The public exponent and all CRT values are null here because a plain RSAPrivateKey
            // exposes only the modulus and the private exponent.
            return new RsaPrivateKeyImpl(new RSAPrivateCrtKeySpec(privateKey.getModulus(), null, privateKey.getPrivateExponent(), null, null, null, null, null));
        } else if (key instanceof RSAPublicKey) {
            RSAPublicKey publicKey = (RSAPublicKey)key;
            return new RsaPublicKeyImpl(new RSAPublicKeySpec(publicKey.getModulus(), publicKey.getPublicExponent()));
        } else {
            throw new InvalidKeyException();
        }
    }
}
