/*
 * Loads operation codes once from the app asset opcodes.xml and maps each numeric code to its
 * Persian description. load() must run before getDescription finds anything; it reads the file on
 * its first call only. The map and loaded flag live in the one static instance that getInstance
 * returns.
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
 * Manages registry of operation codes
 *
 */
public class OpcodeRegistry {

    /**
     * Set before the read begins, so a failed read is not attempted again.
     */
    boolean loaded = false;
    @SuppressLint("UseSparseArrays")
	private Map<Integer, Opcode> opcodes = new HashMap<Integer, Opcode>();

    private static OpcodeRegistry instance = new OpcodeRegistry();

    public static OpcodeRegistry getInstance() {

        return instance;
    }

    private OpcodeRegistry() {
    }

    public void load() {
        if (!loaded) {
            loaded = true;
            readOpcodes();
        }
    }

    /**
     * @return The description of Opcode
     */
    public String getDescription(int code) {

        // An unknown code, a lookup before load(), or any swallowed exception all give "".
        String result = "";
        try {
            Opcode op = opcodes.get(code);
            result = (op == null) ? "" : op.getDescription();

        } catch (Exception ignored) {
        }

        return result;

    }


    private void readOpcodes() {
        try {

            // Needs ServerConfig to hold a context; otherwise the exception is printed and the map
            // stays empty.
            InputStream s = ServerConfig.getInstance().getContext().getAssets().open("opcodes.xml");

            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            DocumentBuilder b = f.newDocumentBuilder();
            Document doc = b.parse(s);
            NodeList children = doc.getDocumentElement().getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n instanceof Element) {

                    Element op = (Element) n;
                    String code = op.getAttribute("code");
                    // Only the code and desc-fa attributes are read; other attributes of each
                    // element are ignored.
                    String descfa = op.getAttribute("desc-fa");

                    // A repeated code overwrites the earlier entry, and a non-numeric code throws,
                    // stopping the loop with earlier entries kept.
                    opcodes.put(Integer.parseInt(code), new Opcode(
                            this, code, descfa));


                }
            }

            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
