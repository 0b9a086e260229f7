/*
 * Resolves a card number to bank details by its first six digits. load() reads bank entries from
 * an XML asset into a map keyed by numeric code, and each getter uses the matched entry's id as a
 * row index into one of four resource arrays for logo, name, background and tint. load() must run
 * before the getters, because the arrays stay null until then. Lookups never throw: unknown
 * prefixes go to the map's -1 entry, and any failure falls back to row 0 of the array or to a
 * generic card name.
 */
package com.lannedor.budget.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CardBankInfo {

    private static CardBankInfo INSTANCE = new CardBankInfo();
    boolean loaded = false;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, BankInfo> banks = new FallbackMap<>(this);
    protected TypedArray logoIcons, logoNames, backColors, tintColors;

    public static boolean isShetabCard(String cardNo) {
        return cardNo.startsWith("627353") || cardNo.startsWith("585983");
    }

    public String getBankName(String cardNo, Context context) {
        String name = "";
        try {
            // A null card number returns the empty string. An unmatched prefix with no -1 entry
            // gives a null bank, whose getTitle() throws and lands in the catch.
            if (cardNo != null) {
                BankInfo bank = banks.get(parseBinPrefix(cardNo));
                name = bank.getTitle();
            }
        } catch (Exception e) {
            name = context.getString(R.string.shetabi_card);
        }
        return name;
    }

    public static CardBankInfo getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        if (!loaded) {
            // The flag is set before loading, so a failed asset parse is not retried on later
            // calls.
            loaded = true;
            logoIcons = context.getResources().obtainTypedArray(R.array.cards_logo_icons);
            logoNames = context.getResources().obtainTypedArray(R.array.cards_logo_names);
            backColors = context.getResources().obtainTypedArray(R.array.cards_back_color);
            tintColors = context.getResources().obtainTypedArray(R.array.cards_tint_color);
            loadBankCodes();
        }
    }

    public int getLogoResId(String cardNo) {
        int res;
        try {
            BankInfo bank = banks.get(parseBinPrefix(cardNo));
            // The bank id string is the row index into the typed array. A non-numeric id, a null
            // bank or an index past the array's end throws, and the catch falls back to row 0.
            res = logoIcons.getResourceId(Integer.valueOf(bank.getId()), 0);
        } catch (Exception e) {
            res = logoIcons.getResourceId(0, 0);
        }
        return res;
    }

    public int getNameResId(String cardNo) {
        int res;
        try {
            BankInfo bank = banks.get(parseBinPrefix(cardNo));
            res = logoNames.getResourceId(Integer.valueOf(bank.getId()), 0);
        } catch (Exception e) {
            res = logoNames.getResourceId(0, 0);
        }
        return res;
    }

    public int getBackColorResId(String cardNo) {
        int res;
        try {
            BankInfo bank = banks.get(parseBinPrefix(cardNo));
            res = backColors.getResourceId(Integer.valueOf(bank.getId()), 0);
        } catch (Exception e) {
            res = backColors.getResourceId(0, 0);
        }
        return res;
    }

    public int getTintColorResId(String cardNo) {
        int res;
        try {
            BankInfo bank = banks.get(parseBinPrefix(cardNo));
            res = tintColors.getResourceId(Integer.valueOf(bank.getId()), 0);
        } catch (Exception e) {
            res = tintColors.getResourceId(0, 0);
        }
        return res;
    }

    private int parseBinPrefix(String binPrefix) {
        int intBin = -1;
        // Example: "1234567890123456" gives 123456, and input shorter than six characters gives
        // -1, the map's default key. A non-digit prefix throws NumberFormatException, which every
        // caller catches.
        if (binPrefix != null && binPrefix.length() >= 6) {
            intBin = Integer.valueOf(binPrefix.substring(0, 6));
        }
        return intBin;
    }

    private void loadBankCodes() {
        try {
            // The asset is read through the ServerConfig context, not the context passed to
            // load().
            InputStream is = ServerConfig.getInstance().getContext().getAssets().open("cardscodes.xml");
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document d = db.parse(is);
            NodeList nl = d.getDocumentElement().getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                // Only element children of the root become entries, so text and comment nodes are
                // skipped. A later element with the same code replaces the earlier one.
                if (n instanceof Element) {
                    Element el = (Element) n;
                    String id = el.getAttribute("id");
                    String code = el.getAttribute("code");

                    String titleFa = el.getAttribute("title-fa");
                    String titleEn = el.getAttribute("title-en");
                    banks.put(Integer.parseInt(code), new BankInfo(this, id, code, titleFa, titleEn));
                }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
