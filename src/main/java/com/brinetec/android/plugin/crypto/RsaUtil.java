package com.brinetec.android.plugin.crypto;

import android.util.Base64;

import com.pelvodex.Base642;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil
{
  public static RSAPublicKey loadCertificatePublicKey(String certPath)
    throws IOException, CertificateException
  {
    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
    FileInputStream inputStream = new FileInputStream(certPath);
    Certificate certificate = certificateFactory.generateCertificate(inputStream);
    inputStream.close();
    return (RSAPublicKey)certificate.getPublicKey();
  }

  public static String encryptBytesByBase64Key(byte[] data, String base64Key)
  {
    try
    {
      byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
      RSAPublicKey publicKey = (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
      cipher.init(1, publicKey);
      return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "";
    }
  }

  public static String encryptBytesByCert(byte[] data, String certPath)
  {
    try
    {
      RSAPublicKey publicKey = loadCertificatePublicKey(certPath);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
      cipher.init(1, publicKey);
      return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "";
    }
  }

  public static String encryptBytesByPemKey(byte[] data, String pemKey)
  {
    try
    {
      PublicKey publicKey = parsePublicKey(pemKey);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
      cipher.init(1, publicKey);
      return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT).replaceAll("\t|\r|\n", "");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "";
    }
  }

  public static String encryptText(String text, String pemKey)
  {
    try
    {
      PublicKey publicKey = parsePublicKey(pemKey);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
      cipher.init(1, publicKey);
      return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.DEFAULT).replaceAll("\t|\r|\n", "");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "";
    }
  }

  public static String encryptTextWithKey(String pemKey, String text)
  {
    try
    {
      PublicKey publicKey = parsePublicKey(pemKey);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
      cipher.init(1, publicKey);
      return Base64.encodeToString(cipher.doFinal(text.getBytes()), Base64.DEFAULT).replaceAll("\t|\r|\n", "");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "";
    }
  }

  public static PublicKey parsePublicKey(String pemKey)
  {
    try
    {
      String base64Key = pemKey.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");
      byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
      return KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }
    catch (Throwable throwable)
    {
      throw RsaUtil.<RuntimeException>rethrow(throwable);
    }
  }

  public static String signMd5WithRsa(byte[] data, String privateKey)
    throws Exception
  {
    byte[] keyBytes = Base642.decode(privateKey);
    RSAPrivateKey key = (RSAPrivateKey)KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    Signature signature = Signature.getInstance("MD5WithRSA");
    signature.initSign(key);
    signature.update(data);
    return Base642.encode(signature.sign());
  }

  // Lets checked exceptions pass through a method that does not declare them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
}
