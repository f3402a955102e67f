/*
 * Encodes text as UTF-8 Base64 with a marker appended, and decodes by stripping that marker before
 * decoding.
 */
package cyderix.api.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {
    private static String base64Mark = "_b_a_s_e_64___";
    public static String decode(String base64Code) throws Exception{
        if (base64Code == null){
            throw new Exception("Input is null");
        }
        // Every occurrence of the marker is removed, so "aGk=" plus the marker decodes to "hi",
        // and input without the marker is decoded as it is.
        if (base64Code.lastIndexOf(base64Mark)>=0)
            base64Code = base64Code.replaceAll(base64Mark,"");

        byte[] bytes = Base64.decodeBase64(base64Code);
        return new String(bytes, "UTF-8");
    }

    public static String encode(String strCode) throws UnsupportedEncodingException {
        String ret = Base64.encodeBase64String(strCode.getBytes("UTF-8"));
        ret = ret+base64Mark;
        return ret;
    }

}
