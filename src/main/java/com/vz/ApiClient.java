package com.vz;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AppHelper;
import unnamed.Base64;

/**
 * The social network's API: calls by path with name/value parameters, answered as JSON; the
 * login, whose e-mail and password go with every call (HTTP basic authentication); and the login
 * data saved in the record store "VZlog". The server of each platform is the app property
 * VZ-api-&lt;platform index&gt;. A failed call answers "".
 */
public final class ApiClient {
    public static int serverIndex = 0;
    public static String loginEmail = "";
    public static String loginPassword = "";

    private static final Hashtable cache = new Hashtable();
    private static final String BOUNDARY = "----vzUploadBoundary";

    private ApiClient() {
    }

    /** Checks the login data against the server. */
    public static boolean login() {
        cache.clear();
        return !callMethod("/User/Get", null, false, true).equals("");
    }

    /** Saves the login data for the next start and uses it from now on. */
    public static void saveLoginInfo(String user, String password, int index) {
        loginEmail = user;
        loginPassword = password;
        serverIndex = index;
        AppHelper.saveRecord("VZlog", user + "\n" + password + "\n" + index);
    }

    /** Reads the saved login data; false when there is none. */
    public static boolean loadLoginInfo() {
        String saved = AppHelper.loadRecord("VZlog");
        String user = AppHelper.substringBeforeNth(saved, '\n', 0);
        String password = AppHelper.substringBeforeNth(saved, '\n', 1);
        String index = AppHelper.substringBeforeNth(saved, '\n', 2);
        if (user.equals("") || index.equals("")) {
            return false;
        }
        try {
            serverIndex = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            return false;
        }
        loginEmail = user;
        loginPassword = password;
        return true;
    }

    public static String callMethod(String path, Vector params, boolean write, boolean fresh) {
        return callMethod(path, params, write, fresh, null);
    }

    /**
     * Calls the API. Reads are GET requests with the parameters in the query, writes are POST
     * requests with them in the body; with data, the parameter whose value is "[insertdata]"
     * carries the data as a file.
     */
    public static String callMethod(String path, Vector params, boolean write, boolean fresh,
                                    byte[] data) {
        String server = AppHelper.getMidlet().getAppProperty("VZ-api-" + serverIndex);
        if (server == null) {
            return "";
        }
        HttpConnection connection = null;
        try {
            String query = encode(params);
            String url = server + path + (write || query.equals("") ? "" : "?" + query);
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(write ? HttpConnection.POST : HttpConnection.GET);
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.encode((loginEmail + ":" + loginPassword).getBytes("UTF-8")));
            if (fresh) {
                connection.setRequestProperty("Cache-Control", "no-cache");
            }
            if (write) {
                byte[] body;
                if (data == null) {
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    body = query.getBytes("UTF-8");
                } else {
                    connection.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary=" + BOUNDARY);
                    body = multipart(params, data);
                }
                connection.setRequestProperty("Content-Length", String.valueOf(body.length));
                OutputStream out = connection.openOutputStream();
                out.write(body);
                out.close();
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            AppHelper.logException(e);
            return "";
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * As callMethod, but a read answered before is answered from memory unless fresh; the last
     * argument names no other cache.
     */
    public static String callMethodCached(String path, Vector params, boolean write,
                                          boolean fresh, Object unused) {
        String key = path + "?" + encode(params);
        String cached = (String) cache.get(key);
        if (cached != null && !fresh && !write) {
            return cached;
        }
        String result = callMethod(path, params, write, fresh);
        if (!result.equals("") && !write) {
            cache.put(key, result);
        }
        return result;
    }

    /** name=value pairs, joined with '&' and URL-encoded. */
    private static String encode(Vector params) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; params != null && i + 1 < params.size(); i += 2) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(urlEncode(String.valueOf(params.elementAt(i)), true, true, true, true, true));
            out.append('=');
            out.append(urlEncode(String.valueOf(params.elementAt(i + 1)), true, true, true, true,
                    true));
        }
        return out.toString();
    }

    private static byte[] multipart(Vector params, byte[] data) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; params != null && i + 1 < params.size(); i += 2) {
            String name = String.valueOf(params.elementAt(i));
            String value = String.valueOf(params.elementAt(i + 1));
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            if (value.equals("[insertdata]")) {
                out.write(("Content-Disposition: form-data; name=\"" + name
                        + "\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
                        .getBytes("UTF-8"));
                out.write(data);
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                        + value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * Percent-encodes the UTF-8 bytes of the text. Letters, digits and "-_.~" stay; each flag
     * says whether its characters are encoded too: space (else '+'), '/', ':', the query
     * characters "?&=#", and every other character.
     */
    public static String urlEncode(String text, boolean space, boolean slash, boolean colon,
                                   boolean query, boolean other) {
        StringBuffer out = new StringBuffer();
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            char c = (char) b;
            boolean keep = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-_.~".indexOf(c) >= 0;
            if (c == ' ' && !space) {
                out.append('+');
                continue;
            }
            if (!keep) {
                boolean encode = c == '/' ? slash : c == ':' ? colon
                        : "?&=#".indexOf(c) >= 0 ? query : c == ' ' || other;
                keep = !encode;
            }
            if (keep) {
                out.append(c);
            } else {
                out.append('%').append("0123456789ABCDEF".charAt(b >> 4))
                        .append("0123456789ABCDEF".charAt(b & 15));
            }
        }
        return out.toString();
    }
}
