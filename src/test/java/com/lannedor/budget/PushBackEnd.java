package com.lannedor.budget;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.SimpleUserAuthorization;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationModule;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.state.resourcebinding.ResourceRegistry;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The push back end of runs and tests: Apache Vysper, a real XMPP server, on loopback at the port the
 * app's push client names (5222; stubs/hosts resolves its host, push-server.example, here) for its
 * domain ("notification"), with in-band registration for the installations' accounts, and the back
 * end's own account "payamad": send() hands a message to the installations registered on the server
 * the way the push back end does, and acks() are the delivery and click reports the apps sent it.
 * The server runs outside Robolectric's sandboxes, in the JVM's own class loader: one server for the
 * machine's port, whatever sandbox a test runs in; a sandbox's calls are handed on to that copy.
 */
final class PushBackEnd {
    static final String DOMAIN = "notification", ACCOUNT = "payamad", PASSWORD = "payamad";
    static final int PORT = 5222;

    private static XMPPServer server;
    private static List<Entity> accounts;
    private static XMPPConnection backEnd;
    private static final List<String> acks = new CopyOnWriteArrayList<>();

    /** Starts unless running, with no ack received yet. */
    static synchronized void start() throws Exception {
        if (inSandbox()) {
            call("start");
            return;
        }
        acks.clear();
        if (server != null)
            return;
        accounts = new CopyOnWriteArrayList<>();
        SimpleUserAuthorization users = new SimpleUserAuthorization() {
            @Override
            public void addUser(Entity user, String password) {
                super.addUser(user, password);
                accounts.add(user);
            }
        };
        users.addUser(EntityImpl.parse(ACCOUNT + "@" + DOMAIN), PASSWORD);
        OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
        storage.add(users);
        storage.add(new MemoryRosterManager());
        XMPPServer xmpp = new XMPPServer(DOMAIN);
        xmpp.setStorageProviderRegistry(storage);
        xmpp.setTLSCertificateInfo(PushBackEnd.class.getResourceAsStream("push-server.jks"), "pushserver");
        xmpp.addEndpoint(new LoopbackEndpoint());
        xmpp.start();
        xmpp.getServerRuntimeContext().getServerFeatures().setStartTLSRequired(false);
        // TLS 1.2 at most: the TLS filter of Vysper's MINA 2.0 does not take TLS 1.3, which Vysper's own "TLS" context offers
        ((DefaultServerRuntimeContext) xmpp.getServerRuntimeContext()).setTlsContextFactory(() -> {
            KeyStore keys = KeyStore.getInstance("JKS");
            keys.load(PushBackEnd.class.getResourceAsStream("push-server.jks"), "pushserver".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, "pushserver".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLSv1.2");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        });
        xmpp.addModule(new InBandRegistrationModule());
        server = xmpp;
    }

    static synchronized void stop() throws Exception {
        if (inSandbox()) {
            call("stop");
            return;
        }
        if (backEnd != null)
            backEnd.disconnect();
        backEnd = null;
        if (server != null)
            server.stop();
        server = null;
    }

    /** The addresses of the installations registered on the server that are online now. */
    @SuppressWarnings("unchecked")
    static synchronized List<String> installations() {
        if (inSandbox())
            return (List<String>) call("installations");
        List<String> out = new ArrayList<>();
        ResourceRegistry registry = server.getServerRuntimeContext().getResourceRegistry();
        for (Entity account : accounts) // (an account that never bound a resource has no list to ask)
            if (!account.getNode().equals(ACCOUNT) && !registry.getBoundResources(account, false).isEmpty()
                    && !registry.getAvailableResources(account).isEmpty())
                out.add(account.getFullQualifiedName());
        return out;
    }

    /** Sends a message of this subject ("notification" or "custom") and JSON body to every online installation, as the back end does. */
    static synchronized void send(String subject, String body) throws Exception {
        if (inSandbox()) {
            call("send", subject, body);
            return;
        }
        if (backEnd == null || !backEnd.isAuthenticated()) {
            backEnd = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", PORT, DOMAIN));
            backEnd.connect();
            backEnd.login(ACCOUNT, PASSWORD, "backend");
            backEnd.addPacketListener(packet -> acks.add(((Message) packet).getBody()), new PacketTypeFilter(Message.class));
        }
        for (String installation : installations()) {
            Message message = new Message(installation, Message.Type.normal);
            message.setSubject(subject);
            message.setBody(body);
            backEnd.sendPacket(message);
        }
    }

    /** The acks received since the last start: "deliver,ID" or "click,ID". */
    @SuppressWarnings("unchecked")
    static List<String> acks() {
        return inSandbox() ? (List<String>) call("acks") : acks;
    }

    private static boolean inSandbox() {
        return PushBackEnd.class.getClassLoader() != ClassLoader.getSystemClassLoader();
    }

    private static Object call(String name, Object... args) {
        try {
            for (Method method : Class.forName(PushBackEnd.class.getName(), true, ClassLoader.getSystemClassLoader()).getDeclaredMethods())
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Vysper's TCP endpoint, bound to loopback rather than every address. */
    private static final class LoopbackEndpoint implements Endpoint {
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        @Override
        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        @Override
        public void start() throws java.io.IOException {
            acceptor = new NioSocketAcceptor();
            DefaultIoFilterChainBuilder filters = new DefaultIoFilterChainBuilder();
            filters.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            acceptor.setFilterChainBuilder(filters);
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
            handler.setServerRuntimeContext(context);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        }

        @Override
        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }
}
