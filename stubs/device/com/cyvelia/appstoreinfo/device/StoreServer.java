/*
 * Creating the server binds port 0, so detailsUrl reads the port picked at start; answer strips a
 * leading "id=" from the query and treats a package as known only if its ".version" key exists.
 * page then builds the markup from that package's keys, with star rows labelled 5, 4 and down in
 * list order and developer lines split at "|".
 */
package com.cyvelia.appstoreinfo.device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the store's web server (stubs/, see the README). On a free loopback port it answers
 * "?id=package" with a details page in the markup that AppDetailActivity reads, built from the
 * package's lines in a data file (stubs/store.properties); an unknown package gets 404.
 */
public class StoreServer {
    private final HttpServer server;
    private final Properties apps;

    public StoreServer(Properties apps) throws IOException {
        this.apps = apps;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/store/apps/details", this::answer);
        server.start();
    }

    public static Properties sampleData() throws IOException {
        Properties apps = new Properties();
        try (Reader reader = new FileReader("stubs/store.properties", StandardCharsets.UTF_8)) {
            apps.load(reader);
        }
        return apps;
    }

    /**
     * The address the app's store setting (the system property store.details.url) takes.
     */
    public String detailsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=";
    }

    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String id = query == null ? "" : query.replaceFirst("^id=", "");
        boolean known = apps.getProperty(id + ".version") != null;
        byte[] body = (known ? page(id) : "Not found").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(known ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String page(String id) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"T9A3Nb\"><span>")
                .append(apps.getProperty(id + ".offeredBy")).append("</span><span>")
                .append(apps.getProperty(id + ".category")).append("</span></div><div class=\"BHMmbe\">")
                .append(apps.getProperty(id + ".rating")).append("</div>");
        String[] stars = apps.getProperty(id + ".stars").split(",");
        for (int i = 0; i < stars.length; i++) {
            html.append("<div class=\"mMF0fd\"><span>").append(5 - i).append("</span><span style=\"width: ")
                    .append(stars[i].trim()).append("%\"></span></div>");
        }
        infoRow(html, "Current Version", apps.getProperty(id + ".version"));
        infoRow(html, "Offered By", apps.getProperty(id + ".offeredBy"));
        infoRow(html, "Installs", apps.getProperty(id + ".downloads"));
        StringBuilder developer = new StringBuilder();
        for (String line : apps.getProperty(id + ".developer").split("\\|")) {
            developer.append("<div>").append(line).append("</div>");
        }
        infoRow(html, "Developer", developer.toString());
        return html.append("</body></html>").toString();
    }

    /**
     * One row of the additional information: its label, then its value in a span.
     */
    private static void infoRow(StringBuilder html, String label, String value) {
        html.append("<div class=\"hAyfc\"><div class=\"BgcNfc\">").append(label)
                .append("</div><span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">")
                .append(value).append("</span></div></span></div>");
    }
}
