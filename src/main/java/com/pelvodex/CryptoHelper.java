/*
 * Static helpers encode bytes or UTF-8 text as Base64 and hash a string to lowercase MD5 hex,
 * while an instance holds a raw key for DES encryption. desEncryptString chains them: it
 * DES-encrypts the text's default-charset bytes and Base64-encodes the ciphertext. The static
 * helpers report failure by returning null or an empty string, while the DES methods throw.
 */
package com.pelvodex;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoHelper {

	public byte[] key;
	
	public CryptoHelper(String key)
	{
		// Uses the platform default charset. DESKeySpec later reads only the first 8 bytes and
		// throws InvalidKeyException if fewer are present.
		this.key = key.getBytes();
	}
	
	public static String encodeBase64(byte bytes[])
    {
        if(bytes == null)
            return null;
        else
            return (new Base64Encoder()).encode(bytes);
    }
	
	public static String encodeUtf8Base64(String s)
    {
        byte bytes[] = null;
        String encoded = null;
        try
        {
            bytes = s.getBytes("utf-8");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
       
        if(bytes != null)
            encoded = (new Base64Encoder()).encode(bytes);  
        return encoded;
    }
	
	public static String md5Hex(String str)
    {
		String  rtnstr;   
		MessageDigest md;   
		try  
		{   
		md = MessageDigest.getInstance("MD5");   
		}   
		catch (Exception e)   
		{   
			System.out.println(e.toString());   
			e.printStackTrace();   
			return "";   
		}
		// Each char is narrowed to its low 8 bits, so for example 'a' (0x61) becomes byte 0x61,
		// while chars above 255 lose their high byte before hashing.
		byte[]  temp   = new byte[str.length()];   
		char[] ac = str.toCharArray();   
		for (int i = 0; i < ac.length; i++) {
			temp[i]   = (byte)ac[i];   
		}   
		byte[]  md5byte   = md.digest(temp);   
		StringBuffer hexValue = new StringBuffer();    
		for (int i = 0; i < md5byte.length; i++) {   
			// Masking with 0xff turns a signed byte such as -1 into 255, and the zero pad keeps
			// every byte at two digits, so 0x0a prints as 0a and the result is always 32
			// characters.
			int val = md5byte[i] & 0xff;
			if (val < 16) hexValue.append("0");   
			hexValue.append(Integer.toHexString(val)); 
		}   
		rtnstr = hexValue.toString();   
		return rtnstr;   
    }   
	
	public byte[] desEncrypt(byte[] plainText) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		SecureRandom sr = new SecureRandom();
	    DESKeySpec dks = new DESKeySpec(key);
	
	    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	    SecretKey key = keyFactory.generateSecret(dks);
	  
	    Cipher cipher = Cipher.getInstance("DES");
	    cipher.init(Cipher.ENCRYPT_MODE,  key,sr);
	    return cipher.doFinal(plainText);
	}
	
	public String desEncryptString(String plain) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] encryptedData=desEncrypt(plain.getBytes());
	    return encodeBase64(encryptedData);
	}

	
	 
}
