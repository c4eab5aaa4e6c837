package com.elmetix.wlb_man.utils.zfb;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Locale;

/**
 * Builds and signs the order string that the Alipay SDK's PayTask.pay takes (the
 * mobile.securitypay.pay form: key="value" pairs joined by "&").
 * The merchant's partner id, seller account and RSA key are not in the sources: the ids are
 * placeholders, and the key is made when the class loads, so signatures hold for this run only.
 */
public class ZfbPayUtil {

    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";
    private static final PrivateKey RSA_PRIVATE = makeKey();

    private static PrivateKey makeKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair().getPrivate();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The order string for paying price yuan (two decimals) for order outTradeNo; Alipay tells
     * notifyUrl of the outcome.
     */
    public static String getOrderInfo(String subject, String body, Double price, String outTradeNo, String notifyUrl) {
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + String.format(Locale.US, "%.2f", price) + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    /** The RSA (SHA1withRSA) signature of content, Base64. */
    public static String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(RSA_PRIVATE);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
