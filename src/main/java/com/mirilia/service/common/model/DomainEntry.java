package com.mirilia.service.common.model;

import java.io.Serializable;

/**
 * One server address of a domain list entry: scheme, host, port and path. toString gives the
 * URL the requests go to, e.g. "http://127.0.0.1:8765/".
 */
public class DomainEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String scheme = "http";
    private String host;
    private String port;
    private String path = "";

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        StringBuilder url = new StringBuilder();
        url.append(scheme).append("://").append(host);
        if (port != null && port.length() > 0) {
            url.append(':').append(port);
        }
        if (path != null) {
            url.append(path);
        }
        return url.toString();
    }
}
