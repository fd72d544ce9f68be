// Replacement for the BASE64Encoder the app bundled (stubs/).
package Decoder;

import java.util.Base64;

/** Replacement for the BASE64Encoder the app bundled: hands on to java.util.Base64 (standard alphabet, no line breaks). */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
