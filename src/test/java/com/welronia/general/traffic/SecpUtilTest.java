/*
 * Makes a random secp256k1 key pair with Spongy Castle, signs a fixed hex digest through SecpUtil
 * with the private key, and checks the signature against the compressed public key. The same
 * signature must fail for a digest that differs only in its last hex digit.
 */
package com.welronia.general.traffic;

import com.welronia.general.traffic.sign.SecpUtil;

import org.junit.Test;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.crypto.ec.CustomNamedCurves;
import org.spongycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** SecpUtil signs a digest with a private key and verifies it against the compressed public key. */
public class SecpUtilTest {
    @Test
    public void aSignedDigestVerifiesAndAChangedOneDoesNot() throws Exception {
        X9ECParameters curve = CustomNamedCurves.getByName("secp256k1");
        // A random 250-bit number plus one is never zero and stays below the curve order, so it is
        // a valid private key.
        BigInteger d = new BigInteger(250, new SecureRandom()).add(BigInteger.ONE);
        // getEncoded(true) gives the 33-byte compressed point, passed to verify as hex.
        String pub = Hex.toHexString(curve.getG().multiply(d).normalize().getEncoded(true));
        String digest = "2fd4e1c67a2d28fced849ee1bb76e7391b93eb12";
        // d has at most 250 bits, so toByteArray yields at most 32 bytes, passed in as hex.
        String sign = Hex.toHexString(SecpUtil.sign(digest, Hex.toHexString(d.toByteArray()), "secp256k1"));
        assertTrue(SecpUtil.verify(digest, sign, pub, "secp256k1"));
        assertFalse(SecpUtil.verify("2fd4e1c67a2d28fced849ee1bb76e7391b93eb13", sign, pub, "secp256k1"));
    }
}
