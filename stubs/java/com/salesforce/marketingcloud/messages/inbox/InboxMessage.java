// Stand-in for the Salesforce Marketing Cloud SDK's InboxMessage (SDK not reachable): an inbox
// message's id, request id, hash, view count and read / dirty / deleted state. The underscore
// members are library-internal in the SDK (reached through internal.InboxMessageBridge).
package com.salesforce.marketingcloud.messages.inbox;

public class InboxMessage {

    private final String id;
    private final String requestId;
    private final String messageHash;
    private final int viewCount;
    private boolean read;
    private boolean dirty;
    private boolean deleted;

    public InboxMessage(String id, String requestId, String messageHash, int viewCount) {
        this.id = id;
        this.requestId = requestId;
        this.messageHash = messageHash;
        this.viewCount = viewCount;
    }

    public String _requestId() {
        return requestId;
    }

    public int _viewCount() {
        return viewCount;
    }

    public String _messageHash() {
        return messageHash;
    }

    public void _read(boolean read) {
        this.read = read;
    }

    public void _dirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void _deleted(boolean deleted) {
        this.deleted = deleted;
    }
}
