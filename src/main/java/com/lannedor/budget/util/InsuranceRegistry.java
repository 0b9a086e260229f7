/*
 * Keeps an in-memory table of insurance codes and titles loaded from the insurance_codes.xml
 * asset, plus a typed array of logo icons. It answers title, presence and logo lookups by numeric
 * code given as text. Until init runs the table is empty, so every lookup returns its default.
 * Text that does not parse counts as unknown.
 */
package com.lannedor.budget.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InsuranceRegistry {

    private static InsuranceRegistry instance = new InsuranceRegistry();
    boolean loaded = false;

    @SuppressLint("UseSparseArrays")
    private Map<Integer, InsuranceEntry> insurances = new HashMap<>();
    protected static TypedArray logoIcons;

    public static InsuranceRegistry getInstance() {
        return instance;
    }

    private InsuranceRegistry() {
    }

    /**
     * The flag is set before loading, so later calls do nothing even if loading failed. The asset
     * is opened through ServerConfig's context; the context passed here only supplies the icon
     * array.
     */
    public void init(Context context) {
        if (!loaded) {
            loaded = true;
            logoIcons = context.getResources().obtainTypedArray(R.array.insurances_logo_icons);
            loadInsuranceCodes();
        }
    }

    public String getTitle(String code) {
        String name = "";
        try {
            int codeInt = Integer.parseInt(code);
            InsuranceEntry insuranceEntry = insurances.get(codeInt);
            name = insuranceEntry == null ? "" : insuranceEntry.getTitle();
        } catch (Exception ignored) {
        }
        return name;
    }

    public boolean hasCode(String code) {
        boolean has = false;
        try {
            int codeInt = Integer.parseInt(code);
            has = insurances.containsKey(codeInt);
        } catch (Exception ignored) {
        }
        return has;
    }


    /**
     * The entry's own code, as an integer, indexes the logo icon array. Unknown codes give the
     * default icon, and a slot without a resource gives -1.
     */
    public int getLogoResource(String insuranceId) {
        int iconResId = R.drawable.icon_mm_insurance; //default logo
        try {
            int id = Integer.valueOf(insuranceId);
            InsuranceEntry insurenceEntry = insurances.get(id);
            iconResId = insurenceEntry == null ? R.drawable.icon_mm_insurance :
                    logoIcons.getResourceId(Integer.valueOf(insurenceEntry.getCode()), -1);
        } catch (Exception ignored) {

        }
        return iconResId;
    }


    private void loadInsuranceCodes() {
        try {
            InputStream is = ServerConfig.getInstance().getContext().getAssets().open("insurance_codes.xml");
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = documentBuilder.parse(is);
            Element rootElement = document.getDocumentElement();
            NodeList insurancesNodeList = rootElement.getChildNodes();

            // Only element children of the root are read, which skips text nodes. Each one becomes
            // an entry keyed by its parsed code, and a repeated code replaces the earlier entry. A
            // code that does not parse stops the loop and leaves the rest unread.
            for (int i = 0; i < insurancesNodeList.getLength(); i++) {
                Node panelNode = insurancesNodeList.item(i);
                if (panelNode instanceof Element) {
                    Element insuranceElement = (Element) panelNode;
                    String code = insuranceElement.getAttribute("code");
                    String titleFa = insuranceElement.getAttribute("title-fa");
                    insurances.put(Integer.parseInt(code), new InsuranceEntry(this, code, titleFa));
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
