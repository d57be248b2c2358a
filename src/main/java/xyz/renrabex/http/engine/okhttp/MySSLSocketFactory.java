/*
 * Builds an SSLSocketFactory for client-authenticated TLS from one BKS file in the app assets,
 * used as both the key store and the trust store. Both stores are loaded, their key and trust
 * managers initialised, and an SSLContext created from them. Any exception along the way is
 * printed and leaves the returned factory null.
 */
package xyz.renrabex.http.engine.okhttp;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import xyz.renrabex.http.engine.HttpConstants;

public class MySSLSocketFactory {

    //BKS证书类型
    private static final String KEYSTORE_TYPE = "BKS";
    //X509证书
    private static final String CERTIFICATE_FORMAT = "X509";
    //TLS协议
    private static final String PROTOCOL_TYPE = "TLS";
    //客户端BKS密钥凭证
    private static final String CLIENT_PRI_KEY = "cer.bks";
    //信任端BKS密钥凭证
    private static final String TRUSTSTORE_PUB_KEY = CLIENT_PRI_KEY;
    //客户端BKS密钥凭证密码
    private static final String CLIENT_BKS_PASSWORD = "mysecret";
    //信任端BKS密钥凭证密码
    private static final String TRUSTSTORE_BKS_PASSWORD = "mysecret";

    /*
     * 获取SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context) {
        // Stays null unless every step below succeeds, so callers must handle a null factory.
        SSLSocketFactory sf = null;

        KeyStore keyStore;
        KeyStore trustStore;
        SSLContext sc;
        TrustManagerFactory tmf;
        KeyManagerFactory keyManager;

        try {
            keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            trustStore = KeyStore.getInstance(KEYSTORE_TYPE);

            //根据自己的BKS密钥文件生成各自的读取流
            InputStream ksIn = context.getAssets().open(CLIENT_PRI_KEY);
            // The same asset is opened twice because each KeyStore.load consumes its own stream.
            InputStream tsIn = context.getAssets().open(TRUSTSTORE_PUB_KEY);

            //加载证书
            keyStore.load(ksIn, CLIENT_BKS_PASSWORD.toCharArray());
            trustStore.load(tsIn, TRUSTSTORE_BKS_PASSWORD.toCharArray());

            //调试，证书信息记录
            if (HttpConstants.DEBUG) {
                // Only when DEBUG is set, this logs the type and public key of each trust store
                // entry.
                Enumeration<String> al = trustStore.aliases();
                while (al.hasMoreElements()) {
                    String mKey = al.nextElement();
                    Certificate c = trustStore.getCertificate(mKey);
                    Log.d("ttt", "cer type:" + c.getType());
                    Log.d("ttt", "cer public key:" + c.getPublicKey());
                }
            }

            //关闭读取流
            ksIn.close();
            tsIn.close();

            sc = SSLContext.getInstance(PROTOCOL_TYPE);
            // Both factories are requested under the X509 algorithm name.
            tmf = TrustManagerFactory.getInstance(CERTIFICATE_FORMAT);
            keyManager = KeyManagerFactory.getInstance(CERTIFICATE_FORMAT);

            //初始化证书
            tmf.init(trustStore);
            // Key entries are recovered with the same password as the store, so they must be
            // protected by it.
            keyManager.init(keyStore, CLIENT_BKS_PASSWORD.toCharArray());

            //初始化SSLContext
            sc.init(keyManager.getKeyManagers(), tmf.getTrustManagers(), null);
            //使用SSLContext获取SSLSocketFactory对象
            sf = sc.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sf;
    }
}
