package com.tencent.oedmobileverifyexample;

public class URLDecodeUtils {

  /**
   * Resolves %XX escapes and assembles UTF-8 byte sequences into chars. Null or empty input
   * returns "".
   */
  public static String decode(String s) {
    if (s == null || s.isEmpty()) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    int value = 0;
    int remainBytes = -1;

    int i = 0;
    int stringLen = s.length();
    while (i < stringLen) {
      int nextOctet = s.charAt(i);
      if (nextOctet == '+') {
        nextOctet = ' ';
      } else if (nextOctet == '%') {
        // two hex digits follow the '%'
        char high = s.charAt(++i);
        // "%C3" gives 0xC3, and 'A' or 'a' counts as 10. charAt throws
        // StringIndexOutOfBoundsException if the string ends before both digits.
        int highValue = Character.isDigit(high) ? high - '0' : Character.toLowerCase(high) + 10 - 'a';
        char low = s.charAt(++i);
        int lowValue = Character.isDigit(low) ? low - '0' : Character.toLowerCase(low) + 10 - 'a';
        nextOctet = (highValue & 0x0F) << 4 | (lowValue & 0x0F);
      }

      // A continuation byte adds six bits, and the char is appended only when the last expected
      // byte arrives. Example: "%C3%A9" gives (0x03<<6)|0x29 = 0xE9.
      if ((nextOctet & 0xC0) == 0x80) {
        // continuing from a previous multi-byte character
        value = (value << 6) | (nextOctet & 0x3F);
        remainBytes--;
        if (remainBytes == 0) {
          sb.append((char) value);
        }
      } else {
        // new character or an error
        if ((nextOctet & 0x80) == 0) {
          // it's a 1-byte character - takes precedence over error conditions
          sb.append((char) nextOctet);
        } else if ((nextOctet & 0xE0) == 0xC0) {
          // start of a 2-byte character
          value = (nextOctet & 0x1F);
          remainBytes = 1;
        } else if ((nextOctet & 0xF0) == 0xE0) {
          // start of a 3-byte character
          value = (nextOctet & 0x0F);
          remainBytes = 2;
        } else if ((nextOctet & 0xF8) == 0xF0) {
          // start of a 4-byte character
          value = (nextOctet & 0x07);
          remainBytes = 3;
        } else if ((nextOctet & 0xFC) == 0xF8) {
          value = (nextOctet & 0x03);
          remainBytes = 4;
        } else {
          value = (nextOctet & 0x01);
          remainBytes = 5;
        }
      }

      i++;
    }
    return sb.toString();
  }
}
