/*
 * Stand-in for the certificate authority behind the app server's certificate functions
 * (A002 apply, A003 renew, A005 register). It holds a root key made once per process, issues
 * X.509 certificates (SHA256withRSA) for PKCS#10 requests whose own signature holds and whose
 * subject is the CN given, and verifies CMS signatures against a certificate it issued.
 * Certificates, requests and signatures are Base64 of their DER bytes, as the PKI library writes them.
 */
package standin.ca;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

public class CertificateAuthority {

    private static final X500Name ISSUER = new X500Name("CN=Stand-in Certificate Authority");
    private static KeyPair sRoot;

    private static synchronized KeyPair root() throws Exception {
        if (sRoot == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            sRoot = generator.generateKeyPair();
        }
        return sRoot;
    }

    /**
     * A certificate for the request, valid from now for that many days; null when the request's
     * signature fails or its subject is not CN=cn.
     */
    public static String issue(String csr, String cn, int days) throws Exception {
        PKCS10CertificationRequest request = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(csr));
        if (!request.getSubject().equals(new X500Name("CN=" + cn))
                || !request.isSignatureValid(new JcaContentVerifierProviderBuilder().build(request.getSubjectPublicKeyInfo()))) {
            return null;
        }
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(ISSUER, new BigInteger(64, new SecureRandom()),
                new Date(now), new Date(now + days * 86400000L), request.getSubject(), request.getSubjectPublicKeyInfo());
        X509CertificateHolder holder = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(root().getPrivate()));
        return Base64.getEncoder().encodeToString(holder.getEncoded());
    }

    public static X509Certificate certificate(String x509) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(x509)));
        } catch (Exception e) {
            throw new IllegalArgumentException("not a certificate", e);
        }
    }

    /** Whether the CMS SignedData encapsulates exactly content and is signed by the certificate's key */
    public static boolean verifies(String signedData, String x509, byte[] content) {
        try {
            CMSSignedData signed = new CMSSignedData(Base64.getMimeDecoder().decode(signedData));
            X509CertificateHolder cert = new X509CertificateHolder(Base64.getMimeDecoder().decode(x509));
            if (!Arrays.equals((byte[]) signed.getSignedContent().getContent(), content)) {
                return false;
            }
            for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                if (signer.getSID().match(cert) && signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
