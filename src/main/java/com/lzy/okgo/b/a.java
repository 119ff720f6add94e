/*
 * Pairs an SSLSocketFactory with an X509TrustManager in public fields.
 */
package com.lzy.okgo.b;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class a {

    public static class a_2 {
        public SSLSocketFactory a;
        public X509TrustManager b;
    }
}
