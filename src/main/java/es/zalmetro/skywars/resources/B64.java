/*
 * Wraps Apache Commons Codec Base64 for strings and byte arrays; the String overloads convert with
 * the platform default charset through getBytes and new String.
 */
package es.zalmetro.skywars.resources;

import org.apache.commons.codec.binary.Base64;

public class B64 {
    public static String encode(String info) {
        return encode(info.getBytes());
    }
      
    public static String encode(byte[] info) {
        return Base64.encodeBase64String(info);
    }
      
    public static String decode(String info) {
        return new String(decode(info.getBytes()));
    }
      
    public static byte[] decode(byte[] info) {
        return Base64.decodeBase64(info);
    }
}
