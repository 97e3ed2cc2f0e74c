/*
 * Stand-in for the CG JPKI library (not served by any registry). It does the real work through
 * BouncyCastle: RSA keys (Base64 of a PKCS#8 key encrypted with the key password), PKCS#10
 * requests, PKCS#12 files, CMS and raw signatures and certificate fields. Certificates, requests
 * and signatures are Base64 of their DER bytes.
 */
package com.cg.jpki.android;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

public class CGUtils {

    private static final Provider BC = new BouncyCastleProvider();
    private static final String DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private int mErrorCode = 0;
    private String mCert;
    private String mPrivateKey;

    public int GetErrorCode() {
        return mErrorCode;
    }

    public String GenerateRSAKey(int bits, String keyPass, int flag) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(bits);
            return ok(encryptKey(generator.generateKeyPair().getPrivate(), keyPass));
        } catch (Exception e) {
            return fail(e);
        }
    }

    public String CreatePKCS10(String privKey, String keyPass, String subject, String hash, int flag) {
        try {
            PrivateKey key = decryptKey(privKey, keyPass);
            JcaPKCS10CertificationRequestBuilder builder =
                    new JcaPKCS10CertificationRequestBuilder(new X500Name(subject), publicKeyOf(key));
            byte[] der = builder.build(new JcaContentSignerBuilder(hash + "withRSA").build(key)).getEncoded();
            return ok(encode(der));
        } catch (Exception e) {
            return fail(e);
        }
    }

    public byte[] ComposePKCS12(String privKey, String keyPass, String x509, String p12Pass) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("cert", decryptKey(privKey, keyPass), p12Pass.toCharArray(),
                    new Certificate[]{certificate(x509)});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            store.store(out, p12Pass.toCharArray());
            mErrorCode = 0;
            return out.toByteArray();
        } catch (Exception e) {
            fail(e);
            return new byte[0];
        }
    }

    public int ParsePKCS12(byte[] p12, String pass) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(p12), pass.toCharArray());
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Key key = store.getKey(alias, pass.toCharArray());
                if (key instanceof PrivateKey) {
                    mPrivateKey = encryptKey((PrivateKey) key, pass);
                    mCert = encode(store.getCertificate(alias).getEncoded());
                    return mErrorCode = 0;
                }
            }
            throw new IllegalArgumentException("no key in PKCS12");
        } catch (Exception e) {
            fail(e);
            return mErrorCode;
        }
    }

    public String GetCert() {
        return mCert;
    }

    public String GetPrivateKey() {
        return mPrivateKey;
    }

    /**
     * CMS SignedData holding the text in the given encoding and the signer's certificate.
     */
    public String Sign(String privKey, String keyPass, String x509, String reserved, String text, String encoding, int flag) {
        try {
            X509Certificate cert = certificate(x509);
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(
                    new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                            .build(new JcaContentSignerBuilder("SHA256withRSA").build(decryptKey(privKey, keyPass)), cert));
            generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
            byte[] der = generator.generate(new CMSProcessableByteArray(text.getBytes(encoding == null ? "big5" : encoding)), true).getEncoded();
            return ok(encode(der));
        } catch (Exception e) {
            return fail(e);
        }
    }

    /**
     * Raw SHA256withRSA signature of the data.
     */
    public byte[] PureSign(String privKey, String keyPass, byte[] data, int flag) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(decryptKey(privKey, keyPass));
            signature.update(data);
            mErrorCode = 0;
            return signature.sign();
        } catch (Exception e) {
            fail(e);
            return null;
        }
    }

    public String CertGetSerialNumber(String x509) {
        try {
            return ok(certificate(x509).getSerialNumber().toString(16).toUpperCase());
        } catch (Exception e) {
            return fail(e);
        }
    }

    public String CertGetNotBeforeString(String x509) {
        try {
            return ok(formatDate(certificate(x509).getNotBefore()));
        } catch (Exception e) {
            return fail(e);
        }
    }

    public String CertGetNotAfterString(String x509) {
        try {
            return ok(formatDate(certificate(x509).getNotAfter()));
        } catch (Exception e) {
            return fail(e);
        }
    }

    private String ok(String value) {
        mErrorCode = 0;
        return value;
    }

    private String fail(Exception e) {
        e.printStackTrace();
        mErrorCode = -1;
        return null;
    }

    private static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    private static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static X509Certificate certificate(String x509) throws Exception {
        X509CertificateHolder holder = new X509CertificateHolder(Base64.getMimeDecoder().decode(x509));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
    }

    private static String encryptKey(PrivateKey key, String keyPass) throws Exception {
        JceOpenSSLPKCS8EncryptorBuilder encryptor = new JceOpenSSLPKCS8EncryptorBuilder(JcaPKCS8Generator.AES_256_CBC);
        encryptor.setProvider(BC);
        encryptor.setPassword(keyPass.toCharArray());
        return encode(new JcaPKCS8Generator(key, encryptor.build()).generate().getContent());
    }

    private static PrivateKey decryptKey(String privKey, String keyPass) throws Exception {
        PKCS8EncryptedPrivateKeyInfo info = new PKCS8EncryptedPrivateKeyInfo(Base64.getMimeDecoder().decode(privKey));
        PrivateKeyInfo keyInfo = info.decryptPrivateKeyInfo(
                new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(BC).build(keyPass.toCharArray()));
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyInfo.getEncoded()));
    }

    private static PublicKey publicKeyOf(PrivateKey key) throws Exception {
        RSAPrivateCrtKey crt = (RSAPrivateCrtKey) key;
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
    }
}
