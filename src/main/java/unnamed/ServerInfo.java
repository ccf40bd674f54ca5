/*
 * Holds one server entry read from the address configuration, with all values fixed at
 * construction.
 */
package unnamed;

/**
 * 从配置文件中读入的服务器信息
 */
public final class ServerInfo {

    private final int tcpPort;// tcp socket 端口

    private final int httpPort;// HTTP请求端口

    private final String ip;// 服务器IP地址

    private final String name;// 服务器名称

    private final boolean enable;// 是否启用

    private final boolean visible;// 是否可见

    private final boolean vip;// VIP服务器的标记

    private final int net;// 网络类型的配置

    /**
     * 服务器项构造器
     */
    public ServerInfo(String name, String ip, int tcpPort, int httpPort, boolean enable,
            boolean visible, boolean vip, int net) {
        this.name = name;
        this.ip = ip;
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        this.enable = enable;
        this.visible = visible;
        this.vip = vip;
        this.net = net;

    }

    public String getIp() {
        return ip;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    @Override
    public String toString() {
        // vip and net are left out of this text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("Server Info: \n");
        buffer.append("name = ").append(name).append("\n");
        buffer.append("ip = ").append(ip).append("\n");
        buffer.append("enable = ").append(enable).append("\n");
        buffer.append("visible = ").append(visible).append("\n");
        buffer.append("tcpPort = ").append(tcpPort).append("\n");
        buffer.append("httpport = ").append(httpPort);
        return buffer.toString();
    }
}
