/*
 * Background thread that marks the detail screen's message as read: it sets the flag on the shared
 * message object, then writes that object to the message database.
 */
package com.renlenex.onebyone.ui;

import com.renlenex.onebyone.data.db.MessageDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;

class MessageReadThread extends Thread {

    final MessageDetailActivity activity;
    
    MessageReadThread(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MessageDatabase md = new MessageDatabase();
        activity.msg.setRead(true);
        try {
            md.updateMessage(activity.msg);
        } catch (OpenDatabaseException e) {
            // If the database cannot be opened, the error is only logged, and the in-memory
            // message stays marked as read.
            e.printStackTrace();
        }
    }
}
