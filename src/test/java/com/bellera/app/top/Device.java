package com.bellera.app.top;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.webservice.ApiPath;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;

import portal.PortalServer;

/** The host's part of the device that the app reads: its network, and the certificates it trusts. */
public final class Device {
    private Device() {
    }

    /** A connected Wi-Fi network, as the context's connectivity service reports it. */
    public static void connect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A validated internet connection and WorkManager as androidx.startup starts it for the merged manifest on a device, its
     * clock running with the looper's; {@code WorkManagerImpl.setDelegate(null)} ends it.
     */
    public static void online(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance(); // WorkManager waits for a network
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        long wall = System.currentTimeMillis(), start = SystemClock.uptimeMillis();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(context, new Configuration.Builder()
                .setClock(() -> wall + SystemClock.uptimeMillis() - start).build()));
    }

    /** The device trusts the stand-in's certificate; {@link #untrust} undoes it. */
    public static void trust(PortalServer portal) throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("portal", portal.certificate());
        Path store = Files.createTempFile("trusted", ".p12");
        try (OutputStream out = Files.newOutputStream(store)) {
            trusted.store(out, "trusted".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "trusted");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public static void untrust() {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        if (relay == null) return;
        ProxySelector.setDefault(network);
        try {
            relay.close();
        } catch (IOException e) {
            // closed already
        }
        relay = null;
    }

    /** The hosts ApiPath names, which a device's network would reach. */
    private static final List<String> HOSTS = List.of(ApiPath.getDevPortalDomain(), ApiPath.getDevPaymentDomain(), ApiPath.getDevSteamDomain(),
            ApiPath.getUatPortalDomain(), ApiPath.getUatSteamDomain(), ApiPath.getProdPortalDomain(), ApiPath.getProdPaymentDomain(),
            ApiPath.getProdSteamDomain(), ApiPath.getProdRewardPayDomain(), ApiPath.getSandBoxRewardPayDomain());
    private static ProxySelector network;
    private static ServerSocket relay;

    /** The stand-in, started, connected and trusted; its certificate also names the hosts ApiPath names. */
    public static PortalServer portal(Context context) throws Exception {
        PortalServer portal = new PortalServer(Paths.get("stubs/portal/terminals.json"), HOSTS.toArray(new String[0]));
        portal.start();
        connect(context);
        trust(portal);
        return portal;
    }

    /**
     * The device's network takes the hosts ApiPath names to the stand-in: an HTTP proxy on 127.0.0.1 that relays their
     * CONNECTs to it, as the system's proxy setting; {@link #untrust} undoes it.
     */
    public static void route(PortalServer portal) throws IOException {
        ServerSocket relay = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        Device.relay = relay;
        int target = Integer.parseInt(portal.address().substring(portal.address().indexOf(':') + 1));
        Thread accept = new Thread(() -> {
            while (!relay.isClosed()) {
                try {
                    Socket client = relay.accept();
                    StringBuilder head = new StringBuilder();
                    InputStream in = client.getInputStream();
                    for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head.append((char) c);
                    String host = head.toString().split(" ")[1].replaceAll(":\\d+$", "");
                    if (!HOSTS.contains(host)) {
                        client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        client.close();
                        continue;
                    }
                    Socket server = new Socket("127.0.0.1", target);
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    pump(in, server.getOutputStream(), server);
                    pump(server.getInputStream(), client.getOutputStream(), client);
                } catch (IOException | RuntimeException e) {
                    // a connection that failed ends; the relay goes on
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, relay.getLocalSocketAddress());
        ProxySelector system = network = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return HOSTS.contains(uri.getHost()) ? List.of(proxy) : system == null ? List.of(Proxy.NO_PROXY) : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    private static void pump(InputStream from, OutputStream to, Socket closing) {
        Thread copy = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (IOException e) {
                // the other side closed
            }
            try {
                closing.close();
            } catch (IOException e) {
                // already closed
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    /** The stand-in's portal, stream, pay and reward-pay hosts and its pay token, as the parameter download stores them. */
    public static void pointAt(Context context, PortalServer portal) throws Exception {
        pointAt(context, portal, new Integration());
    }

    /** The same, with the integration settings given besides the token. */
    public static void pointAt(Context context, PortalServer portal, Integration integration) throws Exception {
        String port = portal.address().substring(portal.address().indexOf(':') + 1);
        HostConfig hosts = new HostConfig();
        hosts.setPortal_url(portal.address());
        hosts.setPortal_port(port);
        hosts.setStream_url(portal.address());
        hosts.setStream_port(port);
        hosts.setPAY_URL("https://" + portal.address() + "/");
        hosts.setREWARD_PAY_URL(portal.address());
        integration.setAUTH_TOKEN(JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/portal/terminals.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("templates").getAsJsonObject("retail-us").getAsJsonObject("values")
                .getAsJsonObject("INTEG").get("AUTH_TOKEN").getAsString());
        DAO dao = AppDatabase.getDatabase(context).dao();
        StartTest.onWorker(() -> {
            dao.deleteAllHostConfig();
            dao.insertHostConfig(hosts);
            dao.deleteIntegData();
            dao.insertIntegData(integration);
            return null;
        });
    }
}
