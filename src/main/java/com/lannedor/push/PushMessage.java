package com.lannedor.push;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message pushed by the server. It arrives as an XMPP message whose subject is its kind,
 * "notification" (shown as a notification that opens the target URI when tapped) or "custom"
 * (data handed to the app's CustomPushReceiver), and whose body is a JSON object:
 * {"id": number, "title": text, "text": text, "target": URI, "time": show time in ms, "data": text}.
 */
public class PushMessage implements Parcelable {

    public static final int TYPE_NOTIFICATION = 1;
    public static final int TYPE_CUSTOM = 2;

    long id;
    int type;
    String title;
    String text;
    String target;
    /**
     * Time to show the message at (ms), 0 to show it on arrival.
     */
    long showTime;
    /**
     * Data of a custom message, as given to the app.
     */
    String data;

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel source) {
            PushMessage message = new PushMessage();
            message.id = source.readLong();
            message.type = source.readInt();
            message.title = source.readString();
            message.text = source.readString();
            message.target = source.readString();
            message.showTime = source.readLong();
            message.data = source.readString();
            return message;
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    PushMessage() {
    }

    /**
     * Reads a message from an XMPP message subject and body; null when the body is no message.
     */
    static PushMessage parse(String subject, String body) {
        if (body == null)
            return null;
        try {
            JSONObject json = new JSONObject(body);
            PushMessage message = fromJSON(json);
            message.type = "custom".equalsIgnoreCase(subject) ? TYPE_CUSTOM : TYPE_NOTIFICATION;
            if (message.type == TYPE_CUSTOM && message.data == null)
                message.data = body;
            return message;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    static PushMessage fromJSON(JSONObject json) {
        PushMessage message = new PushMessage();
        message.id = json.optLong("id", 0);
        message.type = json.optInt("type", TYPE_NOTIFICATION);
        message.title = json.optString("title", "");
        message.text = json.optString("text", "");
        message.target = json.has("target") ? json.optString("target") : null;
        message.showTime = json.optLong("time", 0);
        message.data = json.has("data") ? json.optString("data") : null;
        return message;
    }

    JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
            json.put("title", title);
            json.put("text", text);
            json.put("target", target);
            json.put("time", showTime);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public long getId() {
        return id;
    }

    public boolean isCustom() {
        return type == TYPE_CUSTOM;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTarget() {
        return target;
    }

    public long getShowTime() {
        return showTime;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(target);
        dest.writeLong(showTime);
        dest.writeString(data);
    }
}
