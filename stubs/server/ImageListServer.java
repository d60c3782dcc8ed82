package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the image-list server that Console.url and Console.imgurl name. It serves one
 * folder on 127.0.0.1: GET /api/countdown/countdown_api/getimages answers
 * {"data":[{"img_name":"<file>"}, ...]} for the folder's image files, and
 * GET /api/countdown/countdown_images/<name> answers that file.
 * Run: java stubs/server/ImageListServer.java FOLDER PORT
 */
public class ImageListServer {
    public static final String LIST_PATH = "/api/countdown/countdown_api/getimages";
    public static final String IMAGE_PATH = "/api/countdown/countdown_images/";

    private final HttpServer server;

    public ImageListServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(LIST_PATH, exchange -> {
            StringBuilder json = new StringBuilder("{\"data\":[");
            for (File file : images(folder)) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"img_name\":\"").append(file.getName().replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
            }
            send(exchange, 200, json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(IMAGE_PATH, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(IMAGE_PATH.length());
            File file = new File(folder, name);
            if (name.contains("/") || name.contains("\\") || !isImage(file)) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static File[] images(File folder) {
        File[] files = folder.listFiles(ImageListServer::isImage);
        return files == null ? new File[0] : files;
    }

    private static boolean isImage(File file) {
        return file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ImageListServer server = new ImageListServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + server.getPort());
    }
}
