package com.velvinix.bootx.security.api.crypto.util;

import com.velvinix.bootx.core.util.StringUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.AntPathMatcher;

public class UrlUtil {

    private static final AntPathMatcher ANT_PATH_MATCHER = new AntPathMatcher();

    private static final Logger log = LoggerFactory.getLogger(UrlUtil.class);

    /**
     * 未匹配
     *
     * @param request 请求
     * @param urls    url集
     * @return boolean
     */
    public static boolean notMatch(HttpServletRequest request, List<String> urls) {
        return !match(request, urls);
    }

    /**
     * 是否包含
     *
     * @param request 请求
     * @param urls    url集
     * @return boolean
     */
    public static boolean match(HttpServletRequest request, List<String> urls) {
        // Stops at the first matching pattern and logs it. An empty list gives false, so notMatch
        // then gives true.
        for (String url : urls) {
            if (match(request, url)) {
                log.info("url: {}", url);
                return true;
            }
        }
        return false;
    }


    /**
     * 是否包含
     *
     * @param request 请求
     * @param url     url
     * @return boolean
     */
    private static boolean match(HttpServletRequest request, String url) {
        String servletPath = request.getServletPath();
        String pathInfo = request.getPathInfo();
        if (StringUtil.isNotBlank(pathInfo)) {
            servletPath = servletPath + pathInfo;
        }
        return ANT_PATH_MATCHER.match(url, servletPath);
    }

}
