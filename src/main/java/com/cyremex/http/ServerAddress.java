package com.cyremex.http;

/**
 * The one setting for the servers the app calls: the system property {@code cyremex.server}, a scheme,
 * host and port such as {@code http://127.0.0.1:8089}. When set, it replaces the scheme, host and port
 * of every fixed address the code gives (the content API, the pig-price API and the pages of the
 * content server) and keeps the path; when unset, each address stays as the code gives it.
 * The constants built from it are read when their classes load, so set it before that.
 */
public class ServerAddress {

    public static final String PROPERTY = "cyremex.server";

    public static String url(String address) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return address;
        }
        int hostStart = address.indexOf("//") + 2;
        int pathStart = address.indexOf('/', hostStart);
        return server.trim().replaceAll("/+$", "") + (pathStart < 0 ? "" : address.substring(pathStart));
    }
}
