/*
 * Stand-in for the JPush Android SDK, which no registry serves: the alias/tag operation result
 * handed to JPushMessageReceiver (the app only passes it on).
 */
package cn.jpush.android.api;

public class JPushMessage {
}
