/*
 * Runs the push channel. register() first closes every socket left in the static OPEN list by an
 * earlier backend, then answers "push" with a WebSocket upgrade that passes each text to
 * received(). received() appends every text in arrival order. A login text also adds its socket to
 * online and its uid to uids at the same index, which lets push() pair them by position. Sockets
 * reads the first byte of each accepted connection, waiting at most two seconds, and pushes it
 * back. A 0x16 byte, which opens a TLS handshake record, makes the connection a server-side
 * SSLSocket; any other byte leaves it plain. The first Sockets in the JVM makes the certificate
 * and stores it in a temporary PKCS12 file set as the trust store, and any later Sockets loads
 * that file, so every backend shows the same certificate.
 */
package com.alrotix.relax.backend;

import com.alrotix.relax.backend.AccountRoutes.Account;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The push channel: a WebSocket at "push" on the backend's own port, spoken over TLS because the
 * app's WebSocketService wraps its client in TLS. A client logs in with
 * {"type":"login","data":{"uid":"..."}} and is then pinged ({"type":"ping"}); all it sends is kept.
 * push() sends a message to every connection of an account.
 */
public class PushRoutes extends Routes {
    public static final String PING = "{\"type\":\"ping\"}";
    /** Connections of earlier backends, closed when the backend is reset. */
    private static final List<WebSocket> OPEN = new ArrayList<>();

    private final List<WebSocket> online = new ArrayList<>();
    private final List<Integer> uids = new ArrayList<>();
    private final List<String> received = new ArrayList<>();

    @Override
    protected void register() {
        synchronized (OPEN) {
            for (WebSocket socket : OPEN) {
                socket.close(1001, "reset");
            }
            OPEN.clear();
        }
        on("GET", "push", ex -> new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (OPEN) {
                    OPEN.add(socket);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                received(socket, text);
            }
        }));
    }

    private synchronized void received(WebSocket socket, String text) {
        received.add(text);
        if (text.contains("\"login\"")) {
            JsonObject login = new JsonParser().parse(text).getAsJsonObject();
            online.add(socket);
            uids.add(login.getAsJsonObject("data").get("uid").getAsInt());
            socket.send(PING);
        }
    }

    /** Whether a client has logged in with this account's uid. */
    public synchronized boolean online(Account account) {
        return uids.contains(account.uid);
    }

    /** Everything the clients sent, in order. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** Sends the message, as JSON unless it is a String, to every connection of the account. */
    public synchronized void push(Account to, Object message) {
        String text = message instanceof String ? (String) message : new Gson().toJson(message);
        for (int i = 0; i < online.size(); i++) {
            if (uids.get(i) == to.uid) {
                online.get(i).send(text);
            }
        }
    }

    /**
     * The backend's server sockets: plain HTTP and TLS share the port. A connection whose first
     * byte starts a TLS handshake is served through TLS with a certificate made here, once a JVM,
     * which the JVM's default trust store is set to hold (the host's part: the app checks the
     * certificate against the default trust).
     */
    static class Sockets extends ServerSocketFactory {
        private final SSLSocketFactory tls;

        Sockets() throws IOException {
            char[] password = "push".toCharArray();
            String path = System.getProperty("javax.net.ssl.trustStore");
            try {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                HeldCertificate certificate;
                if (path != null && path.endsWith(".push.p12")) {
                    // made by the backend of another Robolectric sandbox in this JVM: the same certificate serves
                    try (InputStream in = new FileInputStream(path)) {
                        keys.load(in, password);
                    }
                    X509Certificate held = (X509Certificate) keys.getCertificate("push");
                    certificate = new HeldCertificate(new KeyPair(held.getPublicKey(), (PrivateKey) keys.getKey("key", password)), held);
                } else {
                    certificate = new HeldCertificate.Builder().commonName("localhost").addSubjectAlternativeName("localhost").build();
                    keys.load(null, null);
                    keys.setCertificateEntry("push", certificate.certificate());
                    keys.setKeyEntry("key", certificate.keyPair().getPrivate(), password, new Certificate[] {certificate.certificate()});
                    File store = File.createTempFile("relax", ".push.p12");
                    store.deleteOnExit();
                    try (OutputStream out = new FileOutputStream(store)) {
                        keys.store(out, password);
                    }
                    System.setProperty("javax.net.ssl.trustStore", store.getPath());
                    System.setProperty("javax.net.ssl.trustStorePassword", "push");
                    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                }
                tls = new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }

        @Override
        public ServerSocket createServerSocket() throws IOException {
            return new ServerSocket() {
                @Override
                public Socket accept() throws IOException {
                    Socket raw = super.accept();
                    PushbackInputStream in = new PushbackInputStream(raw.getInputStream());
                    raw.setSoTimeout(2000);
                    int first;
                    try {
                        first = in.read();
                    } catch (IOException e) {
                        first = -1;
                    }
                    raw.setSoTimeout(0);
                    if (first != -1) {
                        in.unread(first);
                    }
                    Socket socket = new Replayed(raw, in);
                    if (first != 0x16) {
                        return socket;
                    }
                    SSLSocket secure = (SSLSocket) tls.createSocket(socket, raw.getInetAddress().getHostAddress(), raw.getPort(), true);
                    secure.setUseClientMode(false);
                    return secure;
                }
            };
        }

        @Override
        public ServerSocket createServerSocket(int port) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket createServerSocket(int port, int backlog) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket createServerSocket(int port, int backlog, InetAddress address) {
            throw new UnsupportedOperationException();
        }
    }

    /** An accepted socket whose input starts again with the byte that was looked at. */
    private static class Replayed extends Socket {
        private final Socket raw;
        private final InputStream in;

        Replayed(Socket raw, InputStream in) {
            this.raw = raw;
            this.in = in;
        }

        @Override public InputStream getInputStream() { return in; }
        @Override public OutputStream getOutputStream() throws IOException { return raw.getOutputStream(); }
        @Override public InetAddress getInetAddress() { return raw.getInetAddress(); }
        @Override public InetAddress getLocalAddress() { return raw.getLocalAddress(); }
        @Override public int getPort() { return raw.getPort(); }
        @Override public int getLocalPort() { return raw.getLocalPort(); }
        @Override public SocketAddress getRemoteSocketAddress() { return raw.getRemoteSocketAddress(); }
        @Override public SocketAddress getLocalSocketAddress() { return raw.getLocalSocketAddress(); }
        @Override public boolean isConnected() { return raw.isConnected(); }
        @Override public boolean isClosed() { return raw.isClosed(); }
        @Override public void close() throws IOException { raw.close(); }
        @Override public void shutdownInput() throws IOException { raw.shutdownInput(); }
        @Override public void shutdownOutput() throws IOException { raw.shutdownOutput(); }
        @Override public void setSoTimeout(int timeout) throws SocketException { raw.setSoTimeout(timeout); }
        @Override public int getSoTimeout() throws SocketException { return raw.getSoTimeout(); }
    }
}
