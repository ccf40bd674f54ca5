/*
 * Loads the server list from "address.xml" into ServerInfo entries and answers queries by index.
 * load() opens the stream, parseConfig builds the list with the kXML DOM parser, and load() then
 * closes the stream. getServer and getServerCount depend on serverCount, which is set only when
 * parsing finishes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 服务器管理列表
 *
 */
public final class ServerListManager implements NamedSource {
    private int defaultServer;

    private int serverCount;

    private Key servers;

    private Logger logger = Logger.getInstance();

    /**
     * Each parse error is caught and logged here, so load() still reaches the close call.
     */
    private void parseConfig(InputStream stream) {
        try {
            KXmlParser parser = new KXmlParser();
            parser.setInput(stream, null);

            Document document = new Document();
            document.parse(parser);
            Element element = document.getRootElement();

            // 读取默认设置
            String str = element.getAttributeValue(null, "default");
            // Without a "default" attribute, the value from an earlier load or 0 is kept.
            if (str != null) {
                defaultServer = Integer.parseInt(str);
            }

            int count = element.getChildCount();
            if (count > 0) {
                servers = new Key();
                for (int i = 0; i < count; i++) {
                    Object value = element.getChild(i);
                    // Text and whitespace children between server elements are skipped, and only
                    // elements become entries.
                    if (value instanceof Element) {
                        Element server = (Element) value;

                        String name = server.getAttributeValue(null, "name");

                        String ip = server.getAttributeValue(null, "ip");
                        // A missing or non-numeric port or net attribute throws
                        // NumberFormatException, which the final catch logs, and parsing stops.
                        int tcpPort = Integer.parseInt(server.getAttributeValue(null, "tcp_port"));
                        int httpPort = Integer
                                .parseInt(server.getAttributeValue(null, "http_port"));

                        // A missing boolean attribute parses as false.
                        boolean enable = Boolean.parseBoolean(server.getAttributeValue(null,
                                "enable"));
                        boolean visible = Boolean.parseBoolean(server.getAttributeValue(null,
                                "visible"));
                        boolean vip = Boolean.parseBoolean(server.getAttributeValue(null, "vip"));
                        int net = Integer.parseInt(server.getAttributeValue(null, "net"));

                        ServerInfo info = new ServerInfo(name, ip, tcpPort, httpPort, enable,
                                visible, vip, net);
                        servers.add(info);
                    }
                }
                // This line is skipped if parsing fails partway, so serverCount keeps its earlier
                // value and entries already added can't be reached through getServer.
                serverCount = servers.size();
            }

        } catch (XmlPullParserException e) {
            logger.error(this, e);
        } catch (IOException e) {
            logger.error(this, e);
        } catch (Exception e) {
            logger.error(this, e);
        }
    }

    /**
     * 获取服务器
     * 
     * @param index 索引 >= 0
     * @return 服务器信息，索引越界时返回null
     */
    public ServerInfo getServer(int index) {
        // Bounded by serverCount, not by the list's size, so an out-of-range index or an empty
        // list gives null.
        if (index < 0 || index >= serverCount) {
            return null;
        }
        return (ServerInfo) servers.get(index);
    }

    public void load() {
        InputStream in = ServiceLocator.getNetworkService().getNavigator().openStream("address.xml");
        // When the stream can't be opened, the manager stays empty, with a count and default of 0
        // unless loaded before.
        if (in == null) {
            return;
        }
        parseConfig(in);

        try {
            in.close();
        } catch (IOException e) {
            logger.error(this, e);
        }

    }

    @Override
    public String getName() {
        return "EQServerManager";
    }

    public int getDefaultServer() {
        return defaultServer;
    }

    public int getServerCount() {
        return serverCount;
    }
}
