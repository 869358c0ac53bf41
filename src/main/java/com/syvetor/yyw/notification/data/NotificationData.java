package com.syvetor.yyw.notification.data;

/**
 * 通知栏数据
 */
public class NotificationData {
    public String title;
    public String content;
    public String link;
}
