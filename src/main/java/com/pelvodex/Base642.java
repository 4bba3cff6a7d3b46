/*
 * Encodes byte arrays to standard Base64 text with '=' padding, and decodes such text back to
 * bytes. A static block fills two shared lookup tables once: encodeTable maps 6-bit values to
 * characters, and decodeTable maps ASCII codes back to those values. encode and decode both work
 * on groups of 3 bytes and 4 characters, then handle a short last group apart. decode strips
 * whitespace first, then rejects any malformed input by returning null.
 */
package com.pelvodex;

public final class Base642 {

	/**
	 * Indexed by ASCII code, 0 to 127; a value of -1 marks a character outside the alphabet.
	 */
	public static final byte[] decodeTable = new byte[128];
	public static final char[] encodeTable = new char[64];

	//初始化数组
	static {
        int i;
        //初始化decodeTable所有元素为-1
        for(i=0;i<128;i++)
        {
            // Every code starts as invalid so that only the letters, digits, '+' and '/' set below
            // decode.
            decodeTable[i]=(byte) -1;
        }
        // Letters map in alphabet order, for example 'A' to 0 and 'Z' to 25; 'a' to 'z' then give
        // 26 to 51, and '0' to '9' give 52 to 61.
        for(i='Z';i>='A';i--)
            decodeTable[i]=(byte)(i-'A');
        for(i='z';i>='a';i--)
            decodeTable[i]=(byte)(i-'a'+26);
        for(i='9';i>='0';i--)
            decodeTable[i]=(byte)(i-'0'+52);
        decodeTable['+']=62;
        decodeTable['/']=63;
        //初始化encodeTable所有元素
        for(i=0;i<=25;i++)
            encodeTable[i]=(char)('A'+i);

        for(i=26;i<=51;i++) {
        	encodeTable[i]=(char)('a'+i-26);
        }

        for(i=52;i<=61;i++) {
        	encodeTable[i]=(char)('0'+i-52);
        }

        encodeTable[62]='+';
        encodeTable[63]='/';
	}

	/**
     * 判断字符是不是空字符（空格、制表符、换行和回车）
     *
     * @param c
     * @return
     */
    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * 判断字符是不是'='
     *
     * @param c
     * @return
     */
    public static boolean isPadding(char c) {
        return c == '=';
    }

    /**
     * 判断字符是不是BASE64方案中的字符
     *
     * @param c
     * @return
     */
    public static boolean isBase64Char(char c) {
        // The c < 128 test runs first so that decodeTable is never indexed past its end.
        return (c < 128) && (decodeTable[c] != -1);
    }

    /**
     * 对字节数组进行Base64编码
     *
     * @param data
     * @return 编码后的字符串，data为null时返回null
     */
	public static String encode(byte[] data) {
	      if(data == null) return null;

	      // Length is kept in bits, so the remainder 0, 8 or 16 tells whether 0, 1 or 2 bytes are
	      // left after the full triplets.
	      int dataLen = 8 * data.length;
	      if (dataLen == 0) {
	           return "";
	      }
	      int lenmod3 = dataLen % 24;
	      int numberTriplets = dataLen / 24;
	      // One partial group still needs a full 4 characters, for example 1 byte gives 1 quartet,
	      // "XX==".
	      int numberQuartet = lenmod3 != 0 ? numberTriplets + 1 : numberTriplets;

	      char encodedData[] = new char[4 * numberQuartet];
	      int d = 0;
	      int byteLoc = 0;
	      for (int i = 0; i < numberTriplets; ++i) {
	           byte b1 = data[byteLoc++];
	           byte b2 = data[byteLoc++];
	           byte b3 = data[byteLoc++];

	           byte b4 = (byte) (b2 & 0x0F);
	           byte b5 = (byte) (b1 & 0x03);

	           //去除符号位，例如-128 & 0x7F = 0
	           byte b21 = (byte) (((b1 & 0x80) == 0) ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
	           byte b22 = (byte) (((b2 & 0x80) == 0) ? b2 >> 4 : (b2 >> 4) ^ 0xF0);
	           byte b23 = (byte) (((b3 & 0x80) == 0) ? b3 >> 6 : (b3 >> 6) ^ 0xFC);

	           // The low 2 bits of the first byte and the high 4 of the second make the second
	           // character; for "Man" (0x4D, 0x61, 0x6E) this gives 1 << 4 | 6 = 22, 'W', and the
	           // whole group encodes to "TWFu".
	           byte val1 = (byte) (b5 << 4 | b22);
	           byte val2 = (byte) (b4 << 2 | b23);
	           byte val3 = (byte) (b3 & 0x3F);

	           encodedData[d++] = encodeTable[b21];
	           encodedData[d++] = encodeTable[val1];
	           encodedData[d++] = encodeTable[val2];
	           encodedData[d++] = encodeTable[val3];
	      }

	      // 如果不是3的整数倍，余下补零
	      switch (lenmod3) {
	      // A single byte left over: its top 6 bits, then its low 2 bits shifted up with zero
	      // fill, then two '=' characters.
	      case 8: {
	           byte b1 = data[byteLoc];
	           byte b5 = (byte) (b1 & 0x03);
	           byte b21 = (byte) (((b1 & 0x80) == 0) ? b1 >> 2 : (b1 >> 2) ^ 0xC0);

	           encodedData[d++] = encodeTable[b21];
	           encodedData[d++] = encodeTable[b5 << 4];
	           encodedData[d++] = '=';
	           encodedData[d++] = '=';
	           break;
	      }
	      // Two bytes left over fill 3 characters, the last one with its 2 low bits zero, then one
	      // '='.
	      case 16: {
	           byte b1 = data[byteLoc];
	           byte b2 = data[byteLoc + 1];

	           byte b4 = (byte) (b2 & 0x0F);
	           byte b5 = (byte) (b1 & 0x03);

	           byte b21 = (byte) (((b1 & 0x80) == 0) ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
	           byte b22 = (byte) (((b2 & 0x80) == 0) ? b2 >> 4 : (b2 >> 4) ^ 0xF0);

	           encodedData[d++] = encodeTable[b21];
	           encodedData[d++] = encodeTable[b5 << 4 | b22];
	           encodedData[d++] = encodeTable[b4 << 2];
	           encodedData[d++] = '=';
	           break;
	      }
	      }

	      return new String(encodedData);
	 }

	/**
     * 对Base64字符串进行解码
     *
     * @param encodedStr
     *            Base64编码的字符串
     * @return 解码后的字节数组 <br \>
     *         解码失败返回null
     */
	public static byte[] decode(String encodedStr) {
	    if (encodedStr == null) {
	        return null;
	    }

	    //将字符串转成char数组，再对数组进行预处理（去空格）
	    char[] encodedData = encodedStr.toCharArray();
	    // removeWhitespace compacts encodedData in place, so only the first len characters are
	    // read after this.
	    int len = removeWhitespace(encodedData);

	    //去空白后的长度必须为4的倍数
	    if (len % 4 != 0) {
	        return null;
	    }

	    int json_size = len / 4;
	    if (json_size == 0) {
	        // Empty or whitespace-only input decodes to an empty array, not null.
	        return new byte[0];
	    }

	    //每4个字符解码为3个字节
	    byte[] array = new byte[json_size * 3];
	    byte a1, a2, a3, a4;
	    char c1, c2, c3, c4;
	    int i = 0;
	    int d = 0;
	    int todecodeIndex = 0;

	    //除最后一组外，所有字符都必须是合法的Base64字符
	    for (; i < json_size - 1; ++i) {
	        c1 = encodedData[todecodeIndex++];
	        c2 = encodedData[todecodeIndex++];
	        c3 = encodedData[todecodeIndex++];
	        c4 = encodedData[todecodeIndex++];
	        if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3) || !isBase64Char(c4)) {
	            return null;
	        }

	        a1 = decodeTable[c1];
	        a2 = decodeTable[c2];
	        a3 = decodeTable[c3];
	        a4 = decodeTable[c4];

	        array[d++] = (byte) ((a1 << 2) | (a2 >> 4));
	        array[d++] = (byte) (((a2 & 0x0F) << 4) | ((a3 >> 2) & 0x0F));
	        // The cast keeps the low 8 bits: the 2 low bits of a3 become the top of the byte, and
	        // a4 fills the 6 below.
	        array[d++] = (byte) ((a3 << 6) | a4);
	    }

	    //最后一组可能带有'='补位
	    byte decodedByteArr[] = null;

	    c1 = encodedData[todecodeIndex++];
	    c2 = encodedData[todecodeIndex++];
	    if (!isBase64Char(c1) || !isBase64Char(c2)) {
	        return null;
	    }
	    a1 = decodeTable[c1];
	    a2 = decodeTable[c2];

	    // c3 and c4 are read before validation because they may be '=' instead of alphabet
	    // characters.
	    c3 = encodedData[todecodeIndex++];
	    c4 = encodedData[todecodeIndex++];

	    //无补位
	    if (isBase64Char(c3) && isBase64Char(c4)) {
	        a3 = decodeTable[c3];
	        a4 = decodeTable[c4];

	        array[d++] = (byte) ((a1 << 2) | (a2 >> 4));
	        array[d++] = (byte) (((a2 & 0x0F) << 4) | ((a3 >> 2) & 0x0F));
	        array[d++] = (byte) ((a3 << 6) | a4);
	        return array;
	    }

	    //两个'='补位，末组只含一个字节
	    if (isPadding(c3) && isPadding(c4)) {
	        // With two '=', only the top 2 bits of a2 belong to data; nonzero low bits mean the
	        // text was not made by a padded encoder, so it is rejected.
	        if ((a2 & 0x0F) != 0)//a2的后四位未用
	            return null;
	        // After the loop, d equals i * 3, so the last byte lands just after the copied full
	        // groups; for "TQ==", i is 0 and the byte is 19 << 2 | 16 >> 4 = 77.
	        decodedByteArr = new byte[i * 3 + 1];
	        System.arraycopy(array, 0, decodedByteArr, 0, i * 3);
	        decodedByteArr[d] = (byte) ((a1 << 2) | (a2 >> 4));
	        return decodedByteArr;
	    }

	    //一个'='补位，末组含两个字节
	    if (!isPadding(c3) && isPadding(c4)) {
	        a3 = decodeTable[c3];
	        // With one '=', the low 2 bits of a3 are filler and must be zero.
	        if ((a3 & 0x03) != 0)//a3的最后两位未用
	            return null;
	        decodedByteArr = new byte[i * 3 + 2];
	        System.arraycopy(array, 0, decodedByteArr, 0, i * 3);
	        decodedByteArr[d++] = (byte) ((a1 << 2) | (a2 >> 4));
	        decodedByteArr[d] = (byte) (((a2 & 0x0F) << 4) | ((a3 >> 2) & 0x0F));
	        return decodedByteArr;
	    }

	    // Any other mix, such as '=' in c3 but not in c4, or a non-alphabet character, is
	    // rejected.
	    return null;
	}


    /**
     * 去空白字符
     *
     * @param data
     * @return 非空白字符的个数
     */
    public static int removeWhitespace(char[] data) {
        // Null input counts as zero characters and is not touched.
        if (data == null) {
            return 0;
        }

        // 记录一共有多少非空字符，并更新data数组
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                // Characters past the returned count are left as they were, for example "a b"
                // becomes "ab b" with 2 returned.
                data[newSize++] = data[i]; // 比如a b cd e结果为abcde
            }
        }
        return newSize;
    }
}
