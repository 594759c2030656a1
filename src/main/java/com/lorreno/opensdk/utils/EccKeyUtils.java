package com.lorreno.opensdk.utils;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyAgreement;

/** ECDH on P-256: the phone's key pair, the device's public key from X and Y, the shared secret. */
public class EccKeyUtils {
    private static final String PUBLIC = "publicKey";
    private static final String PRIVATE = "privateKey";

    public static Map<String, Object> generateKeyPair() throws GeneralSecurityException {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = g.generateKeyPair();
        Map<String, Object> keys = new HashMap<>();
        keys.put(PUBLIC, pair.getPublic());
        keys.put(PRIVATE, pair.getPrivate());
        return keys;
    }

    public static ECPublicKey getPublicKey(Map<String, Object> keys) {
        return (ECPublicKey) keys.get(PUBLIC);
    }

    public static ECPrivateKey getPrivateKey(Map<String, Object> keys) {
        return (ECPrivateKey) keys.get(PRIVATE);
    }

    public static ECPublicKey createPublicKey(BigInteger x, BigInteger y) throws GeneralSecurityException {
        ECPublicKey any = getPublicKey(generateKeyPair());
        return (ECPublicKey) KeyFactory.getInstance("EC")
                .generatePublic(new ECPublicKeySpec(new ECPoint(x, y), any.getParams()));
    }

    public static byte[] computeSharedSecret(ECPrivateKey own, ECPublicKey other) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(own);
        agreement.doPhase(other, true);
        return agreement.generateSecret();
    }
}
