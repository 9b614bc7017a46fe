// Stand-in for EzChat's chat format: the text put before a message, and the message's colour codes.
package me.fixeddev.ezchat.format;

public class ChatFormat {
    private final String format;
    private final String chatColor;

    public ChatFormat(String format, String chatColor) {
        this.format = format;
        this.chatColor = chatColor;
    }

    /** The text before the message; {displayname} stands for the sender's display name. */
    public String getFormat() {
        return format;
    }

    public String getChatColor() {
        return chatColor;
    }
}
