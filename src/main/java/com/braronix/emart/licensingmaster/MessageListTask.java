/*
 * Fetches up to five messages from a MessageApi off the UI thread and shows them in the activity.
 * doInBackground calls fetchLastMessages, which stores any IOException in the exception field and
 * returns null. onPostExecute then runs on the UI thread and reads that field. It either reports
 * an error through showText or fills the TextView found by IdResources.firstId.
 */
package com.braronix.emart.licensingmaster;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.braronix.messages.MessageApi;
import com.braronix.messages.model.Message;
import com.braronix.messages.model.MessageCollection;

import java.io.IOException;

/**
 * An asynchronous task that handles the Endpoints JSON feed. The
 * onPostExecute method passes the results back to the UI thread.
 */
final class MessageListTask extends AsyncTask<Void, Void, MessageCollection> {

    MessageApi api;

    RegisterActivity activity;

    public MessageListTask(RegisterActivity activity, MessageApi api) {
        this.activity = activity;
        this.api = api;
    }

    private MessageCollection fetchLastMessages() {
        try {
            return api.listMessages().setLimit(5).execute();
        } catch (IOException e) {
            // The failure is kept in a field because onPostExecute only receives the result, and a
            // null result alone would not say why.
            exception = e;
            return null;
        }
    }

    @Override
    protected MessageCollection doInBackground(Void... unused) {
        return fetchLastMessages();
    }

    Exception exception = null;

    @Override
    protected void onPostExecute(MessageCollection messages) {
        if (exception != null) {
            Log.e(RegisterActivity.class.getName(), "Exception when listing Messages", exception);
            activity.showText("Failed to retrieve the last 5 messages from the endpoint at " + api.getBaseUrl()
                    + ", check log for details");
        } else {
            TextView messagesView = (TextView) activity.findViewById(IdResources.firstId);
            // setText replaces any earlier content, so each run shows only this fetch's header
            // followed by one line per message.
            messagesView.setText("Last 5 Messages read from " + api.getBaseUrl() + ":\n");
            for (Message message : messages.getItems()) {
                messagesView.append(message.getMessage() + "\n");
            }
        }
    }

}
