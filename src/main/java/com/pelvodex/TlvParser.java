/*
 * Finds one tag's value in a hex-encoded BER-TLV string and returns it as hex, or null when the
 * tag is absent or the data runs short. One pass walks the bytes, descending into constructed tags
 * and skipping primitive ones by their length.
 */
package com.pelvodex;

public final class TlvParser {

  /**
   * TLV 格式: [tag(1~2 bytes)][len(1~N bytes)][value(N bytes)]
   *
   * Tag 规则: 第一个字节低5位全为 1 时表示 tag 占 2 个字节
   */
  public static String findTlvValue(String tlvString, String searchedTag) {
    if (tlvString == null)
      return null;

    byte[] tlv = CardDataUtils.hexToBytes(tlvString);
    int index = 0;
    while (index < tlv.length) {
      int tagLength = 1;
      if ((byte) (tlv[index] & 0x1F) == (byte) 0x1F)
        tagLength = 2;

      if (index + tagLength > tlv.length)
        return null;

      byte[] tag = new byte[tagLength];
      System.arraycopy(tlv, index, tag, 0, tagLength);
      String strTag = CardDataUtils.toHexString(tag, tagLength);

      // Tags are compared as hex text ignoring case, so searching 9f02 matches the two bytes 9F
      // 02.
      if (strTag.compareToIgnoreCase(searchedTag) == 0) {
        index += tagLength; // len(1~N bytes)
        int length, lenBytes;

        if (index >= tlv.length)
          return null;

        if ((byte) (tlv[index] & 0x80) != (byte) 0x80) {
          length = (tlv[index] & 0xFF);
          lenBytes = 1;
        } else {
          // Long form: the low seven bits count the following length bytes, and lenBytes includes
          // the first byte; e.g. 82 01 00 gives lenBytes 3 and length 256. None or more than three
          // following bytes give length 0.
          lenBytes = ((tlv[index] & 0x7F) + 1);
          if (index + lenBytes > tlv.length)
            return null;
          if (lenBytes == 2)
            length = (tlv[index + 1] & 0xFF);
          else if (lenBytes == 3)
            length = (((tlv[index + 1] & 0xFF) << 8) | (tlv[index + 2] & 0xFF));
          else if (lenBytes == 4)
            length = (((tlv[index + 1] & 0xFF) << 16) | ((tlv[index + 2] & 0xFF) << 8) | (tlv[index + 3] & 0xFF));
          else
            length = 0;
        }

        // Rejects a declared length longer than the bytes left after the length field.
        if (length > tlv.length - index - lenBytes)
          return null;

        byte[] values = new byte[length];
        { // value(N bytes)
          System.arraycopy(tlv, index + lenBytes, values, 0, length);
        }

        return CardDataUtils.toHexString(values, length);
      } else { // 未匹配：进入构造型 tag 或跳过当前 tag
        // Bit 0x20 of the first tag byte marks a constructed tag: only its tag and length bytes
        // are skipped, so the next pass reads its first child.
        if ((tlv[index] & 0x20) == 0x20) { // constructed
          index += tagLength;

          int lenBytes = 1;
          if (index < tlv.length) {
            if ((byte) (tlv[index] & 0x80) == (byte) 0x80)
              lenBytes = (((tlv[index] & 0x7F) + 1));
          }
          index += lenBytes;
          continue;
        } // end of constructed

        int length, lenBytes;
        index += tagLength;

        if ((index < tlv.length) && ((byte) (tlv[index] & 0x80) == 0)) {
          length = (tlv[index] & 0xFF);
          lenBytes = 1;
        } else {
          if (index < tlv.length)
            lenBytes = ((tlv[index] & 0x7F) + 1);
          else
            lenBytes = 0;

          if ((lenBytes == 2) && (index + 1 < tlv.length))
            length = (tlv[index + 1] & 0xFF);
          else if ((lenBytes == 3) && (index + 2 < tlv.length))
            length = (((tlv[index + 1] & 0xFF) << 8) | (tlv[index + 2] & 0xFF));
          else if ((lenBytes == 4) && (index + 3 < tlv.length))
            length = (((tlv[index + 1] & 0xFF) << 16) | ((tlv[index + 2] & 0xFF) << 8) | (tlv[index + 3] & 0xFF));
          else
            length = 0;
        }

        // If the data ends right after the tag, lenBytes and length are 0; any skip that lands
        // past the end simply ends the loop.
        index += (lenBytes + length); // skip content
        continue;
      }
    }

    return null;
  }
}
