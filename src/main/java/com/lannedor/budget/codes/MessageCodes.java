/*
 * Loads message codes once from the app asset msgcodes.xml into a map keyed by numeric code, then
 * answers description and action lookups from it. Call load() before any lookup: until then the
 * map is empty, so getDescription returns "" and getAction returns ACTION_NONE for every code.
 * Each stored MessageCode gives back its Persian description and the action chosen while parsing.
 * The map and the loaded flag are shared through the single static instance.
 */
package com.lannedor.budget.codes;

import android.annotation.SuppressLint;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.lannedor.budget.ServerConfig;

/**
 * Manages registry of message codes
 *
 */
public class MessageCodes {

    /**
     * Set before reading, so a read that throws is never retried by later load() calls.
     */
    boolean loaded = false;
    @SuppressLint("UseSparseArrays")
	private Map<Integer, MessageCode> messages = new HashMap<Integer, MessageCode>();

    private static MessageCodes instance = new MessageCodes();

    public static MessageCodes getInstance() {
        return instance;
    }

    private MessageCodes() {
    }

    /**
     * Only the first call reads the file; later calls do nothing, even if that first read failed
     * partway.
     */
    public void load() {
        if (!loaded) {
            loaded = true;
            readMessages();
        }
    }

    /**
     * @return The description of message code
     */
    public String getDescription(int code) {

        // Codes missing from the map give "", and so does any exception from the lookup, which is
        // swallowed.
        String result = "";
        try {
            MessageCode mc = messages.get(code);
            result = (mc == null) ? "" : mc.getDescription();

        } catch (Exception ignored) {
        }

        return result;

    }


    private void readMessages() {
        try {


            // The asset is opened through the shared ServerConfig context, which must already hold
            // a context, or the call throws and the error is only printed.
            InputStream s = ServerConfig.getInstance().getContext().getAssets().open("msgcodes.xml");

            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            DocumentBuilder b = f.newDocumentBuilder();
            Document doc = b.parse(s);
            NodeList children = doc.getDocumentElement().getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n instanceof Element) {

                    Element msg = (Element) n;
                    String code = msg.getAttribute("code");
                    String descfa = msg.getAttribute("desc-fa");
                    String descen = msg.getAttribute("desc-en");
                    // No type attribute, or a type other than 0 to 3, leaves the default; for
                    // example type="7" gives ACTION_ERROR_BUSINESS.
                    ActionResult action = ActionResult.ACTION_ERROR_BUSINESS;
                    if (msg.hasAttribute("type")) {
                        int type = Integer.parseInt(msg.getAttribute("type"));
                        if (type == 0)
                            action = ActionResult.ACTION_SUCCESS;
                        else if (type == 1)
                            action = ActionResult.ACTION_ERROR_PASSWORD;
                        else if (type == 2)
                            action = ActionResult.ACTION_ERROR_COMMUNICATION;
                        else if (type == 3)
                            action = ActionResult.ACTION_ERROR_BUSINESS;
                    }

                    // A second element with the same code replaces the first. A non-numeric code
                    // throws here and ends the whole loop; entries stored before it are kept.
                    messages.put(Integer.parseInt(code),
                            new MessageCode(this, code, descfa, descen, action));


                }
            }

            s.close();
        } catch (Exception e) {

            // Parse and I/O errors are printed, not rethrown, so callers see only a partly filled
            // or empty map.
            e.printStackTrace();
        }
    }

    /**
     * @return The action to take for message code
     */
    public ActionResult getAction(int code) {

        // Unknown codes and swallowed exceptions both give ACTION_NONE, which no parsed entry can
        // produce.
        ActionResult result = ActionResult.ACTION_NONE;
        try {
            MessageCode mc = messages.get(code);
            result = (mc == null) ? ActionResult.ACTION_NONE : mc.getAction();

        } catch (Exception ignored) {

        }

        return result;
    }

}
