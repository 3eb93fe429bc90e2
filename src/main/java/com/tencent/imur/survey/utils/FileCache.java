/*
 * Serves static web resources (images, styles, scripts, JSON and fonts) to the WebView from a disk
 * cache, downloading each one the first time it is requested. cacheRequest filters by URL
 * extension. cacheResourceRequest maps the URL to a file named by its MD5 hash; when that file is
 * absent, downloadFile fetches it over HTTP under a temporary name and it is then renamed into
 * place. The cached file is wrapped in a WebResourceResponse whose MIME type comes from
 * getMimeTypeFromUrl. All state lives in the cache directory on disk; the class holds no fields
 * beyond its log tag.
 */
package com.tencent.imur.survey.utils;

import android.content.Context;

import com.tencent.imur.survey.webview.IMurWebViewSetting;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FileCache {

    private static final String TAG = "FileCache";

    /**
     * Returns null both for URLs whose extension is not cached and when any step throws, so the
     * WebView then fetches the resource itself; a non-null result means the body comes from the
     * cache file.
     */
    public static WebResourceResponse cacheRequest(final Context ctx, final String url) {
        WebResourceResponse webResourceResponse = null;
        try {
            if (isCacheResource(url))
                webResourceResponse = cacheResourceRequest(ctx, url);
        } catch (Exception e) {
            IMurLog.e(TAG, e.getMessage());
        }
        return webResourceResponse;
    }

    /**
     * The cache directory must already exist for the download's FileOutputStream to open;
     * initX5WebViewSetting creates it.
     */
    private static WebResourceResponse cacheResourceRequest(final Context ctx, final String url) {
        WebResourceResponse webResourceResponse = null;

        String mimeType = getMimeTypeFromUrl(url);
        String filePath = IMurWebViewSetting.getWebViewCachePath(ctx);
        String servedPath = filePath + File.separator + "ok-" + StringUtil.md5(url);
        IMurLog.d(TAG, "cache url: " + url + ", md5: " + servedPath);
        File file = new File(servedPath);
        // The ok- prefix marks a finished download. The body is first written under the bare hash
        // name and is renamed to the ok- name only after downloadFile returns without error, so a
        // download cut off midway is not found at the served path on the next request.
        if (!file.exists() || !file.isFile()) {
            final String downloadPath = filePath + File.separator + StringUtil.md5(url);
            File downloadFile = new File(downloadPath);
            try {
                IMurLog.d(TAG, "downloading url: " + url + ", md5: " + downloadPath);
                downloadFile(url, downloadFile);
                downloadFile.renameTo(file);
            } catch(Exception e) {
                IMurLog.e(TAG, e);
                file.deleteOnExit();
                downloadFile.deleteOnExit();
            }
        }
        try {
            // Checked again because the download or rename above may not have produced the file;
            // in that case null is returned and the WebView loads the URL normally.
            if (file.exists() && file.isFile()) {
                // The FileInputStream is handed to the WebView, which reads the body from it;
                // UTF-8 is declared even for binary types such as images.
                webResourceResponse = new WebResourceResponse(
                        mimeType,
                        "UTF-8",
                        new FileInputStream(file)
                );
                Map<String, String> responseHeaders = new HashMap<>();
                // Lets pages from any origin read this response, for example fonts or JSON fetched
                // by script from another host.
                responseHeaders.put("access-control-allow-origin", "*");
                webResourceResponse.setResponseHeaders(responseHeaders);
            }
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }

        return webResourceResponse;
    }

    /**
     * Copies the response body in 1 KB chunks. Any failure is logged and rethrown so that the
     * caller skips the rename; the streams and the connection are released on that path too.
     */
    private static void downloadFile(final String fileUrl, File file) throws IOException {
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL url = new URL(fileUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();

            // HttpURLConnection throws an IOException here for an error status of 400 or above,
            // before the output file is opened, so a 404 page is not written to the cache.
            inputStream = httpURLConnection.getInputStream();
            outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            // Success path: both streams are closed here so the file is complete before the caller
            // renames it.
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            IMurLog.e(TAG, e);
            if (httpURLConnection != null) httpURLConnection.disconnect();
            try {
                if (inputStream != null) inputStream.close();
            } finally {
                if (outputStream != null) outputStream.close();
            }
            throw e;
        }
    }

    private static String getMimeTypeFromUrl(final String url) {
        String mimeType = "*/*";
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            switch (extension) {
                case "ico":
                    mimeType = "image/x-icon";
                    break;
                case "svg":
                    mimeType = "image/svg+xml";
                    break;
                case "css":
                    mimeType = "text/css";
                    break;
                case "js":
                    mimeType = "text/javascript";
                    break;
                case "json":
                    mimeType = "application/json";
                    break;
                case "jpg":
                case "jpeg":
                    mimeType = "image/jpeg";
                    break;
                case "png":
                    mimeType = "image/png";
                    break;
                case "gif":
                    mimeType = "image/gif";
                    break;
                case "bmp":
                    mimeType = "image/bmp";
                    break;
                case "webp":
                    mimeType = "image/webp";
                    break;
                case "eot":
                    mimeType = "application/vnd.ms-fontobject";
                    break;
                case "otf":
                    mimeType = "font/otf";
                    break;
                case "ttf":
                    mimeType = "font/ttf";
                    break;
                case "woff":
                    mimeType = "font/woff";
                    break;
                case "htm":
                case "html":
                case "shtm":
                case "shtml":
                case "stm":
                    mimeType = "text/html";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            IMurLog.e(TAG, e);
        }
        return mimeType;
    }

    /**
     * Only URLs ending in one of these fifteen extensions go through the cache; HTML documents and
     * anything else return false and are loaded by the WebView directly. Objects.equals keeps the
     * comparison from throwing if the extension is null.
     */
    private static boolean isCacheResource(final String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return Objects.equals(extension, "ico") ||
                Objects.equals(extension, "bmp") ||
                Objects.equals(extension, "gif") ||
                Objects.equals(extension, "jpeg") ||
                Objects.equals(extension, "jpg") ||
                Objects.equals(extension, "png") ||
                Objects.equals(extension, "svg") ||
                Objects.equals(extension, "webp") ||
                Objects.equals(extension, "css") ||
                Objects.equals(extension, "js") ||
                Objects.equals(extension, "json") ||
                Objects.equals(extension, "eot") ||
                Objects.equals(extension, "otf") ||
                Objects.equals(extension, "ttf") ||
                Objects.equals(extension, "woff");
    }

}
