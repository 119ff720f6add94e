/*
 * Static helpers that turn OkGo's parameter and header maps into OkHttp pieces: a query string
 * appended to a URL, a form or multipart request body, and a Request.Builder carrying headers.
 * Failures are logged through c and the work done so far is returned.
 */
package com.lzy.okgo.c;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求的相关辅助类，将OkGo中封装的参数转换成OkHttp的请求参数
 */
public class b {

    /** 给url添加参数 */
    public static String a(String url, Map<String, List<String>> params) {
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(url);
            // A '&' or '?' after the first character means the URL already has a query, so pairs
            // are joined with '&'; otherwise '?' starts one.
            if (url.indexOf('&') > 0 || url.indexOf('?') > 0) urlBuilder.append("&");
            else urlBuilder.append("?");
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                List<String> values = entry.getValue();
                for (String value : values) {
                    String encodedValue = URLEncoder.encode(value, "UTF-8");
                    urlBuilder.append(entry.getKey()).append("=").append(encodedValue).append("&");
                }
            }
            // Drops the trailing '&' of the last pair or, when params is empty, the separator just
            // added, so an empty map returns the URL unchanged.
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            url = urlBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            // url is only reassigned after the loop, so an encoding failure returns the original
            // URL.
            c.a(e);
        }
        return url;
    }

    /** 创建RequestBody */
    public static RequestBody a(HttpParams params) {
        RequestBody requestBody;
        // Without file parameters a URL-encoded form body is built; with any file, text pairs and
        // files all go into one multipart/form-data body.
        if (params.fileParamsMap.isEmpty()) {
            //表单提交请求体
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();
            for (String key : params.urlParamsMap.keySet()) {
                List<String> urlValues = params.urlParamsMap.get(key);
                for (String value : urlValues) {
                    formEncodingBuilder.add(key, value);
                }
            }
            requestBody = formEncodingBuilder.build();
        } else {
            //表单提交请求体，混合了文件
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            //拼接键值对
            if (!params.urlParamsMap.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                    List<String> values = entry.getValue();
                    for (String value : values) {
                        multipartBodyBuilder.addFormDataPart(entry.getKey(), value);
                    }
                }
            }
            //拼接文件，同一个参数名下可能有多个文件
            for (Map.Entry<String, List<HttpParams.a>> entry : params.fileParamsMap.entrySet()) {
                // Each file in a key's list becomes a separate part under the same key.
                List<HttpParams.a> fileValues = entry.getValue();
                for (HttpParams.a fileWrapper : fileValues) {
                    RequestBody fileBody = RequestBody.create(fileWrapper.c, fileWrapper.a);
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), fileWrapper.b, fileBody);
                }
            }
            requestBody = multipartBodyBuilder.build();
        }
        return requestBody;
    }

    /** 创建RequestBuilder */
    public static Request.Builder a(HttpHeaders headers) {
        Request.Builder requestBuilder = new Request.Builder();
        // With no headers the builder is returned bare, skipping Headers.Builder.
        if (headers.headersMap.isEmpty()) {
            return requestBuilder;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        try {
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            //可能有特殊字符
            c.a(e);
        }
        // If adding a header throws, the loop stops there; headers added before the failure are
        // still set on the builder.
        requestBuilder.headers(headerBuilder.build());
        return requestBuilder;
    }
}
