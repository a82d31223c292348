/*
 * Marker tag that adds no behaviour to its AbstractUITag superclass.
 */
package com.zennotec.summer.web.taglib.ui;

/*
 * 拥有该tag的页面表示允许Summer对页面进行缓存
 */
public class PageCacheEnabledTag extends AbstractUITag {
    private static final long serialVersionUID = 1L;

}
