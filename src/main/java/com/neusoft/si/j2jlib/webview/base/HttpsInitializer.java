/*
 * Builds TLS material from two app assets and caches each piece in static fields, so a getter does
 * its work once and later returns the cached object. A PKCS12 client bundle feeds the key store
 * and key manager factory. A single X.509 server certificate goes into an in-memory store that
 * backs the trust manager. getDefault joins both into a TLSv1.2 SSLContext, and getPrivateKey and
 * getPublicKey read keys from the same stores. The aliases are set as a side effect of loading the
 * stores, and failures are printed, leaving fields null or partly set.
 */
package com.neusoft.si.j2jlib.webview.base;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Describe： 证书相关，包括https双向认证，数据加密证书相关
 */

public class HttpsInitializer {

    /**
     * Certificate type name passed to CertificateFactory when the server certificate is parsed.
     */
    private static final String ALGORITHM = "X509";//证书类型

    private static final String SERVER_KEY_ASSETS = "server-ihrss-manager.crt";//服务器证书名
    private static final String SERVER_KEY_PASS = "";
    private static final String CLIENT_KEY_ASSETS = "client-ihrss-manager.p12";//客户端证书名
    private static final String CLIENT_KEY_PASS = "CLIENT_KEY_PASSWORD";//客户端证书密码

    //传参用
    private static String serverKeyAlias;
    private static KeyStore serverKeyStore;
    private static String clientKeyAlias;
    private static KeyStore clientKeyStore;

    private static KeyManagerFactory clientKeyManagerFactory;
    private static TrustManagerFactory serverTrustManagerFactory;
    /**
     * Set only inside getServerTrustManagerFactory, as the first trust manager of that factory.
     */
    private static X509TrustManager serverTrustManager;

    private static PrivateKey privateKey;
    private static PublicKey publicKey;

    private static SSLContext sslContext;


    /**
     * 获取客户端证书KeyStore,Key
     */
    public static KeyStore getClientKeyStore(Context context) {

        // The store is assigned before load. If loading fails, the half-made store stays cached,
        // and later calls return it without reading the asset again.
        if (clientKeyStore == null) {

            InputStream ksIn = null;

            try {

                ksIn = context.getAssets().open(CLIENT_KEY_ASSETS);

                clientKeyStore = KeyStore.getInstance("PKCS12");//clientKeyStore类型
                clientKeyStore.load(ksIn, CLIENT_KEY_PASS.toCharArray());//读取客户端证书

                Enumeration<String> enumeration = clientKeyStore.aliases();//证书别名
                // Only the first alias is used. An empty bundle makes nextElement throw, which the
                // catch below absorbs, and the alias stays null.
                clientKeyAlias = enumeration.nextElement();//取第一个

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ksIn != null) {
                        ksIn.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return clientKeyStore;
    }

    /**
     * Returns null until getClientKeyStore has loaded a bundle with at least one alias.
     */
    public static String getClientKeyAlias(Context context) {
        return clientKeyAlias;
    }

    /**
     * 获取服务器证书
     */
    protected static KeyStore getServerKeyStore(Context context) {

        if (serverKeyStore == null) {

            InputStream ksIn = null;

            try {

                ksIn = context.getAssets().open(SERVER_KEY_ASSETS);

                // 读取证书
                serverKeyStore = KeyStore.getInstance("PKCS12");//类型
                // Loading with null creates an empty store with no file behind it. It holds just
                // the one certificate added below.
                serverKeyStore.load(null);

                // Names the BC provider explicitly. generateCertificate reads a single certificate
                // from the asset stream.
                CertificateFactory cf = CertificateFactory.getInstance(ALGORITHM, "BC");
                X509Certificate cert = (X509Certificate) cf.generateCertificate(ksIn);

                // The subject DN string serves as the alias, so getServerKeyAlias and getPublicKey
                // both depend on this line having run.
                serverKeyAlias = cert.getSubjectDN().getName(); //证书别名
                serverKeyStore.setCertificateEntry(serverKeyAlias, cert);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ksIn != null) {
                        ksIn.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return serverKeyStore;
    }

    public static String getServerKeyAlias(Context context) {
        return serverKeyAlias;
    }


    /**
     * 获取客户端证书的密钥管理器
     */
    protected static KeyManagerFactory getClientKeyManagerFactory(Context context) {
        // The factory is assigned before init, so a failed init leaves an uninitialized factory
        // cached for later calls.
        if (clientKeyManagerFactory == null) {
            try {
                Log.i("cert", "keymanager " + KeyManagerFactory.getDefaultAlgorithm().toString());

                clientKeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The bundle password is also used to recover the private key entries, so those
                // entries must be protected by it.
                clientKeyManagerFactory.init(getClientKeyStore(context), CLIENT_KEY_PASS.toCharArray());

            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            }
        }
        return clientKeyManagerFactory;
    }

    /**
     * 获取服务器证书所在的管理器
     */
    protected static TrustManagerFactory getServerTrustManagerFactory(Context context) {
        if (serverTrustManagerFactory == null) {
            try {

                Log.i("cert", "keymanager " + TrustManagerFactory.getDefaultAlgorithm().toString());

                // Initialized with the one-certificate store, the factory trusts chains leading to
                // that server certificate instead of the platform's default roots.
                serverTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                serverTrustManagerFactory.init(getServerKeyStore(context));
                // Only the first manager is kept and cast. This also fills serverTrustManager,
                // which getServerTrustManager relies on.
                serverTrustManager = (X509TrustManager) serverTrustManagerFactory.getTrustManagers()[0];

            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return serverTrustManagerFactory;
    }

    /**
     * 获取服务器证书
     */
    protected static X509TrustManager getServerTrustManager(Context context) {
        // The check is on the factory, not the manager. Once the factory exists, this returns
        // serverTrustManager as it stands, which is null if its setup failed.
        if (serverTrustManagerFactory == null) {
            getServerTrustManagerFactory(context);
        }
        return serverTrustManager;
    }

    /**
     * 获取私钥
     */
    public static synchronized PrivateKey getPrivateKey(Context context) {
        if (privateKey == null) {
            try {
                // Loading the client store first sets clientKeyAlias before getKey uses it.
                KeyStore kss = getClientKeyStore(context);
                // The entry password is a separate literal from the bundle password. A wrong one
                // ends in UnrecoverableKeyException, caught below, and a null result.
                privateKey = (PrivateKey) kss.getKey(clientKeyAlias, "PRIVATE_KEY_PASSWORD".toCharArray());
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            }
        }
        return privateKey;
    }

    /**
     * 获取公钥
     */
    public static synchronized PublicKey getPublicKey(Context context) {
        if (publicKey == null) {
            try {
                // Calling getServerKeyStore first sets serverKeyAlias, which the lookup below
                // needs.
                KeyStore kss = getServerKeyStore(context);
                // The server entry holds only a certificate, so the key comes from it.
                publicKey = kss.getCertificate(serverKeyAlias).getPublicKey();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
        return publicKey;
    }



    /**
     * 初始化安全令牌
     */
    public static SSLContext getDefault(Context context) {
        if (sslContext == null) {
            try {
                // Requests TLSv1.2 by name. The trust manager and key managers come from the two
                // cached factories.
                sslContext = SSLContext.getInstance("TLSv1.2");//Transport Layer Security 1.2
                X509TrustManager x509TrustManager = getServerTrustManager(context);
                KeyManagerFactory keyManagerFactory = getClientKeyManagerFactory(context);
                // A null SecureRandom lets the platform pick its default source. Because the
                // context is assigned before init, a failed init leaves it cached in an
                // uninitialized state.
                sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{x509TrustManager}, null);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        return sslContext;
    }

}
