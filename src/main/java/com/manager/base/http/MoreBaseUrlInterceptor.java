/*
 * Redirects a request to another server chosen by its "urlname" header, keeping the path and query
 * and replacing only scheme, host and port. The header is removed before sending, and such
 * requests also get uuid, appKey and X-Requested-With headers unless they carry a NoToken header.
 * Each match also writes the chosen base into the static Define.REQUEST_URL, which setupRetrofit
 * reads when it next builds a client. Requests without the header are passed on unchanged.
 */
package com.manager.base.http;

import com.manager.XMFunSDKManager;
import com.manager.db.Define;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MoreBaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Only the first urlname value is used; any others are removed along with it.
        Request request = chain.request();
        //获取原始的oldUrl
        HttpUrl oldHttpUrl = request.url();
        //获取request的创建者builder
        Request.Builder builder = request.newBuilder();
        //获取request的头部
        List<String> headers = request.headers("urlname");
        //若有配置头部
        if (headers.size() > 0) {
            //删除原有配置的“urlname”
            builder.removeHeader("urlname");
            //获取头部的值
            String headerValue = headers.get(0);
            HttpUrl baseURL = null;
            //匹配获得新的BaseUrl
            if ("rsserver".equals(headerValue)) {
                // Shared static state: this write changes the base URL for every client built
                // afterwards, not just this request.
                Define.REQUEST_URL = Define.RS_BASE_URL;
                baseURL = HttpUrl.parse(Define.RS_BASE_URL);
            } else if ("fdbsserver".equals(headerValue)) {
                baseURL = HttpUrl.parse("https://fdbs.example/");
                Define.REQUEST_URL = "https://fdbs.example/";
            } else if ("jlinkserver".equals(headerValue)) {
                Define.REQUEST_URL = "https://jvss.example/";
                baseURL = HttpUrl.parse("https://jvss.example/");
            } else if ("jlinktestserver".equals(headerValue)) {
                Define.REQUEST_URL = "https://jvss-core-pre.example/";
                baseURL = HttpUrl.parse("https://jvss-core-pre.example/");
            }
            //重建新的HttpUrl，修改需要修改的url部分
            HttpUrl newHttpUrl = oldHttpUrl
                    .newBuilder()
                    .scheme(baseURL.scheme())
                    .host(baseURL.host())
                    .port(baseURL.port())
                    .build();

            // Only the presence of NoToken is checked; the header itself is not removed and is
            // sent on.
            if (request.header("NoToken") == null) {
                //传uuid的适配,传appKey的必要
                builder.addHeader("uuid", XMFunSDKManager.instance.getAppUuid())
                        .addHeader("appKey", XMFunSDKManager.instance.getAppKey())
                        .addHeader("X-Requested-With", "XMLHttpRequest");
            }
            //重建这个request，通过builder.url(newHttpUrl).build()；
            //然后返回一个response至此结束修改
            return chain.proceed(builder.url(newHttpUrl).build());
        }
        // Without urlname no uuid or appKey headers are added, whatever NoToken says.
        return chain.proceed(request);
    }
}
