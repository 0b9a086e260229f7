package com.lannedor.budget.model;

/**
 * An outbox message as the transfer screen reads it: the message id is the transaction sequence
 * the message was sent under (TransId, kept as startTime) and the content its text. The outbox
 * rows OutboxManager reads come back as PendingMessage.
 */
public class PendingMessage extends ScheduleWindow {

    public PendingMessage() {
        super();
    }

    public long getMessageId() {
        return getStartTime();
    }
}
