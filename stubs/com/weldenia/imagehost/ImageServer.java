/*
 * Stand-in for the games' image host (https://assets.example/… and https://images.example/…),
 * which can't be had here. A small loopback HTTP server: GET of any path ending in ".png" answers a
 * placeholder picture made for that path, one solid disc whose colour comes from the file name, so
 * different pictures look different; any other path gets 404. The app is pointed at it with the
 * image.server setting (see README).
 */
package com.weldenia.imagehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ImageServer {

    private static final int SIZE = 96;

    private final HttpServer server;

    /**
     * Starts serving on the loopback address; port 0 takes a free port.
     */
    public ImageServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = "GET".equals(exchange.getRequestMethod()) && path.endsWith(".png")
                        ? picture(path.substring(path.lastIndexOf('/') + 1)) : null;
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * The base address to give the app's image.server setting, e.g. http://127.0.0.1:8089.
     */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A PNG of one solid disc on a transparent square, its hue taken from the file name.
     */
    static byte[] picture(String fileName) throws IOException {
        int rgb = hueColour(Math.floorMod(fileName.hashCode() * 0x9E3779B9, 360));
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            double r = SIZE / 2.0;
            for (int y = 0; y < SIZE; y++) {
                out.write(0); // no filter
                for (int x = 0; x < SIZE; x++) {
                    boolean inside = Math.hypot(x + 0.5 - r, y + 0.5 - r) <= r - 2;
                    out.write(rgb >> 16);
                    out.write(rgb >> 8);
                    out.write(rgb);
                    out.write(inside ? 255 : 0);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(png);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(SIZE);
        h.writeInt(SIZE);
        h.write(new byte[]{8, 6, 0, 0, 0}); // 8-bit RGBA, no interlace
        chunk(data, "IHDR", header.toByteArray());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /**
     * A bright colour of the given hue (0–359 degrees).
     */
    private static int hueColour(int hue) {
        int rising = 40 + 190 * (hue % 60) / 60;
        int falling = 230 - 190 * (hue % 60) / 60;
        int[][] sectors = {{230, rising, 40}, {falling, 230, 40}, {40, 230, rising},
                {40, falling, 230}, {rising, 40, 230}, {230, 40, falling}};
        int[] c = sectors[hue / 60];
        return c[0] << 16 | c[1] << 8 | c[2];
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(body);
        out.writeInt(body.length);
        out.writeBytes(type);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    /**
     * Runs the stand-in on its own: java com.weldenia.imagehost.ImageServer [port].
     */
    public static void main(String[] args) throws IOException {
        ImageServer server = new ImageServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Serving placeholder pictures at " + server.baseUrl());
    }
}
