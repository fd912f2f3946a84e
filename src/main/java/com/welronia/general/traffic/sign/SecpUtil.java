/*
 * Signs and verifies ECDSA signatures on a SpongyCastle named curve, with keys, messages and
 * signatures passed as hex strings. sign turns a hex private scalar into a key and returns r and s
 * as a DER SEQUENCE of two INTEGERs. verify decodes a hex curve point as the public key, unpacks r
 * and s from that same layout through derDecode and checks them. ECDSASigner uses the message
 * bytes as the digest without hashing them, so callers hash first, as test does with SHA-1.
 */
package com.welronia.general.traffic.sign;

import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import okio.ByteString;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.crypto.AsymmetricCipherKeyPair;
import org.spongycastle.crypto.ec.CustomNamedCurves;
import org.spongycastle.crypto.generators.ECKeyPairGenerator;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECKeyGenerationParameters;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.signers.ECDSASigner;
import org.spongycastle.math.ec.ECCurve;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.util.encoders.Hex;

/**
 * Holds no state: each call looks up the curve, builds its own domain parameters and uses a fresh
 * ECDSASigner.
 */
public class SecpUtil {

    /**
     * Returns true only when signData's r and s verify over the hex-decoded msgData under pubKey
     * on the curve called name; a point or signature that can't be decoded prints a stack trace
     * and returns false.
     */
    public static boolean verify(String msgData, String signData, String pubKey, String name) {
        //签名消息
        char[] szMsg = new char[msgData.length()];
        msgData.getChars(0, msgData.length(), szMsg, 0);

        //要验证的签名串
        char[] szSign = new char[signData.length()];
        signData.getChars(0, signData.length(), szSign, 0);

        //验证该签名是否由该公钥对应的私钥签名消息得到
        int iLen = pubKey.getBytes().length;
        char[] szPubkey = new char[iLen];
        pubKey.getChars(0, iLen, szPubkey, 0);

        //1.获取椭圆曲线
        X9ECParameters x9ECParameters = CustomNamedCurves.getByName(name);
        ECCurve curve = x9ECParameters.getCurve();
        ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(),
                x9ECParameters.getG(), x9ECParameters.getN());

        //2.由压缩公钥数据恢复公钥
        ECPoint Q;
        // Non-hex text or an invalid point encoding throws a runtime exception that lands in the
        // catch; decodePoint reads both compressed and uncompressed point forms.
        try {
            Q = curve.decodePoint(Hex.decode(String.valueOf(szPubkey)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        //生成待验签者的公钥参数
        ECPublicKeyParameters ecPublicKeyParameters = new ECPublicKeyParameters(Q, ecDomainParameters);

        //3.进行签名的验证
        ECDSASigner ecdsaSigner = new ECDSASigner();
        ecdsaSigner.init(false, ecPublicKeyParameters);

        //根据ASN.1编码规则，由签名数据恢复r和s
        BigInteger[] sign = null;
        BigInteger r = null;
        BigInteger s = null;

        // A signature that isn't a DER SEQUENCE of at least two INTEGERs fails inside derDecode
        // with an IOException, a ClassCastException or an index error, and each of these paths
        // returns false.
        try {
            sign = derDecode(Hex.decode(String.valueOf(szSign)));
            r = sign[0];
            s = sign[1];
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }

        // The message hex is decoded outside any try, so non-hex msgData throws rather than
        // returning false.
        return ecdsaSigner.verifySignature(Hex.decode(String.valueOf(szMsg)), r, s);
    }

    // 从签名数据解析出r、s
    private static BigInteger[] derDecode(byte[] encoding) throws IOException {
        // Element 0 is taken as r and element 1 as s, the order derEncode writes them; elements
        // past the second are ignored.
        ASN1Sequence s = (ASN1Sequence) ASN1Primitive.fromByteArray(encoding);
        return new BigInteger[]{((ASN1Integer) s.getObjectAt(0)).getValue(),
                ((ASN1Integer) s.getObjectAt(1)).getValue()};
    }


    /**
     * Returns the DER-encoded signature of the hex-decoded msgData under the private scalar given
     * as hex in prKey, or null if DER encoding throws IOException.
     */
    public static byte[] sign(String msgData, String prKey, String name) throws NoSuchAlgorithmException {
        //签名消息
        char[] szMsg = new char[msgData.length()];
        msgData.getChars(0, msgData.length(), szMsg, 0);

        //签名私钥
        int iLen = prKey.getBytes().length;
        char[] szPrikey = new char[iLen];
        prKey.getChars(0, iLen, szPrikey, 0);
        byte[] encode = Hex.decode(String.valueOf(szPrikey));

        //1.获取椭圆曲线
        X9ECParameters x9ECParameters = CustomNamedCurves.getByName(name);
        ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(),
                x9ECParameters.getG(), x9ECParameters.getN());

        //2.由私钥的DER编码解码恢复出私钥
        byte[] bytes = null;
        // For encode = {0x9A, 0x01} the top bit is set, so bytes becomes {0x00, 0x9A, 0x01} and d
        // = 39425; passing encode as it is would give -26111.
        if ((encode[0] & 0x80) != 0)   //BigInteger的第一字节最高位不能为1 否则会变成负数
        {
            bytes = new byte[encode.length + 1];
            System.arraycopy(encode, 0, bytes, 1, encode.length);
        } else {
            bytes = encode;
        }

        // A leading 0x00 already present, as in the BigInteger.toByteArray output used by test,
        // leaves the top bit clear and is kept without changing d.
        BigInteger d = new BigInteger(bytes);

        //生成私钥参数
        ECPrivateKeyParameters ecPrivateKeyParameters = new ECPrivateKeyParameters(d, ecDomainParameters);


        //3.进行ECDSA签名
        ECDSASigner ecdsaSigner = new ECDSASigner();
        ecdsaSigner.init(true, ecPrivateKeyParameters);


        //每次签名都会使用新的随机数，所以每次生成的r，s的值都不同，但它们都能通过验证。
        BigInteger[] bigIntegers = ecdsaSigner.generateSignature(Hex.decode(String.valueOf(szMsg)));

        //4.根据ASN.1的DER编码规则，由r和s生成签名数据
        try {
            // Index 0 is r and index 1 is s, the order derDecode reads them back in.
            return derEncode(bigIntegers[0], bigIntegers[1]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] derEncode(BigInteger r, BigInteger s) throws IOException {
        ASN1Integer[] asn1Integers = {new ASN1Integer(r), new ASN1Integer(s)};
        return new DERSequence(asn1Integers).getEncoded("DER");
    }

    /**
     * 字节数组转换成十六进制串
     */
    public static String byteToHex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops sign extension, and a single digit gets a leading zero, so
            // byte -1 gives "ff" and byte 5 gives "05".
            stmp = (Integer.toHexString(b[n] & 0XFF));
            hs = hs + ((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return hs.trim();
    }

    /**
     * Reads two characters per byte; byteLen is length / 2, so a trailing odd character is dropped
     * and "abc" yields one byte from "ab".
     */
    public static byte[] hexToByte(String hex) {
        int m = 0, n = 0;
        int byteLen = hex.length() / 2; // 每两个字符描述一个字节
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            // Integer.decode reads the 0x prefix as hexadecimal, so "ff" gives 255, which the byte
            // cast turns into -1; a pair that isn't hex throws NumberFormatException.
            int intVal = Integer.decode("0x" + hex.substring(i * 2, m) +
                    hex.substring(m, n));
            ret[i] = Byte.valueOf((byte) intVal);
        }
        return ret;
    }

    /**
     * Generates a secp192k1 key pair, SHA-1 hashes a fixed hex message, signs the digest with sign
     * and checks it with verify, printing each step.
     */
    public static void test() throws NoSuchAlgorithmException, NoSuchProviderException {
        String name = "secp192k1";
        SecureRandom secureRandom = new SecureRandom(name.getBytes());
        //1.获取椭圆曲线
        X9ECParameters x9ECParameters = CustomNamedCurves.getByName(name);
        ECDomainParameters ecDomainParameters = new ECDomainParameters(x9ECParameters.getCurve(),
                x9ECParameters.getG(), x9ECParameters.getN());

        ECKeyGenerationParameters ecKeyGenerationParameters = new ECKeyGenerationParameters(ecDomainParameters, secureRandom);
        ECKeyPairGenerator ecKeyPairGenerator = new ECKeyPairGenerator();
        ecKeyPairGenerator.init(ecKeyGenerationParameters);  //初始化椭圆曲线公私钥生成器
        AsymmetricCipherKeyPair asymmetricCipherKeyPair = ecKeyPairGenerator.generateKeyPair(); //生成公私钥对
        ECPublicKeyParameters publicKeyParameters = (ECPublicKeyParameters) asymmetricCipherKeyPair.getPublic();

        //由公钥产生压缩格式数据  压缩公钥
        String compressPubkey = byteToHex(publicKeyParameters.getQ().getEncoded(true));
        System.out.println("压缩公钥：" + compressPubkey);

        //由私钥产生DER格式数据
        ECPrivateKeyParameters privateKeyParameters = (ECPrivateKeyParameters) asymmetricCipherKeyPair.getPrivate();
        String prDerKey = Hex.toHexString(privateKeyParameters.getD().toByteArray());
        System.out.println("DER私钥：" + prDerKey);

        //签名原文
        String msgData = "81014A240101000015120211345007199700010404002103B14FDB2DA966193BD8FD8A14076D62C1C48E6EA021C2A9E282DF48F144271FD57D89FF2130EC5D7EFEF07309E45A84A67EAE5998120336EB99084FAC883E977C1CAB318F3AA2834F5BCAF99D6FBEBB5E2D8D5A745F83E391F1CA09A65FAA575F3830313138313635313538383230313131800100000000000115021134506000000101000000020BFF6864FE2D20BD0438C1003BC29C1588E8884AE50C124BD6930EADA285CFAB5CB941E50258010015BDC70C60649B79C6B6C0E1E07D85C20EF007CA5E21E72F2F571BF4D0E0624D3F1726FABF845257F546D7BFB7CCD603D9B79C832926004382FDBCE35CC991DF5B";
        System.out.println("授权信息：" + msgData);

        //原文做SHA - 1摘要
        ByteString byteString = ByteString.of(hexToByte(msgData)).sha1();
        byte[] msgSha1 = byteString.toByteArray();
        System.out.println("sha1 hash：" + byteToHex(msgSha1));

        //私钥签名 签名后生成r, s
        byte[] sign = sign(byteToHex(msgSha1), prDerKey, name);
        String signHex = byteToHex(sign);
        System.out.println("签名：" + signHex);

        //公钥验签
        boolean ret = verify(byteToHex(msgSha1), signHex, compressPubkey, name);
        System.out.println("验证结果：" + ret);
    }
}
