/*
 * Stand-in for PureTLS's COM.claymoresystems.ptls.SSLContext (PureTLS is not served by any
 * registry). It reads the PEM files PureTLS reads, a root CA and an SSLeay key file (an
 * encrypted traditional RSA key followed by its certificate chain), and hands the TLS work
 * on to the JDK's javax.net.ssl.
 */
package COM.claymoresystems.ptls;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLContext {
    KeyStore trust;
    KeyStore keys;

    public SSLContext() {
        try {
            trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
        }
        catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public void loadRootCertificates(InputStream in) throws IOException {
        try {
            Certificate[] certs = certificates(readAll(in));
            for (int i = 0; i < certs.length; i++)
                trust.setCertificateEntry("root" + i, certs[i]);
        }
        catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    public void loadEAYKeyFile(InputStream in, String passphrase) throws IOException {
        try {
            String pem = readAll(in);
            keys.setKeyEntry("key", privateKey(pem, passphrase), new char[0], certificates(pem));
        }
        catch (IOException e) {
            throw e;
        }
        catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    /** The JDK context built from the loaded files (used by SSLSocket and the stand-in agent). */
    public javax.net.ssl.SSLContext getJdkContext() throws IOException {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, new char[0]);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return ctx;
        }
        catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    static String readAll(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
        StringBuffer sb = new StringBuffer();
        String line;
        while ((line = r.readLine()) != null)
            sb.append(line).append('\n');
        r.close();
        return sb.toString();
    }

    static Certificate[] certificates(String pem) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        ArrayList list = new ArrayList();
        int p = 0;
        while ((p = pem.indexOf("-----BEGIN CERTIFICATE-----", p)) >= 0) {
            int end = pem.indexOf("-----END CERTIFICATE-----", p) + 25;
            list.add(cf.generateCertificate(new ByteArrayInputStream(pem.substring(p, end).getBytes("US-ASCII"))));
            p = end;
        }
        return (Certificate[]) list.toArray(new Certificate[list.size()]);
    }

    /** An RSA key in SSLeay's form, encrypted with AES-128-CBC and EVP_BytesToKey (MD5). */
    static PrivateKey privateKey(String pem, String passphrase) throws Exception {
        int begin = pem.indexOf("-----BEGIN RSA PRIVATE KEY-----");
        int end = pem.indexOf("-----END RSA PRIVATE KEY-----");
        if (begin < 0 || end < 0) throw new IOException("no RSA private key");
        String[] lines = pem.substring(begin, end).split("\n");
        byte[] iv = null;
        StringBuffer b64 = new StringBuffer();
        for (int i = 1; i < lines.length; i++) {
            String l = lines[i].trim();
            if (l.startsWith("DEK-Info:")) {
                String[] dek = l.substring(9).trim().split(",");
                if (!dek[0].equals("AES-128-CBC")) throw new IOException("unsupported cipher " + dek[0]);
                iv = new byte[16];
                for (int j = 0; j < 16; j++)
                    iv[j] = (byte) Integer.parseInt(dek[1].substring(j * 2, j * 2 + 2), 16);
            }
            else if (l.length() > 0 && l.indexOf(':') < 0)
                b64.append(l);
        }
        byte[] der = Base64.getDecoder().decode(b64.toString());
        if (iv != null) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(passphrase.getBytes("US-ASCII"));
            md5.update(iv, 0, 8);
            byte[] key = md5.digest();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            der = c.doFinal(der);
        }
        // wrap the PKCS#1 key in a PKCS#8 PrivateKeyInfo
        byte[] algId = {0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00};
        byte[] octets = concat(new byte[]{0x04}, length(der.length), der);
        byte[] body = concat(new byte[]{0x02, 0x01, 0x00}, algId, octets);
        byte[] info = concat(new byte[]{0x30}, length(body.length), body);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(info));
    }

    static byte[] length(int n) {
        if (n < 128) return new byte[]{(byte) n};
        if (n < 256) return new byte[]{(byte) 0x81, (byte) n};
        return new byte[]{(byte) 0x82, (byte) (n >> 8), (byte) n};
    }

    static byte[] concat(byte[] a, byte[] b, byte[] c) {
        byte[] r = new byte[a.length + b.length + c.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        System.arraycopy(c, 0, r, a.length + b.length, c.length);
        return r;
    }
}
