/*
 * Turns JavaMail transport outcomes into DeliveredState updates on a DeliveryTracker: each of the
 * three callbacks records its matching state and ignores the event details. MailSender attaches
 * one per send, with a fresh tracker, before connecting the transport.
 */
package com.elnoren.email.utils;

import javax.mail.event.TransportEvent;
import javax.mail.event.TransportListener;

class DeliveryListener implements TransportListener {

    final MailSender sender;
    final DeliveryTracker tracker;

    DeliveryListener(MailSender mailsender, DeliveryTracker deliverytracker) {
        sender = mailsender;
        tracker = deliverytracker;
    }

    @Override
    public void messageDelivered(TransportEvent transportevent) {
        tracker.updateState(DeliveredState.MESSAGE_DELIVERED);
    }

    @Override
    public void messageNotDelivered(TransportEvent transportevent) {
        tracker.updateState(DeliveredState.MESSAGE_NOT_DELIVERED);
    }

    @Override
    public void messagePartiallyDelivered(TransportEvent transportevent) {
        tracker.updateState(DeliveredState.MESSAGE_PARTIALLY_DELIVERED);
    }
}
