/*
 * Stand-in for the mall's customer-service chat socket (socket.io, engine.io path /chatio,
 * namespace /chat), on its own port with netty-socketio. The app reaches it through CHAT_URL_BASE
 * on MallServer's port, which relays /chatio (long-polling) here. A guest must carry the token
 * that /chat/chat/gettoken handed out; "assignkf" assigns the stand-in agent, and every "chat"
 * message is stored and echoed back by that agent.
 */
package com.talnelin.mall.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.talnelin.mall.server.MallStore.str;

public class ChatServer implements AutoCloseable {
    static final String AGENT_NAME = "客服小示";

    private final SocketIOServer server;
    private final MallStore st;

    private ChatServer(int port, MallStore st) {
        this.st = st;
        Configuration config = new Configuration();
        config.setHostname(MallServer.HOST);
        config.setPort(port);
        config.setContext("/chatio");
        config.getSocketConfig().setReuseAddress(true);
        // a long-poll waits for the next ping: ping well inside the client's 10 s read timeout, or the poll
        // fails, the client reconnects and assigns again (the app shows the history once more)
        config.setPingInterval(4000);
        config.setPingTimeout(5000);
        server = new SocketIOServer(config);
        SocketIONamespace ns = server.addNamespace("/chat");
        ns.addConnectListener(client -> {
            if (guest(client) == null) {
                MallServer.log("chat: unknown token, disconnecting");
                client.disconnect();
            }
        });
        ns.addEventListener("assignkf", Map.class, (client, data, ack) -> assign(client, data, ack));
        ns.addEventListener("chat", Map.class, (client, data, ack) -> chat(client, data, ack));
    }

    /** Called by MallServer through reflection, so MallServer runs without netty-socketio too. */
    public static ChatServer start(int port, MallStore st) {
        ChatServer c = new ChatServer(port, st);
        c.server.start();
        return c;
    }

    @Override
    public void close() {
        server.stop();
    }

    private Map<String, Object> guest(SocketIOClient client) {
        String token = client.getHandshakeData().getSingleUrlParam("token");
        return token == null ? null : st.chatGuests.get(token);
    }

    private Map<String, Object> agent(String orgId) {
        return MallApi.m("kfCode", "kf" + orgId, "nickName", AGENT_NAME, "headImg", st.abs("/img/avatar/kf.png"));
    }

    private void assign(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Map<String, Object> g = guest(client);
        if (g == null || !ack.isAckRequested()) return;
        String orgId = str(g, "orgId");
        List<Map<String, Object>> recent = new ArrayList<>();
        synchronized (st.chatLog) {
            for (Map<String, Object> msg : st.chatLog)
                if (str(msg, "guestId").equals(str(g, "guestId")) && str(msg, "orgId").equals(orgId)) recent.add(msg);
        }
        if (recent.size() > 10) recent = new ArrayList<>(recent.subList(recent.size() - 10, recent.size()));
        ack.sendAckData(MallApi.m("retMsg", AGENT_NAME + "为您服务", "kfMobile", "400-000-0121", "kfInfo", agent(orgId), "msgList", recent));
    }

    private void chat(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Map<String, Object> g = guest(client);
        if (g == null) return;
        String orgId = str(g, "orgId");
        String text = data.get("msg") == null ? "" : String.valueOf(data.get("msg"));
        Map<String, Object> kf = agent(orgId);
        Map<String, Object> mine = message(g, kf, "1", text, data.get("clientMsgId"));
        if (ack.isAckRequested()) ack.sendAckData(MallApi.m("msgInfo", mine));
        Map<String, Object> reply = message(g, kf, "0", text, null);
        reply.put("read", false);
        client.sendEvent("chat", MallApi.m("msgInfo", reply));
    }

    private Map<String, Object> message(Map<String, Object> g, Map<String, Object> kf, String type, String text, Object clientMsgId) {
        Map<String, Object> msg = MallApi.m("messageId", st.nextId(), "kfCode", kf.get("kfCode"), "kfName", kf.get("nickName"),
                "kfHeadImg", kf.get("headImg"), "guestId", str(g, "guestId"), "gName", str(g, "nickName"), "gHeadImg", str(g, "headImg"),
                "msgType", type, "orgId", str(g, "orgId"), "msg", text,
                "clientMsgId", clientMsgId == null ? String.valueOf(System.currentTimeMillis()) : String.valueOf(clientMsgId),
                "sendTime", MallStore.now(), "createTime", MallStore.now());
        st.chatLog.add(msg);
        return msg;
    }
}
