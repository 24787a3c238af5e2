// Stand-in for the railway server: what the order fill-in pages send beyond the passenger and address
// methods of AccountApi (the passenger form sends certificate numbers encrypted, as it reads them back).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class FillinApi {

    static void register(Map<String, RailwayStubServer.Handler> t) {
        // myelong's customerV2 add/modify: the app's Utils.encryptAndEncoding form of idNumber, as
        // customerV2/get answers it; the stored passengers keep the plain number.
        for (String method : new String[] {"myelong/customerV2/add", "myelong/customerV2/modify"}) {
            final RailwayStubServer.Handler stored = t.get(method);
            t.put(method, r -> stored.handle(plainCertificates(r)));
        }
        // myelong's customer add/modify (the older passenger form) sends IdNumber in the same form.
        for (String method : new String[] {"myelong/customer", "PUT myelong/customer"}) {
            final RailwayStubServer.Handler stored = t.get(method);
            t.put(method, r -> {
                r.put("IdNumber", decrypt(r.getString("IdNumber")));
                return stored.handle(r);
            });
        }
    }

    private static JSONObject plainCertificates(JSONObject r) {
        JSONArray certs = r.getJSONArray("certificates");
        for (int i = 0; certs != null && i < certs.size(); i++) {
            JSONObject c = certs.getJSONObject(i);
            c.put("idNumber", decrypt(c.getString("idNumber")));
        }
        return r;
    }

    /** The app's encryptAndEncoding: AES/ECB/PKCS5Padding with the MD5 of its key, then Base64. */
    static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encrypt. */
    static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), "UTF-8");
        } catch (Exception e) {
            throw new RailwayStubServer.Fail("101", "证件号码不正确");
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("velralio_railway".getBytes("UTF-8")),
                "AES"));
        return c;
    }
}
