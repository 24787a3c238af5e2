package com.velralio.android.railway.api.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The content blocks of a page position (notices such as the emergency tip of the order fill-in
 * page).
 */
public class GetContentResourceResponse extends BaseRailwayResponse {

    private static final long serialVersionUID = 1L;

    public List<ResourceContent> contentList;

    public List<ResourceContent> getContentList() {
        return contentList;
    }

    /**
     * 一条内容：文字和点击跳转的链接
     */
    public static class ResourceContent implements Serializable {

        private static final long serialVersionUID = 1L;

        public String content;
        public String jumpLink;

        public String getContent() {
            return content;
        }

        public String getJumpLink() {
            return jumpLink;
        }
    }
}
